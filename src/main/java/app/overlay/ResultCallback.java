package app.overlay;

/** Answer of a request to the service, delivered on the main thread. */
public interface ResultCallback {
    void onResult(boolean success, Object result);
}
