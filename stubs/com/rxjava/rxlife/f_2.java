package com.rxjava.rxlife;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import d.a.a.g.a;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the HTTP client and lifecycle binding libraries, which no registry serves: a GET
 * request whose JSON reply is mapped onto a class. {@link #a} runs it off the main thread and calls
 * the observer back on the main thread, unless the bound lifecycle owner is destroyed by then.
 */
public final class f_2<T> {
    private static final ExecutorService IO = Executors.newCachedThreadPool();

    private final String url;
    private final Class<T> type;
    private h scope;

    public f_2(String url, Class<T> type) {
        this.url = url;
        this.type = type;
    }

    /** Binds the request to a lifecycle scope. */
    public f_2<T> g(h scope) {
        this.scope = scope;
        return this;
    }

    /** Runs the request. */
    public void a(a<T> observer) {
        Handler main = new Handler(Looper.getMainLooper());
        IO.execute(() -> {
            try {
                T value = new Gson().fromJson(get(), type);
                if (value == null) {
                    throw new IOException("Empty reply from " + url);
                }
                main.post(() -> {
                    if (active()) {
                        observer.f(value);
                        observer.a();
                    }
                });
            } catch (Exception e) {
                main.post(() -> {
                    if (active()) {
                        observer.onError(e);
                    }
                });
            }
        });
    }

    private boolean active() {
        return scope == null || scope.isActive();
    }

    private String get() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(10000);
        try (InputStream in = connection.getResponseCode() < 400
                ? connection.getInputStream() : connection.getErrorStream()) {
            if (in == null) {
                throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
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
}
