package entities;

/**
 * One row of {@code mk_router}: the router's software id and its serial key {@code mk_sn}, which is
 * the base URL the app signed in to. Users, sessions and payments point at it through mk_sn.
 */
public class RouterConfig {
    public String mkSoftId;
    public String mkSn;
    public String mkCode;
    public String comment;

    /**
     * mkCode and comment stay null; only the two ids are set here.
     */
    public RouterConfig(String mkSoftId, String mkSn) {
        this.mkSoftId = mkSoftId;
        this.mkSn = mkSn;
    }
}
