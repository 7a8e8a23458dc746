package listener;

/**
 * Receives one result, or a failure message.
 */
public interface DataListener<T> {
    void onSuccess(T data);

    void onFailure(String message);
}
