package event;

/**
 * Receives what the device sends.
 */
public interface ResponseListener<T> {
    void onResponse(T response);
}
