/*
 * Stand-in for the app's servers (stubs/, not the real ones): one HTTP server that answers, by
 * path, what the app asks of its app-list host, its banner host and its group API. The JVM's proxy
 * setting (http.proxyHost/http.proxyPort) sends the app's URLs, which stay as written, here.
 * It keeps its data in memory, seeded from stubs/data.json: the group lists filter it and
 * addGroup.php stores into it. Every image is the app's own banner PNG.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class StubServer implements HttpHandler {

    private static final String[] GROUP_FIELDS = {"categoryID", "GroupName", "groupLink", "groupOwner", "ownerContactno", "language", "country"};

    private final HttpServer server;
    private final JSONObject data;
    private final byte[] png;

    private StubServer(int port) throws Exception {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/data.json")), "UTF-8"));
        png = Files.readAllBytes(Paths.get("src/main/res/mipmap-mdpi/banner.png"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.start();
    }

    /** Starts the server on the port the JVM's http.proxyPort names. */
    public static StubServer start() throws Exception {
        return new StubServer(Integer.getInteger("http.proxyPort"));
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = readForm(exchange.getRequestBody());
        String answer;
        try {
            answer = answer(path, form);
        } catch (Exception e) {
            answer = null;
        }
        byte[] body;
        String type = "application/json";
        if (answer != null) {
            body = answer.getBytes("UTF-8");
            if (path.endsWith(".html")) {
                type = "text/html";
            }
        } else if (path.endsWith(".png")) {
            body = png;
            type = "image/png";
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        OutputStream os = exchange.getResponseBody();
        os.write(body);
        os.close();
    }

    private synchronized String answer(String path, Map<String, String> form) throws Exception {
        if (path.contains("/app_link/")) {
            String[] parts = path.split("/+");
            if (!parts[parts.length - 1].equals(data.getString("app_id"))) {
                return null;
            }
            String list = parts[parts.length - 2].replace("iscon_", "");
            JSONObject answer = new JSONObject().put("data", data.getJSONArray(list));
            if (!list.equals("banner")) {
                answer.put("privacy_link", data.getString("privacy_link")).put("ac_link", data.getString("ac_link"));
            }
            return answer.toString();
        }
        if (path.endsWith("/privacy.html")) {
            return "<html><body><h1>Privacy Policy</h1><p>The app stores no personal data.</p></body></html>";
        }
        if (path.endsWith("/getCategory.php")) {
            return new JSONObject().put("success", 1).put("categories", data.getJSONArray("categories")).toString();
        }
        if (path.endsWith("/getGroupByCategory.php") || path.endsWith("/searchGroupName.php")) {
            boolean byCategory = path.endsWith("/getGroupByCategory.php");
            String wanted = byCategory ? form.get("categoryID") : form.get("GroupName");
            JSONArray groups = data.getJSONArray("groups");
            JSONArray found = new JSONArray();
            for (int i = 0; wanted != null && i < groups.length(); i++) {
                JSONObject group = groups.getJSONObject(i);
                if (byCategory ? group.getString("categoryID").equals(wanted)
                        : group.getString("GroupName").toLowerCase(Locale.ROOT).contains(wanted.toLowerCase(Locale.ROOT))) {
                    found.put(group);
                }
            }
            return new JSONObject().put("success", 1).put("groups", found).toString();
        }
        if (path.endsWith("/addGroup.php")) {
            JSONObject group = new JSONObject();
            for (String field : GROUP_FIELDS) {
                String value = form.get(field);
                if (value == null || value.trim().isEmpty()) {
                    return new JSONObject().put("success", 0).put("message", "Please fill in " + field).toString();
                }
                group.put(field, value.trim());
            }
            JSONArray groups = data.getJSONArray("groups");
            group.put("groupID", String.valueOf(groups.length() + 1)).put("groupImage", "");
            groups.put(group);
            return new JSONObject().put("success", 1).put("message", "Group added successfully").toString();
        }
        return null;
    }

    private static Map<String, String> readForm(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : bytes.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }
}
