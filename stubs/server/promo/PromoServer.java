// Stand-in for the exit screen's promotion server (the maker's server can't be had here). It reads a
// data file with one app per line (list name, package name and app name, separated by tabs) and
// answers GET /list?name=LIST with the package and app name of each app on that list, GET
// /icon/PACKAGE.png with a placeholder icon for a listed package, and GET /click?package=&from=&type=
// by counting the click and printing a line for it.
// Start: java stubs/server/promo/PromoServer.java stubs/server/promo/apps.txt [port, default 8080]
package promo;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PromoServer {

    public final Map<String, Integer> clicks = new ConcurrentHashMap<>();
    private final List<String[]> apps = new ArrayList<>();
    private final HttpServer server;

    public PromoServer(Path data, int port) throws IOException {
        for (String line : Files.readAllLines(data)) {
            if (!line.isBlank()) {
                apps.add(line.split("\t"));
            }
        }
        byte[] icon = Files.readAllBytes(data.resolveSibling("icon.png"));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/list", exchange -> {
            String name = query(exchange).get("name");
            StringBuilder body = new StringBuilder();
            for (String[] app : apps) {
                if (app[0].equals(name)) {
                    body.append(app[1]).append('\t').append(app[2]).append('\n');
                }
            }
            send(exchange, 200, body.toString().getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/icon/", exchange -> {
            String file = exchange.getRequestURI().getPath().substring("/icon/".length());
            boolean listed = apps.stream().anyMatch(app -> file.equals(app[1] + ".png"));
            send(exchange, listed ? 200 : 404, listed ? icon : new byte[0]);
        });
        server.createContext("/click", exchange -> {
            Map<String, String> click = query(exchange);
            int count = clicks.merge(click.get("package"), 1, Integer::sum);
            System.out.println("click on " + click.get("package") + " from " + click.get("from")
                    + " (" + click.get("type") + "): " + count);
            send(exchange, 200, new byte[0]);
        });
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> values = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] keyValue = pair.split("=", 2);
            values.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                    keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
        }
        return values;
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    public static void main(String[] args) throws IOException {
        PromoServer server = new PromoServer(Paths.get(args[0]),
                args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("promotion server stand-in on http://localhost:" + server.port() + "/");
    }
}
