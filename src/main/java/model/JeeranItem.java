/*
 * Holds one neighbour entry as plain strings. Only address and address4 stay writable after
 * construction, so the code can fill them in or replace them later; every other field is fixed by
 * the constructor.
 */
package model;

/**
 * One neighbour (/ip/neighbor): a router or device seen on one of the router's interfaces.
 */
public final class JeeranItem {
    public final String macAddress;
    public String address;
    public final String interfaceName;
    public final String version;
    public final String platform;
    public final String identity;
    public String address4;
    public final String age;
    public final String board;

    public JeeranItem(String macAddress, String address, String interfaceName, String version, String platform,
                      String identity, String address4, String age, String board) {
        this.macAddress = macAddress;
        this.address = address;
        this.interfaceName = interfaceName;
        this.version = version;
        this.platform = platform;
        this.identity = identity;
        this.address4 = address4;
        this.age = age;
        this.board = board;
    }
}
