// Stand-in for the maker's web service, which can't be had here: JDK only, data in memory. It
// serves the five methods the app calls (form-encoded POST in, JSON out) at
// http://localhost:8765/<method>, the app's web_service_url setting, keeping each LoginMobileNo's
// categories and the contact list sent for each category id.
// Start it with: java stubs/server/webservice/WebServiceStub.java [port]
package webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class WebServiceStub {

    // LoginMobileNo -> (CID -> category name)
    private final Map<String, Map<Integer, String>> categories = new HashMap<>();
    // LoginMobileNo -> (category id as sent -> its contacts, the JSON array sent)
    private final Map<String, Map<String, String>> contacts = new HashMap<>();
    private int nextId = 1;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        new WebServiceStub().serve(port);
        System.out.println("Web service stand-in listening on http://localhost:" + port + "/");
    }

    public HttpServer serve(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts.length == 2)
                form.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8), URLDecoder.decode(parts[1], StandardCharsets.UTF_8));
        }
        String user = form.getOrDefault("LoginMobileNo", "");
        Map<Integer, String> userCategories = categories.computeIfAbsent(user, k -> new TreeMap<>());
        Map<String, String> userContacts = contacts.computeIfAbsent(user, k -> new HashMap<>());

        String reply;
        switch (exchange.getRequestURI().getPath().substring(1)) {
            case "Add_Edit_Category": {
                int cid = Integer.parseInt(form.get("CID"));
                if (cid == 0)
                    cid = nextId++;
                userCategories.put(cid, form.get("CategoryName"));
                reply = "{\"CID\":" + cid + "}";
                break;
            }
            case "UserCategoryList": {
                List<String> rows = new ArrayList<>();
                for (Map.Entry<Integer, String> category : userCategories.entrySet())
                    rows.add("{\"CID\":" + category.getKey() + ",\"CategoryName\":" + quote(category.getValue()) + "}");
                reply = "{\"Data\":[" + String.join(",", rows) + "]}";
                break;
            }
            case "AddContact_In_Category":
                userContacts.put(form.get("CategroyID"), form.get("ContactDataList"));
                reply = "{\"CID\":" + quote(form.get("CategroyID")) + "}";
                break;
            case "CategroyWiseContectNo":
                reply = "{\"Data\":" + userContacts.getOrDefault(form.get("CategoryID"), "[]") + "}";
                break;
            case "Delete_Category":
                userCategories.remove(Integer.parseInt(form.get("CID")));
                userContacts.remove(form.get("CID"));
                reply = "{\"CID\":" + quote(form.get("CID")) + "}";
                break;
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String quote(String text) {
        StringBuilder quoted = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\')
                quoted.append('\\').append(c);
            else
                quoted.append(c);
        }
        return quoted.append('"').toString();
    }
}
