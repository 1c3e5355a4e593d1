// Stand-in for the activation server, which can't be had here. It answers
// GET /getToConnectStatus?key=NAME from the registered servers in stubs/servers.csv, matching names
// without regard to case. Start it from the project's root: java stubs/ActivationServer.java PORT
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class ActivationServer {

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
        System.out.println("Activation server stand-in on port " + args[0]);
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/getToConnectStatus", ActivationServer::handle);
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String key = "";
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("key=")) {
                key = URLDecoder.decode(pair.substring(4), StandardCharsets.UTF_8);
            }
        }
        String row = null;
        for (String line : Files.readAllLines(Paths.get("stubs", "servers.csv"))) {
            String[] fields = line.split(",");
            if (!line.startsWith("#") && fields.length >= 3 && fields[0].equalsIgnoreCase(key)) {
                row = "{\"SERVERNAME\":" + quote(fields[0]) + ",\"IPADDRESS\":" + quote(fields[1])
                        + ",\"SERVERURL\":" + quote(fields[2])
                        + (fields.length > 3 ? ",\"SENDERID\":" + quote(fields[3]) : "") + "}";
                break;
            }
        }
        byte[] body = (row == null ? "{\"success\":false,\"data\":[]}"
                : "{\"success\":true,\"data\":[" + row + "]}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String quote(String value) {
        return "\"" + value.trim().replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
