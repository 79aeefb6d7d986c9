package app.interfaces;

/**
 * Receives the answer of an {@link app.database.HttpRequest}: the body's first line, or the
 * exception that stopped the request. Both are called off the main thread.
 */
public interface ResponseCallback {

    /**
     * Called with the first line of the reply body ("" when the status was not 200).
     */
    void onResponse(String response);

    /**
     * Called when the request could not be sent or its reply could not be read.
     */
    void onError(Exception e);
}
