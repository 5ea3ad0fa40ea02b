package entities;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One row of {@code mk_router}: the router's software id and its serial key {@code mk_sn}, which is
 * the base URL the app signed in to. Users, sessions and payments point at it through mk_sn.
 */
@Entity(tableName = "mk_router")
public class RouterConfig {
    @ColumnInfo(name = "mk_soft_id")
    public String mkSoftId;
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "mk_sn")
    public String mkSn;
    @ColumnInfo(name = "mk_code")
    public String mkCode;
    public String comment;

    public RouterConfig(String mkSoftId, String mkSn) {
        this.mkSoftId = mkSoftId;
        this.mkSn = mkSn;
    }
}
