package app.session.query;

import android.database.Cursor;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import entities.PaymentEntity;
import j1.DateConverter;

/**
 * Two things share this name. Built on a screen it hands out that screen's view models: get
 * keeps one per class in the screen's store, create makes a fresh one. Built on the database
 * (RoomDb.getBackgroundDao) it is the Room DAO of {@code payment_table}.
 */
public final class ViewModelProviderFactory {
    // ---- view model provider ----
    public final ViewModelProvider provider;

    // ---- payment_table DAO ----
    public final RoomDatabase database;
    /**
     * Built on a screen, the two DAO members stay null; built on the database, provider stays
     * null. Each form only works for its own methods.
     */
    public final EntityInsertionAdapter<PaymentEntity> insertAdapter;

    public ViewModelProviderFactory(ViewModelStoreOwner owner) {
        this.provider = new ViewModelProvider(owner);
        this.database = null;
        this.insertAdapter = null;
    }

    public <T extends ViewModel> T get(Class<T> modelClass) {
        return provider.get(modelClass);
    }

    public <T extends ViewModel> T create(Class<T> modelClass) {
        // Uses NewInstanceFactory, so the model is not kept in the screen's store. Each call gives
        // a new instance, built through the class's public no-argument constructor.
        return new ViewModelProvider.NewInstanceFactory().create(modelClass);
    }

    public ViewModelProviderFactory(RoomDatabase database) {
        this.provider = null;
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<PaymentEntity>(database) {
            // localId 0 is sent as NULL, so the database numbers a new payment itself.
            @Override
            public String createQuery() {
                // With OR ABORT, a clashing localId throws. Inside insert() that happens before
                // setTransactionSuccessful, so the whole batch rolls back.
                return "INSERT OR ABORT INTO `payment_table` (`localId`,`api_id`,`read_id`,`mk_sn`,`user`,`price`,`trans_start`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PaymentEntity payment) {
                stmt.bindLong(1, payment.localId);
                LoaderComponents.bindText(stmt, 2, payment.api_id);
                stmt.bindLong(3, payment.read_id);
                LoaderComponents.bindText(stmt, 4, payment.mk_sn);
                LoaderComponents.bindText(stmt, 5, payment.user);
                stmt.bindDouble(6, payment.price);
                // A null trans_start, or one DateConverter turns into null, is stored as NULL.
                Long transStart = DateConverter.toLong(payment.trans_start);
                if (transStart == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindLong(7, transStart);
                }
            }
        };
    }

    public void insert(PaymentEntity... payments) {
        // Room's thread check runs before the transaction opens.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // All payments share one transaction: either every row is stored or none is.
            insertAdapter.insert(payments);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /** Price of the user's first payment on this router, 0 when there is none. */
    public double getPrice(String user, String mkSn) {
        // The lowest localId wins. Ids are numbered by the database on insert, so this is the
        // earliest stored row.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT price FROM payment_table WHERE user = ? AND mk_sn = ? ORDER BY localId LIMIT 1", 2);
        LoaderComponents.bindQueryText(query, 1, user);
        LoaderComponents.bindQueryText(query, 2, mkSn);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            // No matching row gives 0, so callers cannot tell a price of 0 from no payment.
            return cursor.moveToFirst() ? cursor.getDouble(0) : 0;
        } finally {
            // The cursor is closed first, then the query goes back to Room's pool; both run even
            // when reading throws.
            cursor.close();
            query.release();
        }
    }
}
