package app.overlay;

/** Answer of a request that only succeeds or fails, delivered on the main thread. */
public interface BooleanCallback {
    void onResult(boolean success);
}
