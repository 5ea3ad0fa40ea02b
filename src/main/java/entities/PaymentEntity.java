/*
 * Maps one payment row for Room, holding the router-side ids, the user, the price and the start
 * time. Its mk_sn must match a mk_router row, and deleting or re-keying that router row deletes or
 * re-keys its payments with it.
 */
package entities;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.PrimaryKey;

import java.util.Date;

/**
 * One user-manager payment of a router (table payment_table); mk_sn links it to mk_router.
 */
@Entity(tableName = "payment_table",
        foreignKeys = @ForeignKey(entity = RouterConfig.class, parentColumns = "mk_sn", childColumns = "mk_sn",
                onUpdate = ForeignKey.CASCADE, onDelete = ForeignKey.CASCADE))
public class PaymentEntity {
    /**
     * The constructor never sets localId, so it stays 0 and Room gives the row the next generated
     * key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    public long localId;
    @ColumnInfo(name = "api_id")
    public String api_id;
    @ColumnInfo(name = "read_id")
    public int read_id;
    @ColumnInfo(name = "mk_sn")
    public String mk_sn;
    @ColumnInfo(name = "user")
    public String user;
    @ColumnInfo(name = "price")
    public double price;
    @ColumnInfo(name = "trans_start")
    public Date trans_start;

    public PaymentEntity(String api_id, int read_id, String user, double price, Date trans_start, String mk_sn) {
        this.api_id = api_id;
        this.read_id = read_id;
        this.user = user;
        this.price = price;
        this.trans_start = trans_start;
        this.mk_sn = mk_sn;
    }
}
