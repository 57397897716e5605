// Stand-in for the app's content server, which can't be had here: serves the video list page by page
// and the apps list from JSON arrays, over HTTP on this machine.
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContentServer {
    public static final int PAGE_SIZE = 5;
    private static final Pattern PAGE = Pattern.compile("(?:^|&)p=(\\d+)");
    private final HttpServer server;
    public final String videosUrl, appsUrl;

    /** Listens on port (0: any free one) of the loopback address. */
    public ContentServer(int port, final JSONArray videos, final JSONArray apps) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/videos", exchange -> send(exchange, () -> {
            Matcher p = PAGE.matcher(String.valueOf(exchange.getRequestURI().getRawQuery()));
            int page = p.find() ? Integer.parseInt(p.group(1)) : 0;
            JSONArray data = new JSONArray();
            for (int i = page * PAGE_SIZE; i < Math.min(videos.length(), (page + 1) * PAGE_SIZE); i++) {
                data.put(videos.get(i));
            }
            String next = (page + 1) * PAGE_SIZE < videos.length() ? String.valueOf(page + 1) : "";
            return new JSONObject().put("next", next).put("data", data);
        }));
        server.createContext("/apps", exchange -> send(exchange,
                () -> new JSONObject().put("status", "200").put("data", apps)));
        server.start();
        String base = "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
        videosUrl = base + "/videos";
        appsUrl = base + "/apps";
    }

    private static void send(HttpExchange exchange, Callable<JSONObject> answer) throws IOException {
        byte[] body;
        try {
            body = answer.call().toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IOException(e);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public void stop() {
        server.stop(0);
    }
}
