/*
 * Builds and sends one HTTP request and returns its status and body, either directly through
 * buildHttpTaskRunnable or as an AsyncJob from build. The builder calls fill the request fields.
 * fetch then encodes the params, resolves the url against the static server address, writes the
 * body, reads the answer and updates the shared clock offset. setServerUrl must have run before
 * any fetch, since relative urls need it as their base.
 */
package com.brinotec.base.net;

import com.brinotec.base.bean.JsonBean;
import com.brinotec.base.job.AsyncJob;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * One HTTP request over HttpURLConnection. Relative urls resolve against the server address set
 * at the SDK's start; params go as a JSON body with DataFormat.JSON and form-encoded otherwise (in
 * the query for GET). Each answer's Date header sets the offset of the server's clock.
 */
public class HttpTask {
    private static URL serverUrl;
    /**
     * Volatile because fetch writes it on worker threads while any thread may read it.
     */
    private static volatile long serverTimeOffset;

    private final String url;
    private String method = "GET";
    private DataFormat dataFormat;
    private Map<String, String> params;
    private Map<String, String> headers;

    public interface HttpTaskRunnable {
        HttpResponse fetchUrl() throws IOException;
    }

    private HttpTask(String url) {
        this.url = url;
    }

    public static void setServerUrl(String address) {
        try {
            serverUrl = new URL(address.endsWith("/") ? address : address + "/");
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException("bad server address: " + address, e);
        }
    }

    /**
     * @return the server's clock less the device's, in ms, from the last answer
     */
    public static long getServerTimeOffset() {
        return serverTimeOffset;
    }

    public static HttpTask create(String url) {
        return new HttpTask(url);
    }

    public HttpTask method(String method) {
        this.method = method;
        return this;
    }

    public HttpTask dataFormat(DataFormat dataFormat) {
        this.dataFormat = dataFormat;
        return this;
    }

    public HttpTask httpParam(Map<String, String> params) {
        this.params = params;
        return this;
    }

    public HttpTask headers(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    public HttpTaskRunnable buildHttpTaskRunnable() {
        // Each run of the runnable sends a new request on the calling thread, with no job, no
        // retry and no status check.
        return this::fetch;
    }

    /**
     * @return a job that emits the answer's JSON, or fails with HttpResponseException outside 2xx
     */
    public AsyncJob<JsonBean> build() {
        return AsyncJob.create(subscriber -> {
            try {
                HttpResponse response = fetch();
                if (!response.isSuccess()) {
                    // Non-2xx answers become errors here. Any exception, including a JSONException
                    // from a body that isn't a JSON object, goes to onError, so the job's retry
                    // policy sees it.
                    throw new HttpResponseException("error response.", response);
                }
                subscriber.onNext(new JsonBean(response.getBody()));
            } catch (Exception e) {
                subscriber.onError(e);
            }
        });
    }

    private HttpResponse fetch() throws IOException {
        boolean inQuery = "GET".equalsIgnoreCase(method);
        String body = null;
        if (params != null && !params.isEmpty()) {
            // JSON is used only for non-GET requests with DataFormat.JSON. Otherwise the params
            // are form-encoded, and for GET this holds even when JSON is set.
            body = dataFormat == DataFormat.JSON && !inQuery ? new JSONObject(params).toString() : formEncode(params);
        }
        // Example: the url a.json?x=1 with params {y: "b c"} on GET becomes a.json?x=1&y=b+c. When
        // the url has no ?, the separator is ?.
        String spec = inQuery && body != null ? url + (url.contains("?") ? "&" : "?") + body : url;
        // An absolute url replaces the base, and a url starting with / keeps only the base's host.
        HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl, spec).openConnection();
        try {
            connection.setRequestMethod(method);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (body != null && !inQuery) {
                connection.setDoOutput(true);
                // Set after the caller's headers, so it replaces any Content-Type given there.
                connection.setRequestProperty("Content-Type", dataFormat == DataFormat.JSON
                        ? "application/json; charset=utf-8" : "application/x-www-form-urlencoded; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            // Gives 0 when the header is absent or unreadable, which leaves the previous offset in
            // place. Example: a server Date of 12:00:05 read while the device clock shows 12:00:00
            // gives +5000 ms. The header has only whole-second precision.
            long serverDate = connection.getHeaderFieldDate("Date", 0);
            if (serverDate > 0) {
                serverTimeOffset = serverDate - System.currentTimeMillis();
            }
            // 4xx and 5xx bodies come from the error stream, which can be null and then gives an
            // empty body. Other codes use the input stream.
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            return new HttpResponse(code, in == null ? "" : readAll(in));
        } finally {
            connection.disconnect();
        }
    }

    private static String formEncode(Map<String, String> params) throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            // A null value is sent as "key="; URLEncoder turns spaces into + and @ into %40.
            String value = param.getValue() == null ? "" : param.getValue();
            form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
        }
        return form.toString();
    }

    private static String readAll(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = stream.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            // The whole body is held in memory and decoded as UTF-8.
            return out.toString("UTF-8");
        }
    }
}
