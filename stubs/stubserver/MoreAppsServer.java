package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stand-in for the more-apps web service (http://203.0.113.10/console/api/api.php), which the app
 * reaches through APIInterface.fetchAppList. It listens on 127.0.0.1 and answers from the data
 * file stubs/stubserver/moreapps.json (read, relative to the working directory, on each request):
 * that file maps an account name to its apps.
 * <ul>
 * <li>POST console/api/api.php with form field account_name: {"MESSAGE":..,"DATA":[{"ID",
 * "PackageName","Icon","Name"}]} with the account's apps; Icon points back at this server.</li>
 * <li>GET icon/&lt;ID&gt;.png: a small PNG of that app's colour.</li>
 * </ul>
 */
public final class MoreAppsServer {
    static final String DATA_FILE = "stubs/stubserver/moreapps.json";
    private static final String API_PATH = "/console/api/api.php";
    private static final String ICON_PATH = "/icon/";

    private static String baseUrl;

    private MoreAppsServer() {
    }

    static class App {
        int ID;
        String PackageName;
        String Name;
        String Color;
    }

    /**
     * Starts the server once (later calls return the same address), sets the system property
     * vidzy.moreapps.url to its base URL and returns it.
     */
    public static synchronized String start() throws IOException {
        if (baseUrl == null) {
            baseUrl = StubHttp.serve("MoreAppsServer", API_PATH, MoreAppsServer::handleApi, ICON_PATH, MoreAppsServer::handleIcon);
        }
        System.setProperty("vidzy.moreapps.url", baseUrl);
        return baseUrl;
    }

    static Map<String, List<App>> readAccounts() throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(DATA_FILE), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, new TypeToken<Map<String, List<App>>>() {
            }.getType());
        }
    }

    static String formField(String body, String name) throws IOException {
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            if (key.equals(name)) {
                return eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            }
        }
        return null;
    }

    private static void handleApi(HttpExchange exchange) throws IOException {
        try {
            if (!"POST".equals(exchange.getRequestMethod()) || !API_PATH.equals(exchange.getRequestURI().getPath())) {
                send(exchange, 405, "text/plain", ("POST " + API_PATH + " only").getBytes(StandardCharsets.UTF_8));
                return;
            }
            String body;
            try (InputStream in = exchange.getRequestBody()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            String account = formField(body, "account_name");
            List<App> apps = account == null ? null : readAccounts().get(account);
            JsonArray data = new JsonArray();
            if (apps != null) {
                for (App app : apps) {
                    JsonObject item = new JsonObject();
                    item.addProperty("ID", app.ID);
                    item.addProperty("PackageName", app.PackageName);
                    item.addProperty("Icon", baseUrl + ICON_PATH.substring(1) + app.ID + ".png");
                    item.addProperty("Name", app.Name);
                    data.add(item);
                }
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("MESSAGE", apps == null ? "No apps for account " + account : "Success");
            reply.add("DATA", data);
            send(exchange, 200, "application/json; charset=utf-8", new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static void handleIcon(HttpExchange exchange) throws IOException {
        try {
            String name = exchange.getRequestURI().getPath().substring(ICON_PATH.length());
            App found = null;
            if (name.endsWith(".png")) {
                String id = name.substring(0, name.length() - 4);
                for (List<App> apps : readAccounts().values()) {
                    for (App app : apps) {
                        if (String.valueOf(app.ID).equals(id)) {
                            found = app;
                        }
                    }
                }
            }
            if (found == null) {
                send(exchange, 404, "text/plain", ("no icon " + name).getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(exchange, 200, "image/png", iconPng(found.Color));
        } finally {
            exchange.close();
        }
    }

    static byte[] iconPng(String rgbHex) throws IOException {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        int rgb = 0xFF000000 | Integer.parseInt(rgbHex, 16);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
