/*
 * Stand-in for the Titanium runtime, which no registry serves: own code written from the callers
 * in this app. An HTTP client: the request goes out off the main thread through
 * java.net.HttpURLConnection (so the JVM's http.proxyHost/http.proxyPort apply); the answer comes
 * back on the main looper to onload (2xx) or onerror, looked up only then, with this client as
 * this.
 */
package ti.modules.titanium.network;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.appcelerator.kroll.KrollProxy;
import org.mozilla.javascript.Function;

public class HTTPClientProxy extends KrollProxy
{
    private String method;
    private String url;

    public HTTPClientProxy()
    {
        method("open", args -> {
            method = String.valueOf(args[0]);
            url = String.valueOf(args[1]);
            return null;
        });
        method("send", args -> {
            send(method, url);
            return null;
        });
    }

    private void send(String method, String url)
    {
        Thread request = new Thread(() -> {
            int status = 0;
            String text = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod(method);
                status = connection.getResponseCode();
                InputStream body = status < 400 ? connection.getInputStream() : connection.getErrorStream();
                text = body == null ? "" : new String(body.readAllBytes(), StandardCharsets.UTF_8);
            } catch (IOException e) {
                status = 0;
            }
            int finalStatus = status;
            String finalText = text;
            post(() -> receive(finalStatus, finalText), 0);
        });
        request.setDaemon(true);
        request.start();
    }

    private void receive(int status, String text)
    {
        put("status", this, status);
        put("responseText", this, text);
        Object handler = property(status >= 200 && status < 300 ? "onload" : "onerror");
        if (handler instanceof Function) {
            call((Function) handler, this);
        }
    }
}
