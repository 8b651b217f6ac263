// Stand-in for the app's server, which can't be had here: a small working replacement on the
// JDK's HttpServer that tests start in-process on the port that R.string.server_url names. It
// answers /login, /data/MOVIMIENTOS/INSERT and /upload/upload.php as the app expects, always
// HTTP 200 with a JSON body, and keeps what arrived so that a test can look.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class StubServer {

    private final HttpServer httpServer;
    private final Map<String, String> passwords = new HashMap<>();
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    public final List<JSONObject> movimientos = Collections.synchronizedList(new ArrayList<>());
    public final File uploads;

    // users: "user:password" pairs that /login accepts; uploads: the folder for uploaded images.
    public StubServer(int port, File uploads, String... users) throws IOException {
        this.uploads = uploads;
        for (String user : users) {
            String[] pair = user.split(":", 2);
            passwords.put(pair[0], pair[1]);
        }
        httpServer = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        route("/login", this::login);
        route("/data/MOVIMIENTOS/INSERT", this::insert);
        route("/upload/upload.php", this::upload);
        httpServer.start();
    }

    public void stop() {
        httpServer.stop(0);
    }

    private JSONObject login(HttpExchange exchange) throws IOException, JSONException {
        JSONObject request = new JSONObject(read(exchange));
        String password = passwords.get(request.optString("usu_id"));
        if (password == null || !password.equals(request.optString("usu_password"))) {
            return error(401, "Credenciales no válidas");
        }
        String token = UUID.randomUUID().toString();
        tokens.add(token);
        return success().put("token", token);
    }

    private JSONObject insert(HttpExchange exchange) throws IOException, JSONException {
        String token = exchange.getRequestHeaders().getFirst("Authorization");
        if (token == null || !tokens.contains(token)) {
            return error(401, "Token no válido");
        }
        synchronized (movimientos) {
            movimientos.add(new JSONObject(read(exchange)));
            return success().put("pk", movimientos.size());
        }
    }

    private JSONObject upload(HttpExchange exchange) throws IOException, JSONException {
        Map<String, String> form = new HashMap<>();
        for (String field : read(exchange).split("&")) {
            String[] pair = field.split("=", 2);
            if (pair.length == 2) {
                form.put(URLDecoder.decode(pair[0], StandardCharsets.UTF_8), URLDecoder.decode(pair[1], StandardCharsets.UTF_8));
            }
        }
        String image = form.get("image");
        String filename = form.get("filename");
        if (image == null || filename == null || filename.isEmpty()) {
            return error(400, "Faltan image o filename").put("filename", "");
        }
        Files.write(new File(uploads, new File(filename).getName()).toPath(), Base64.getMimeDecoder().decode(image));
        return success().put("message", "Imagen subida").put("filename", filename);
    }

    private static JSONObject success() throws JSONException {
        return new JSONObject().put("result", "success").put("code", 200);
    }

    private static JSONObject error(int code, String message) throws JSONException {
        return new JSONObject().put("result", "error").put("code", code).put("message", message);
    }

    private static String read(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private interface Route {
        JSONObject answer(HttpExchange exchange) throws IOException, JSONException;
    }

    private void route(String path, Route route) {
        httpServer.createContext(path, exchange -> {
            String body;
            try {
                body = route.answer(exchange).toString();
            } catch (JSONException e) {
                body = "{\"result\":\"error\",\"code\":400,\"message\":" + JSONObject.quote(e.getMessage()) + "}";
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream outputStream = exchange.getResponseBody()) {
                outputStream.write(bytes);
            }
        });
    }
}
