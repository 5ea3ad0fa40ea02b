package app.session.query;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import entities.RouterConfig;

/**
 * Two things share this name. As a router command it is the sentence text the client sends
 * (parse/create), plus name/value parameters added after it (addParameter) whose values go out
 * as they are, line breaks and quotes included. As a Room DAO it inserts rows into
 * {@code mk_router}.
 */
public class ApiCommand {
    public final String text;
    public final List<String[]> parameters = new ArrayList<>();

    public final RoomDatabase database;
    public final EntityInsertionAdapter<RouterConfig> insertionAdapterOfRouterConfig;

    /**
     * On a command instance, database and adapter stay null, so insert and getMkSn cannot be used
     * on it.
     */
    public ApiCommand(String text) {
        this.text = text;
        this.database = null;
        this.insertionAdapterOfRouterConfig = null;
    }

    public static ApiCommand parse(String text) {
        return new ApiCommand(text);
    }

    public static ApiCommand create(String text) {
        return new ApiCommand(text);
    }

    public void addParameter(String name, String value) {
        parameters.add(new String[]{name, value});
    }

    /**
     * Parameters follow the text in the order they were added. For example, "/user/add" with
     * (name, a) then (disabled, no) gives "/user/add name=a disabled=no". A null value is written
     * as "null". On a DAO instance, text is null, and building the sentence throws.
     */
    @Override
    public String toString() {
        StringBuilder sentence = new StringBuilder(text);
        for (String[] parameter : parameters) {
            sentence.append(' ').append(parameter[0]).append('=').append(parameter[1]);
        }
        return sentence.toString();
    }

    // ---- mk_router DAO ----

    public ApiCommand(RoomDatabase database) {
        // On a DAO instance, text is null and parameters stays empty.
        this.text = null;
        this.database = database;
        this.insertionAdapterOfRouterConfig = new EntityInsertionAdapter<RouterConfig>(database) {
            @Override
            protected String createQuery() {
                // IGNORE, not REPLACE: every worker start inserts the router again, and a REPLACE
                // deletes the old row first, which cascades to all its users, sessions and payments.
                return "INSERT OR IGNORE INTO `mk_router` (`mk_soft_id`,`mk_sn`,`mk_code`,`comment`) VALUES (?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, RouterConfig entity) {
                bindText(statement, 1, entity.mkSoftId);
                bindText(statement, 2, entity.mkSn);
                bindText(statement, 3, entity.mkCode);
                bindText(statement, 4, entity.comment);
            }
        };
    }

    private static void bindText(SupportSQLiteStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }

    public void insert(RouterConfig routerConfig) {
        // The insert runs in its own transaction. An exception skips setTransactionSuccessful, so
        // endTransaction rolls the insert back.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertionAdapterOfRouterConfig.insert(routerConfig);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /** mk_sn of the stored router for this base URL, or null while it is not stored. */
    public String getMkSn(String urlBase) {
        // The lookup matches mk_sn itself, so a hit returns urlBase unchanged; the base URL serves
        // as the router key.
        androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("SELECT mk_sn FROM mk_router WHERE mk_sn = ?", 1);
        LoaderComponents.bindQueryText(query, 1, urlBase);
        database.assertNotSuspendingTransaction();
        android.database.Cursor cursor = androidx.room.util.DBUtil.query(database, query, false, null);
        try {
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getString(0) : null;
        } finally {
            cursor.close();
            query.release();
        }
    }
}
