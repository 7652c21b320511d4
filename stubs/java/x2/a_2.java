package x2;

import android.os.Handler;
import android.os.Looper;

import d3.g_2;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Stand-in for the outside HTTP client library's request builder, under the obfuscated names the
 * app calls. a(url) starts a GET, b(url) a POST; s(key, value) adds a form field to the body,
 * t(name, value) a header; s/w (tag), r/v (priority) and q/u (build) only keep the chain going.
 * p(listener) sends the request with HttpURLConnection off the main thread and answers on the
 * main thread: b(JSONObject) for a 2xx JSON body, a(error) otherwise.
 */
public class a_2 {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "http-request");
        thread.setDaemon(true);
        return thread;
    });

    private final String method;
    private final String url;
    private final Map<String, String> fields = new LinkedHashMap<>();
    private final Map<String, String> headers = new LinkedHashMap<>();

    private a_2(String method, String url) {
        this.method = method;
        this.url = url;
    }

    public static a_2 a(String url) {
        return new a_2("GET", url);
    }

    public static a_2 b(String url) {
        return new a_2("POST", url);
    }

    public a_2 s(String key, String value) {
        fields.put(key, value);
        return this;
    }

    public a_2 s(Object tag) {
        return this;
    }

    public a_2 w(Object tag) {
        return this;
    }

    public a_2 t(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public a_2 r(y2.e_2 priority) {
        return this;
    }

    public a_2 v(y2.e_2 priority) {
        return this;
    }

    public a_2 q() {
        return this;
    }

    public a_2 u() {
        return this;
    }

    public void p(g_2 listener) {
        Handler mainThread = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            try {
                JSONObject response = send();
                mainThread.post(() -> listener.b(response));
            } catch (Exception e) {
                a3.a_2 error = new a3.a_2(e);
                mainThread.post(() -> listener.a(error));
            }
        });
    }

    private JSONObject send() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        connection.setRequestMethod(method);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        if (method.equals("POST")) {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> field : fields.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(field.getValue()), "UTF-8"));
            }
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        int code = connection.getResponseCode();
        if (code < 200 || code > 299) {
            throw new java.io.IOException("HTTP " + code + " from " + url);
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            return new JSONObject(bytes.toString("UTF-8"));
        } finally {
            connection.disconnect();
        }
    }
}
