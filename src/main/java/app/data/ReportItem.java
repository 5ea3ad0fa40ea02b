package app.data;

import java.util.Date;

/**
 * One row of {@code sessions}: a User Manager session of one user on one router. userName is the
 * user's sn_user_name key (fk_sn_user_name); id is given by the database on insert.
 */
public class ReportItem {
    /**
     * The constructor leaves id at 0, and the database assigns it on insert.
     */
    public int id;
    public String mkSn;
    public String snSessionName;
    public String uptime;
    public String active;
    public String status;
    public String nasPortId;
    public String hostIp;
    public String callingStationId;
    public String userIp;
    public String nasPort;
    public String profile;
    /**
     * download and upload are boxed and can be null, unlike price.
     */
    public Double download;
    public Double upload;
    public String userName;
    public String pos;
    public double price;
    public Date fromTime;
    public Date toTime;
    /**
     * count and countTime are boxed and can be null.
     */
    public Integer count;
    public Integer countTime;
    /**
     * The constructor does not set mac, so it stays null until it is assigned.
     */
    public String mac;

    /**
     * This constructor takes every column except id and mac.
     */
    public ReportItem(String mkSn, String snSessionName, String uptime, String active, String status,
                      String nasPortId, String hostIp, String callingStationId, String userIp,
                      String nasPort, String profile, Double download, Double upload, String userName,
                      String pos, double price, Date fromTime, Date toTime, Integer count,
                      Integer countTime) {
        this.mkSn = mkSn;
        this.snSessionName = snSessionName;
        this.uptime = uptime;
        this.active = active;
        this.status = status;
        this.nasPortId = nasPortId;
        this.hostIp = hostIp;
        this.callingStationId = callingStationId;
        this.userIp = userIp;
        this.nasPort = nasPort;
        this.profile = profile;
        this.download = download;
        this.upload = upload;
        this.userName = userName;
        this.pos = pos;
        this.price = price;
        this.fromTime = fromTime;
        this.toTime = toTime;
        this.count = count;
        this.countTime = countTime;
    }
}
