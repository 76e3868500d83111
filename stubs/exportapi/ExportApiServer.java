/*
 * Replacement for the blog's export API (smartphone_export1.1.php, a PHP script on the blog's
 * server, which can't be had): an HTTP server on loopback that serves the blog from a data file.
 * function=listcat answers {"data":[the categories]}; function=catposts&categorie=N answers
 * {"data":[the posts of category N]}. It answers by path and query, whatever host the request
 * names, so the app reaches it as its HTTP proxy (http.proxyHost/http.proxyPort).
 * Usage: ExportApiServer PORT DATA_FILE (the data file beside this one: stubs/exportapi/blog.json).
 */
package exportapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeJSON;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.json.JsonParser;

public final class ExportApiServer
{
    private final Scriptable scope;
    private final Scriptable blog;

    private ExportApiServer(String json)
    {
        Context cx = Context.enter();
        try {
            scope = cx.initStandardObjects();
            blog = (Scriptable) new JsonParser(cx, scope).parseValue(json);
        } catch (JsonParser.ParseException e) {
            throw new IllegalArgumentException("The blog's data file is not JSON", e);
        } finally {
            Context.exit();
        }
    }

    /** Starts the server on a loopback port (0 for any free one). */
    public static HttpServer start(int port, Path dataFile) throws IOException
    {
        ExportApiServer api = new ExportApiServer(Files.readString(dataFile, StandardCharsets.UTF_8));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", api::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException
    {
        HttpServer server = start(Integer.parseInt(args[0]), Path.of(args[1]));
        System.out.println("Export API on http://127.0.0.1:" + server.getAddress().getPort());
    }

    private void handle(HttpExchange exchange) throws IOException
    {
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        int status = 200;
        String body;
        Context cx = Context.enter();
        try {
            if (!exchange.getRequestURI().getPath().endsWith("/smartphone_export1.1.php")) {
                status = 404;
                body = "{\"error\":\"not found\"}";
            } else if ("listcat".equals(query.get("function"))) {
                body = data(cx, field(blog, "categories"));
            } else if ("catposts".equals(query.get("function"))) {
                List<Object> posts = new ArrayList<>();
                for (Object post : field(blog, "posts")) {
                    if (Context.toString(ScriptableObject.getProperty((Scriptable) post, "term_id")).equals(query.get("categorie"))) {
                        posts.add(post);
                    }
                }
                body = data(cx, posts);
            } else {
                status = 400;
                body = "{\"error\":\"unknown function\"}";
            }
        } finally {
            Context.exit();
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static List<?> field(Scriptable object, String name)
    {
        return (List<?>) ScriptableObject.getProperty(object, name);
    }

    private String data(Context cx, List<?> items)
    {
        Scriptable answer = cx.newObject(scope);
        answer.put("data", answer, cx.newArray(scope, items.toArray()));
        return (String) NativeJSON.stringify(cx, scope, answer, null, null);
    }

    private static Map<String, String> query(String rawQuery)
    {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] nameValue = pair.split("=", 2);
                query.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
                        nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }
}
