/*
 * Binding to port 0 lets the OS pick a free port, which is read back from the bound address after
 * join waits for start to return.
 */
package stubserver;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

/**
 * Part of the stand-in servers: starts an HTTP server on 127.0.0.1 at a free port with two handlers, on daemon
 * threads so that it never keeps the JVM alive, and returns its base URL.
 */
final class StubHttp {
    private StubHttp() {
    }

    static String serve(String name, String path1, HttpHandler handler1, String path2, HttpHandler handler2) throws IOException {
        final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(path1, handler1);
        server.createContext(path2, handler2);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, name);
            t.setDaemon(true);
            return t;
        }));
        // Started from a daemon thread, so the server's dispatcher thread is a daemon too.
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        }
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }
}
