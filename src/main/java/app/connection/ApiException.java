package app.connection;

/**
 * A failed router API call: connecting, logging in, or a command the router answered with a trap.
 * The message is the router's (or the connection's), which the threads copy into
 * AppState.result.
 */
public class ApiException extends Exception {

    public ApiException(String message) {
        super(message);
    }

    public ApiException(String message, Throwable cause) {
        super(message, cause);
    }

    public ApiException(Throwable cause) {
        // The cause's message becomes this exception's message, so AppState.result shows the
        // underlying text. The cause must not be null.
        super(cause.getMessage(), cause);
    }
}
