/*
 * Room entity for the users table, one row per user-manager user per router. The row is tied to
 * RouterConfig through mk_sn, so changing a router's mk_sn updates its users' rows and deleting
 * the router deletes them. Most columns are stored as text just as they were read; only read_id
 * and POS are integers.
 */
package app.report;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Ignore;
import androidx.room.Index;

import entities.RouterConfig;

/**
 * One row of {@code users}: a user-manager user of one router, as last read from it. The key is
 * (mk_sn, sn_user_name), sn_user_name being "decimal id-username".
 */
@Entity(tableName = "users", primaryKeys = {"mk_sn", "sn_user_name"},
        indices = {@Index(value = {"sn_user_name"}, unique = true)},
        foreignKeys = @ForeignKey(entity = RouterConfig.class, parentColumns = "mk_sn", childColumns = "mk_sn",
                onUpdate = ForeignKey.CASCADE, onDelete = ForeignKey.CASCADE))
public class ReportItem2 {
    // Part of the composite key and also the foreign key, so its value must match an mk_sn already
    // stored in the RouterConfig table.
    @NonNull
    @ColumnInfo(name = "mk_sn")
    public String mkSn;
    // Besides being part of the key, the unique index makes this value unique across the whole
    // table, not just within one router, so two routers cannot store the same sn_user_name.
    @NonNull
    @ColumnInfo(name = "sn_user_name")
    public String snUserName;
    @ColumnInfo(name = "id_um")
    public String idUm;
    @ColumnInfo(name = "read_id")
    public int readId;
    @ColumnInfo(name = "username")
    public String username;
    @ColumnInfo(name = "password")
    public String password;
    @ColumnInfo(name = "actual_profile")
    public String actualProfile;
    @ColumnInfo(name = "uptime_used")
    public String uptimeUsed;
    @ColumnInfo(name = "download_used")
    public String downloadUsed;
    @ColumnInfo(name = "upload_used")
    public String uploadUsed;
    @ColumnInfo(name = "State")
    public String state;
    @ColumnInfo(name = "last_seen")
    public String lastSeen;
    @ColumnInfo(name = "shared_users")
    public String sharedUsers;
    @ColumnInfo(name = "customer")
    public String customer;
    @ColumnInfo(name = "active")
    public String active;
    @ColumnInfo(name = "active_sessions")
    public String activeSessions;
    @ColumnInfo(name = "incomplete")
    public String incomplete;
    // A primitive int, so a row built without a POS value stores 0, not null.
    @ColumnInfo(name = "POS")
    public int pos;
    @ColumnInfo(name = "last_name")
    public String lastName;
    @ColumnInfo(name = "printDate")
    public String printDate;

    // Room builds rows read from the table with this constructor and then fills the public fields;
    // the @Ignore on the other constructor keeps Room from using it.
    public ReportItem2() {
    }

    // Twenty parameters, most of them Strings, set in field order; swapping two of them still
    // compiles, so callers must keep the order.
    @Ignore
    public ReportItem2(@NonNull String mkSn, @NonNull String snUserName, String idUm, int readId, String username,
                       String password, String actualProfile, String uptimeUsed, String downloadUsed,
                       String uploadUsed, String state, String lastSeen, String sharedUsers, String customer,
                       String active, String activeSessions, String incomplete, int pos, String lastName,
                       String printDate) {
        this.mkSn = mkSn;
        this.snUserName = snUserName;
        this.idUm = idUm;
        this.readId = readId;
        this.username = username;
        this.password = password;
        this.actualProfile = actualProfile;
        this.uptimeUsed = uptimeUsed;
        this.downloadUsed = downloadUsed;
        this.uploadUsed = uploadUsed;
        this.state = state;
        this.lastSeen = lastSeen;
        this.sharedUsers = sharedUsers;
        this.customer = customer;
        this.active = active;
        this.activeSessions = activeSessions;
        this.incomplete = incomplete;
        this.pos = pos;
        this.lastName = lastName;
        this.printDate = printDate;
    }
}
