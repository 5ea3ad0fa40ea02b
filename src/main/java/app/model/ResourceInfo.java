package app.model;

/**
 * One /system/resource row of the router: uptime, RouterOS version, cpu, cpu-load and
 * architecture-name. The version's first character tells RouterOS 6 from 7.
 */
public final class ResourceInfo {
    public final String uptime;
    public final String version;
    public final String cpu;
    public final String cpuLoad;
    public final String architectureName;
    /**
     * board-name; not passed to the constructor.
     */
    public String boardName;

    public ResourceInfo(String uptime, String version, String cpu, String cpuLoad, String architectureName) {
        this.uptime = uptime;
        this.version = version;
        this.cpu = cpu;
        this.cpuLoad = cpuLoad;
        this.architectureName = architectureName;
    }

    /**
     * The caller reads the RouterOS release from the first character, so a null or empty version
     * tells neither release.
     */
    public String getVersion() {
        return version;
    }
}
