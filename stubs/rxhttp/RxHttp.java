package rxhttp;

/**
 * Stand-in for the HTTP client library, which no registry serves: starts a GET request on a path
 * of the config server. The base address is the system property {@code api.base}, by default a
 * server on this machine.
 */
public final class RxHttp {
    public static final String DEFAULT_BASE = "http://localhost:8089/";

    private RxHttp() {
    }

    public static String base() {
        return System.getProperty("api.base", DEFAULT_BASE);
    }

    /** A GET request on this path of the base address. */
    public static RxHttpNoBodyParam get(String path) {
        return new RxHttpNoBodyParam(base() + path);
    }
}
