package app.model;

/**
 * One hotspot server name from /ip/hotspot (or "all").
 */
public final class HotspotServer {
    public final String name;

    public HotspotServer(String name) {
        // name may be "all" rather than one server.
        this.name = name;
    }
}
