package app.connection;

/**
 * The router connection could not be closed cleanly. It extends ApiException, so one catch of
 * ApiException covers every call on the client.
 */
public class MikrotikStateException extends ApiException {

    /**
     * The message comes from the cause, through ApiException(Throwable).
     */
    public MikrotikStateException(Throwable cause) {
        super(cause);
    }
}
