package app.connection;

import app.api.ApiClient;

/**
 * The name the router threads open their sessions by: connect/open(port, timeoutMs, host,
 * SocketFactory) and PORT are ApiClient's own, so the port the sign-in sets is the one every
 * connection uses.
 */
public final class ApiConnector extends ApiClient {

    /**
     * The constructor is private, so no instance is ever made, and callers use the static members
     * this class inherits.
     */
    private ApiConnector() {
        super(null, 0);
    }
}
