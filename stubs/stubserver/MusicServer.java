package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Stand-in for the online music server (http://203.0.113.10:3030/), which the app reaches through
 * RequestInterfaceMusic and then downloads the songs it lists. It listens on 127.0.0.1 and answers
 * from the folder stubs/stubserver/music (relative to the working directory, read on each
 * request): one sub-folder per category, holding that category's songs as &lt;Title&gt;.mp3.
 * <ul>
 * <li>GET music/list: {"Data":[{"Title","Audio","Category"}]}, every song, Audio an absolute URL
 * back to this server.</li>
 * <li>GET audio/&lt;Category&gt;/&lt;Title&gt;.mp3: the file (audio/mpeg), whole (200) or, for
 * "Range: bytes=first-[last]", that part (206).</li>
 * </ul>
 */
public final class MusicServer {
    static final String DATA_DIR = "stubs/stubserver/music";
    private static final String LIST_PATH = "/music/list";
    private static final String AUDIO_PATH = "/audio/";

    private static String baseUrl;

    private MusicServer() {
    }

    /**
     * Starts the server once (later calls return the same address), sets the system property
     * vidzy.music.url to its base URL and returns it.
     */
    public static synchronized String start() throws IOException {
        if (baseUrl == null) {
            baseUrl = StubHttp.serve("MusicServer", LIST_PATH, MusicServer::handleList, AUDIO_PATH, MusicServer::handleAudio);
        }
        System.setProperty("vidzy.music.url", baseUrl);
        return baseUrl;
    }

    private static String encode(String segment) throws IOException {
        return URLEncoder.encode(segment, "UTF-8").replace("+", "%20");
    }

    private static File[] sorted(File[] files) {
        if (files == null) {
            return new File[0];
        }
        Arrays.sort(files);
        return files;
    }

    private static void handleList(HttpExchange exchange) throws IOException {
        try {
            if (!"GET".equals(exchange.getRequestMethod()) || !LIST_PATH.equals(exchange.getRequestURI().getPath())) {
                send(exchange, 404, "text/plain", ("GET " + LIST_PATH + " only").getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonArray data = new JsonArray();
            for (File category : sorted(new File(DATA_DIR).listFiles(File::isDirectory))) {
                for (File song : sorted(category.listFiles((dir, name) -> name.endsWith(".mp3")))) {
                    JsonObject item = new JsonObject();
                    item.addProperty("Title", song.getName().substring(0, song.getName().length() - 4));
                    item.addProperty("Audio", baseUrl + AUDIO_PATH.substring(1) + encode(category.getName()) + "/" + encode(song.getName()));
                    item.addProperty("Category", category.getName());
                    data.add(item);
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("Data", data);
            send(exchange, 200, "application/json; charset=utf-8", new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static void handleAudio(HttpExchange exchange) throws IOException {
        try {
            // getPath() is already decoded: "/audio/Popular/Happy Beat.mp3".
            String relative = exchange.getRequestURI().getPath().substring(AUDIO_PATH.length());
            File root = new File(DATA_DIR).getCanonicalFile();
            File file = new File(root, relative).getCanonicalFile();
            if (!file.getPath().startsWith(root.getPath() + File.separator) || !file.isFile()) {
                send(exchange, 404, "text/plain", ("no song " + relative).getBytes(StandardCharsets.UTF_8));
                return;
            }
            long length = file.length();
            long first = 0;
            long last = length - 1;
            String range = exchange.getRequestHeaders().getFirst("Range");
            boolean partial = range != null && range.startsWith("bytes=");
            if (partial) {
                String[] bounds = range.substring(6).split("-", 2);
                first = Long.parseLong(bounds[0].trim());
                if (bounds.length > 1 && !bounds[1].trim().isEmpty()) {
                    last = Math.min(last, Long.parseLong(bounds[1].trim()));
                }
                if (first > last) {
                    exchange.getResponseHeaders().set("Content-Range", "bytes */" + length);
                    send(exchange, 416, "text/plain", new byte[0]);
                    return;
                }
                exchange.getResponseHeaders().set("Content-Range", "bytes " + first + "-" + last + "/" + length);
            }
            byte[] body = new byte[(int) (last - first + 1)];
            try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
                in.seek(first);
                in.readFully(body);
            }
            exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
            send(exchange, partial ? 206 : 200, "audio/mpeg", body);
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
