package cardserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the card server (files.example), which can't be had here. It serves the files of
 * the folder it is given by the request's path, whatever the method (the app's WebClient posts),
 * so "/holidaycards/large/birthday/brother/brother_1.jpg" is that file under the folder. A missing
 * file is answered with 404 and an ErrorResponse XML body. It listens on this machine's loopback;
 * the hosts file named by -Djdk.net.hosts.file points files.example at it.
 */
public class CardServer {

    private final HttpServer server;

    public CardServer(final File folder, int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            File file = new File(folder, path);
            int status = 200;
            byte[] body;
            if (file.isFile()) {
                body = Files.readAllBytes(file.toPath());
            } else {
                status = 404;
                body = ("<ErrorResponse><message>Not found: " + path + "</message></ErrorResponse>")
                        .getBytes(StandardCharsets.UTF_8);
            }
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }
}
