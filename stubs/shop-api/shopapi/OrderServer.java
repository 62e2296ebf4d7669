/*
 * Stand-in for the shop API server, which can't be had here. It serves the one call the plug-in
 * makes, POST quick/order/queryOrderDetailsInfo (orderId, uid), from an orders file that holds one
 * order as JSON on each line (stubs/shop-api/orders.jsonl). Plain JDK:
 *   java stubs/shop-api/shopapi/OrderServer.java PORT stubs/shop-api/orders.jsonl
 */
package shopapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OrderServer {

    public static HttpServer start(int port, Path ordersFile) throws IOException {
        List<String> orders = Files.readAllLines(ordersFile, StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/quick/order/queryOrderDetailsInfo", exchange -> answer(exchange, orders));
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, List<String> orders) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String response = "{\"QuickBaseResponse\":{\"code\":\"0\",\"desc\":\"订单不存在\"}}";
        for (String order : orders) {
            if (form.containsKey("orderId") && form.get("orderId").equals(field(order, "orderId"))) {
                response = form.get("uid") != null && form.get("uid").equals(field(order, "bid"))
                        ? "{\"QuickBaseResponse\":{\"code\":\"1\"," + order.trim().substring(1) + "}"
                        : "{\"QuickBaseResponse\":{\"code\":\"0\",\"desc\":\"不是该卖家的订单\"}}";
            }
        }
        byte[] bytes = response.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** the string value of a top-level field of an order line */
    private static String field(String order, String name) {
        Matcher m = Pattern.compile("^\\{.*?\"" + name + "\"\\s*:\\s*\"([^\"]*)\"").matcher(order);
        return m.find() ? m.group(1) : null;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), Paths.get(args[1]));
        System.out.println("shop API stand-in on http://127.0.0.1:" + args[0] + "/");
    }
}
