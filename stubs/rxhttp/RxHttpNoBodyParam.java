/*
 * Appends each parameter, URL-encoded, to the address; asClass fetches it on an I/O thread and
 * parses the body with Gson.
 */
package rxhttp;

import com.google.gson.Gson;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the HTTP client library, which no registry serves: a GET request that collects
 * query parameters and whose JSON reply is mapped onto a class.
 */
public final class RxHttpNoBodyParam {
    private final StringBuilder url;
    private boolean hasQuery;

    RxHttpNoBodyParam(String url) {
        this.url = new StringBuilder(url);
    }

    /** Adds a query parameter. */
    public RxHttpNoBodyParam add(String key, Object value) {
        url.append(hasQuery ? '&' : '?').append(encode(key)).append('=').append(encode(String.valueOf(value)));
        hasQuery = true;
        return this;
    }

    /** The request, run on an I/O thread, whose reply is read as JSON into this class. */
    public <T> Observable<T> asClass(Class<T> type) {
        String address = url.toString();
        return Observable.fromCallable(() -> {
            T value = new Gson().fromJson(get(address), type);
            if (value == null) {
                throw new IOException("Empty reply from " + address);
            }
            return value;
        }).subscribeOn(Schedulers.io());
    }

    private static String get(String address) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(10000);
        // Status 400 or above still has its body parsed here, where RxHttp fails the request with
        // an HTTP status exception.
        try (InputStream in = connection.getResponseCode() < 400
                ? connection.getInputStream() : connection.getErrorStream()) {
            if (in == null) {
                throw new IOException("HTTP " + connection.getResponseCode() + " from " + address);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        } finally {
            connection.disconnect();
        }
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
