package errors;

/** Told when a stored object does not exist. */
public interface ErrorCallback {
    void onError(Exception e);
}
