package d.a.a.g;

/**
 * Stand-in for the reactive library's observer, which the HTTP client stand-in calls: {@link #f} on
 * a reply, {@link #onError} on a failure, {@link #a()} when the request is done.
 */
public interface a<T> {
    void a();

    void f(T value);

    void onError(Throwable throwable);
}
