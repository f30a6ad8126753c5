package g.f.i;

import com.rxjava.rxlife.f_2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Stand-in for the HTTP client library, which no registry serves: a GET request that collects
 * query parameters and whose JSON reply is mapped onto a class.
 */
public final class q {
    private final StringBuilder url;
    private boolean hasQuery;

    q(String url) {
        this.url = new StringBuilder(url);
    }

    /** Adds a query parameter. */
    public q q(String key, Object value) {
        url.append(hasQuery ? '&' : '?').append(encode(key)).append('=').append(encode(String.valueOf(value)));
        hasQuery = true;
        return this;
    }

    /** The request whose reply is read as JSON into this class. */
    public <T> f_2<T> b(Class<T> type) {
        return new f_2<>(url.toString(), type);
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
