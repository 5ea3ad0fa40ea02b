/*
 * Runs one prepared Room SQL query against the database held by a QuerySource and turns each
 * result row into a ReportItem, which callers receive as an ArrayList. call() forwards to
 * runQuery(), which opens a cursor through DBUtil and looks up each column index by name once. It
 * then walks the rows, reading nullable columns as null and turning the two epoch time columns
 * into Date values through the DateConverter taken from the source. The RoomSQLiteQuery is kept
 * across calls and is released only in finalize(), so one callable can run its query many times
 * before the release.
 */
package app.session.query;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.data.ReportItem;
import j1.DateConverter;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.Callable;

/**
 * Implemented as a raw Callable, so call() returns Object; a caller that needs the list has to
 * cast it back to an ArrayList of ReportItem.
 */
public final class SessionQueryCallable implements Callable {
    /**
     * Selects a branch in runQuery, call and finalize: 0 takes the first branch, and any other
     * value, negatives included, takes the default one.
     */
    public final int kind;
    /**
     * Supplies both the database the query runs on and the converters object, which is cast to
     * DateConverter; both are read again on each call and each row rather than cached here.
     */
    public final QuerySource source;
    /**
     * Bound statement executed by runQuery on each call; nothing here releases it after a run, so
     * a second call gets a fresh cursor over the same statement.
     */
    public final RoomSQLiteQuery sqlQuery;

    /**
     * Stores its arguments unchanged with no checks, so a null source only fails later in runQuery
     * at source.database, and a null query fails in finalize at release.
     */
    public SessionQueryCallable(QuerySource source, RoomSQLiteQuery sqlQuery, int kind) {
        this.kind = kind;
        this.source = source;
        this.sqlQuery = sqlQuery;
    }

    /**
     * Builds the result in one pass: column indexes are looked up by name before the loop, so the
     * row loop only reads by position, and each row is mapped field by field into a new
     * ReportItem. Both branches look up the same column names and pass them to ReportItem in the
     * same order, so for the same cursor they return lists with the same values.
     */
    public final ArrayList runQuery() {
        switch (this.kind) {
            case 0: {
                // The third argument, false, is passed on to DBUtil.query; the cursor it
                // returns is closed in the finally block whether the mapping finishes or throws.
                Cursor _cursor = DBUtil.query((RoomDatabase) source.database, this.sqlQuery, false);
                // The index lookups and the list building sit inside the try, so a missing column
                // or a failure while reading a row still reaches the close in finally.
                try {
                    // getColumnIndexOrThrow throws when the named column is not in the result set,
                    // so the query must select every name looked up below; one missing name aborts
                    // the call before any row is read. In this branch, this lookup is the index
                    // that supplies the item's user name.
                    int _cursorIndexOfMkUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_sn_user_name");
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfMkSn = CursorUtil.getColumnIndexOrThrow(_cursor, "mk_sn");
                    int _cursorIndexOfSnSessionName = CursorUtil.getColumnIndexOrThrow(_cursor, "sn_session_name");
                    int _cursorIndexOfUptime = CursorUtil.getColumnIndexOrThrow(_cursor, "uptime");
                    int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
                    int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    int _cursorIndexOfNasPortId = CursorUtil.getColumnIndexOrThrow(_cursor, "nas_port_id");
                    int _cursorIndexOfHostIp = CursorUtil.getColumnIndexOrThrow(_cursor, "host_ip");
                    int _cursorIndexOfCallingStationId = CursorUtil.getColumnIndexOrThrow(_cursor, "calling_station_id");
                    int _cursorIndexOfUserIp = CursorUtil.getColumnIndexOrThrow(_cursor, "user_ip");
                    int _cursorIndexOfNasPort = CursorUtil.getColumnIndexOrThrow(_cursor, "nas_port");
                    int _cursorIndexOfProfile = CursorUtil.getColumnIndexOrThrow(_cursor, "profile");
                    int _cursorIndexOfDownload = CursorUtil.getColumnIndexOrThrow(_cursor, "download");
                    int _cursorIndexOfUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "upload");
                    // Same column name as the first lookup, so this resolves to the same index.
                    int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_sn_user_name");
                    int _cursorIndexOfPOS = CursorUtil.getColumnIndexOrThrow(_cursor, "POS");
                    int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
                    // from_time and to_time are read as integer epoch milliseconds and converted
                    // to Date inside the loop.
                    int _cursorIndexOfFromTime = CursorUtil.getColumnIndexOrThrow(_cursor, "from_time");
                    int _cursorIndexOfToTime = CursorUtil.getColumnIndexOrThrow(_cursor, "to_time");
                    int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
                    int _cursorIndexOfCountTime = CursorUtil.getColumnIndexOrThrow(_cursor, "countTime");
                    int _cursorIndexOfMAC = CursorUtil.getColumnIndexOrThrow(_cursor, "MAC");
                    // Presized to the cursor's row count so adding rows never grows the list; a
                    // query with no rows gives an empty list, not null.
                    ArrayList<ReportItem> _result = new ArrayList<ReportItem>(_cursor.getCount());
                    // moveToNext starts before the first row and returns false after the last, so
                    // each row is visited exactly once; with three rows the loop runs three times
                    // and the list ends with three items.
                    while (_cursor.moveToNext()) {
                        String _tmpUserName;
                        // Each text column follows this pattern: SQL NULL becomes a null String,
                        // and any other value is read with getString.
                        if (_cursor.isNull(_cursorIndexOfMkUserName)) {
                            _tmpUserName = null;
                        } else {
                            _tmpUserName = _cursor.getString(_cursorIndexOfMkUserName);
                        }
                        String _tmpMkSn;
                        if (_cursor.isNull(_cursorIndexOfMkSn)) {
                            _tmpMkSn = null;
                        } else {
                            _tmpMkSn = _cursor.getString(_cursorIndexOfMkSn);
                        }
                        String _tmpSnSessionName;
                        if (_cursor.isNull(_cursorIndexOfSnSessionName)) {
                            _tmpSnSessionName = null;
                        } else {
                            _tmpSnSessionName = _cursor.getString(_cursorIndexOfSnSessionName);
                        }
                        String _tmpUptime;
                        if (_cursor.isNull(_cursorIndexOfUptime)) {
                            _tmpUptime = null;
                        } else {
                            _tmpUptime = _cursor.getString(_cursorIndexOfUptime);
                        }
                        String _tmpActive;
                        if (_cursor.isNull(_cursorIndexOfActive)) {
                            _tmpActive = null;
                        } else {
                            _tmpActive = _cursor.getString(_cursorIndexOfActive);
                        }
                        String _tmpStatus;
                        if (_cursor.isNull(_cursorIndexOfStatus)) {
                            _tmpStatus = null;
                        } else {
                            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                        }
                        String _tmpNasPortId;
                        if (_cursor.isNull(_cursorIndexOfNasPortId)) {
                            _tmpNasPortId = null;
                        } else {
                            _tmpNasPortId = _cursor.getString(_cursorIndexOfNasPortId);
                        }
                        String _tmpHostIp;
                        if (_cursor.isNull(_cursorIndexOfHostIp)) {
                            _tmpHostIp = null;
                        } else {
                            _tmpHostIp = _cursor.getString(_cursorIndexOfHostIp);
                        }
                        String _tmpCallingStationId;
                        if (_cursor.isNull(_cursorIndexOfCallingStationId)) {
                            _tmpCallingStationId = null;
                        } else {
                            _tmpCallingStationId = _cursor.getString(_cursorIndexOfCallingStationId);
                        }
                        String _tmpUserIp;
                        if (_cursor.isNull(_cursorIndexOfUserIp)) {
                            _tmpUserIp = null;
                        } else {
                            _tmpUserIp = _cursor.getString(_cursorIndexOfUserIp);
                        }
                        String _tmpNasPort;
                        if (_cursor.isNull(_cursorIndexOfNasPort)) {
                            _tmpNasPort = null;
                        } else {
                            _tmpNasPort = _cursor.getString(_cursorIndexOfNasPort);
                        }
                        String _tmpProfile;
                        if (_cursor.isNull(_cursorIndexOfProfile)) {
                            _tmpProfile = null;
                        } else {
                            _tmpProfile = _cursor.getString(_cursorIndexOfProfile);
                        }
                        // Download and upload are boxed Doubles so a NULL stays null; a plain
                        // getDouble would report NULL as 0.0 and make no data look like zero
                        // traffic.
                        Double _tmpDownload;
                        if (_cursor.isNull(_cursorIndexOfDownload)) {
                            _tmpDownload = null;
                        } else {
                            _tmpDownload = _cursor.getDouble(_cursorIndexOfDownload);
                        }
                        Double _tmpUpload;
                        if (_cursor.isNull(_cursorIndexOfUpload)) {
                            _tmpUpload = null;
                        } else {
                            _tmpUpload = _cursor.getDouble(_cursorIndexOfUpload);
                        }
                        // The duplicate user name column is read, but its value is not used.
                        if (!_cursor.isNull(_cursorIndexOfUserName)) {
                            _cursor.getString(_cursorIndexOfUserName);
                        }
                        String _tmpPOS;
                        if (_cursor.isNull(_cursorIndexOfPOS)) {
                            _tmpPOS = null;
                        } else {
                            _tmpPOS = _cursor.getString(_cursorIndexOfPOS);
                        }
                        double _tmpPrice;
                        // Price has no isNull check and goes into a primitive, so a NULL price
                        // reaches ReportItem as 0.0, the value an Android cursor's getDouble gives
                        // for NULL.
                        _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
                        // Held as a boxed Long so a NULL from_time is passed to the converter as
                        // null instead of being read as 0.
                        Long _tmp;
                        if (_cursor.isNull(_cursorIndexOfFromTime)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(_cursorIndexOfFromTime);
                        }
                        Date _tmpFromTime;
                        // The cast runs once per row, so a converters object that is not a
                        // DateConverter throws ClassCastException on the first row; an empty
                        // result never reaches it.
                        DateConverter dateConverter = (DateConverter) source.converters;
                        // getClass() is called only for its side effect: it throws
                        // NullPointerException when source.converters is null, even though toDate
                        // is static and does not use the instance.
                        dateConverter.getClass();
                        // toDate is called statically, so the cast instance is not passed in; only
                        // the Long from the cursor, which may be null, reaches it.
                        _tmpFromTime = DateConverter.toDate(_tmp);
                        Long _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfToTime)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getLong(_cursorIndexOfToTime);
                        }
                        Date _tmpToTime;
                        DateConverter dateConverter2 = (DateConverter) source.converters;
                        dateConverter2.getClass();
                        // to_time goes through the same cast, null check and static conversion as
                        // from_time, each with its own converter lookup.
                        _tmpToTime = DateConverter.toDate(_tmp_1);
                        // count and countTime are boxed Integers, so NULL stays null instead of
                        // becoming 0 as getInt would give.
                        Integer _tmpCount;
                        if (_cursor.isNull(_cursorIndexOfCount)) {
                            _tmpCount = null;
                        } else {
                            _tmpCount = _cursor.getInt(_cursorIndexOfCount);
                        }
                        Integer _tmpCountTime;
                        if (_cursor.isNull(_cursorIndexOfCountTime)) {
                            _tmpCountTime = null;
                        } else {
                            _tmpCountTime = _cursor.getInt(_cursorIndexOfCountTime);
                        }
                        // Constructor arguments are positional, running from mk_sn to countTime
                        // with the user name between upload and POS; id and MAC are not among
                        // them. Adding or reordering a column means changing this call and the
                        // ReportItem constructor together.
                        ReportItem _item = new ReportItem(_tmpMkSn, _tmpSnSessionName, _tmpUptime, _tmpActive, _tmpStatus, _tmpNasPortId, _tmpHostIp, _tmpCallingStationId, _tmpUserIp, _tmpNasPort, _tmpProfile, _tmpDownload, _tmpUpload, _tmpUserName, _tmpPOS, _tmpPrice, _tmpFromTime, _tmpToTime, _tmpCount, _tmpCountTime);
                        // id is assigned after construction because the constructor does not take
                        // it, and it is read with getInt with no null check.
                        _item.id = _cursor.getInt(_cursorIndexOfId);
                        String _tmpMAC;
                        if (_cursor.isNull(_cursorIndexOfMAC)) {
                            _tmpMAC = null;
                        } else {
                            _tmpMAC = _cursor.getString(_cursorIndexOfMAC);
                        }
                        // MAC is also set on the field after construction and stays null when the
                        // column is NULL.
                        _item.mac = _tmpMAC;
                        // Items are added in cursor order, so the list keeps whatever ordering the
                        // SQL query produces.
                        _result.add(_item);
                    }
                    // Returning from inside try still runs the finally block, so the cursor is
                    // closed before the caller receives the list.
                    return _result;
                } finally {
                    // Closing here frees the cursor on both the normal return and any exception
                    // thrown while mapping.
                    _cursor.close();
                }
            }
            // Any kind other than 0 lands here; this branch looks up fk_sn_user_name only once.
            default: {
                // Same call as the first branch, with the same database, statement and third
                // argument.
                Cursor _cursor = DBUtil.query((RoomDatabase) source.database, this.sqlQuery, false);
                try {
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfMkSn = CursorUtil.getColumnIndexOrThrow(_cursor, "mk_sn");
                    int _cursorIndexOfSnSessionName = CursorUtil.getColumnIndexOrThrow(_cursor, "sn_session_name");
                    int _cursorIndexOfUptime = CursorUtil.getColumnIndexOrThrow(_cursor, "uptime");
                    int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
                    int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    int _cursorIndexOfNasPortId = CursorUtil.getColumnIndexOrThrow(_cursor, "nas_port_id");
                    int _cursorIndexOfHostIp = CursorUtil.getColumnIndexOrThrow(_cursor, "host_ip");
                    int _cursorIndexOfCallingStationId = CursorUtil.getColumnIndexOrThrow(_cursor, "calling_station_id");
                    int _cursorIndexOfUserIp = CursorUtil.getColumnIndexOrThrow(_cursor, "user_ip");
                    int _cursorIndexOfNasPort = CursorUtil.getColumnIndexOrThrow(_cursor, "nas_port");
                    int _cursorIndexOfProfile = CursorUtil.getColumnIndexOrThrow(_cursor, "profile");
                    int _cursorIndexOfDownload = CursorUtil.getColumnIndexOrThrow(_cursor, "download");
                    int _cursorIndexOfUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "upload");
                    int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "fk_sn_user_name");
                    int _cursorIndexOfPOS = CursorUtil.getColumnIndexOrThrow(_cursor, "POS");
                    int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
                    int _cursorIndexOfFromTime = CursorUtil.getColumnIndexOrThrow(_cursor, "from_time");
                    int _cursorIndexOfToTime = CursorUtil.getColumnIndexOrThrow(_cursor, "to_time");
                    int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
                    int _cursorIndexOfCountTime = CursorUtil.getColumnIndexOrThrow(_cursor, "countTime");
                    int _cursorIndexOfMAC = CursorUtil.getColumnIndexOrThrow(_cursor, "MAC");
                    ArrayList<ReportItem> _result = new ArrayList<ReportItem>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        String _tmpMkSn;
                        if (_cursor.isNull(_cursorIndexOfMkSn)) {
                            _tmpMkSn = null;
                        } else {
                            _tmpMkSn = _cursor.getString(_cursorIndexOfMkSn);
                        }
                        String _tmpSnSessionName;
                        if (_cursor.isNull(_cursorIndexOfSnSessionName)) {
                            _tmpSnSessionName = null;
                        } else {
                            _tmpSnSessionName = _cursor.getString(_cursorIndexOfSnSessionName);
                        }
                        String _tmpUptime;
                        if (_cursor.isNull(_cursorIndexOfUptime)) {
                            _tmpUptime = null;
                        } else {
                            _tmpUptime = _cursor.getString(_cursorIndexOfUptime);
                        }
                        String _tmpActive;
                        if (_cursor.isNull(_cursorIndexOfActive)) {
                            _tmpActive = null;
                        } else {
                            _tmpActive = _cursor.getString(_cursorIndexOfActive);
                        }
                        String _tmpStatus;
                        if (_cursor.isNull(_cursorIndexOfStatus)) {
                            _tmpStatus = null;
                        } else {
                            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                        }
                        String _tmpNasPortId;
                        if (_cursor.isNull(_cursorIndexOfNasPortId)) {
                            _tmpNasPortId = null;
                        } else {
                            _tmpNasPortId = _cursor.getString(_cursorIndexOfNasPortId);
                        }
                        String _tmpHostIp;
                        if (_cursor.isNull(_cursorIndexOfHostIp)) {
                            _tmpHostIp = null;
                        } else {
                            _tmpHostIp = _cursor.getString(_cursorIndexOfHostIp);
                        }
                        String _tmpCallingStationId;
                        if (_cursor.isNull(_cursorIndexOfCallingStationId)) {
                            _tmpCallingStationId = null;
                        } else {
                            _tmpCallingStationId = _cursor.getString(_cursorIndexOfCallingStationId);
                        }
                        String _tmpUserIp;
                        if (_cursor.isNull(_cursorIndexOfUserIp)) {
                            _tmpUserIp = null;
                        } else {
                            _tmpUserIp = _cursor.getString(_cursorIndexOfUserIp);
                        }
                        String _tmpNasPort;
                        if (_cursor.isNull(_cursorIndexOfNasPort)) {
                            _tmpNasPort = null;
                        } else {
                            _tmpNasPort = _cursor.getString(_cursorIndexOfNasPort);
                        }
                        String _tmpProfile;
                        if (_cursor.isNull(_cursorIndexOfProfile)) {
                            _tmpProfile = null;
                        } else {
                            _tmpProfile = _cursor.getString(_cursorIndexOfProfile);
                        }
                        Double _tmpDownload;
                        if (_cursor.isNull(_cursorIndexOfDownload)) {
                            _tmpDownload = null;
                        } else {
                            _tmpDownload = _cursor.getDouble(_cursorIndexOfDownload);
                        }
                        Double _tmpUpload;
                        if (_cursor.isNull(_cursorIndexOfUpload)) {
                            _tmpUpload = null;
                        } else {
                            _tmpUpload = _cursor.getDouble(_cursorIndexOfUpload);
                        }
                        // The user name is read from the single fk_sn_user_name index, the same
                        // column that supplies it in the first branch.
                        String _tmpUserName;
                        if (_cursor.isNull(_cursorIndexOfUserName)) {
                            _tmpUserName = null;
                        } else {
                            _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
                        }
                        String _tmpPOS;
                        if (_cursor.isNull(_cursorIndexOfPOS)) {
                            _tmpPOS = null;
                        } else {
                            _tmpPOS = _cursor.getString(_cursorIndexOfPOS);
                        }
                        // As in the first branch, price is read without a null check, so NULL
                        // becomes 0.0.
                        double _tmpPrice;
                        _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
                        Long _tmp;
                        if (_cursor.isNull(_cursorIndexOfFromTime)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(_cursorIndexOfFromTime);
                        }
                        Date _tmpFromTime;
                        // Each time conversion casts source.converters, and the getClass() call
                        // below throws if it is null.
                        DateConverter dateConverter3 = (DateConverter) source.converters;
                        dateConverter3.getClass();
                        _tmpFromTime = DateConverter.toDate(_tmp);
                        Long _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfToTime)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getLong(_cursorIndexOfToTime);
                        }
                        Date _tmpToTime;
                        DateConverter dateConverter4 = (DateConverter) source.converters;
                        dateConverter4.getClass();
                        _tmpToTime = DateConverter.toDate(_tmp_1);
                        Integer _tmpCount;
                        if (_cursor.isNull(_cursorIndexOfCount)) {
                            _tmpCount = null;
                        } else {
                            _tmpCount = _cursor.getInt(_cursorIndexOfCount);
                        }
                        Integer _tmpCountTime;
                        if (_cursor.isNull(_cursorIndexOfCountTime)) {
                            _tmpCountTime = null;
                        } else {
                            _tmpCountTime = _cursor.getInt(_cursorIndexOfCountTime);
                        }
                        // Same argument order as the first branch: mk_sn through countTime, with
                        // id and MAC set afterwards.
                        ReportItem _item = new ReportItem(_tmpMkSn, _tmpSnSessionName, _tmpUptime, _tmpActive, _tmpStatus, _tmpNasPortId, _tmpHostIp, _tmpCallingStationId, _tmpUserIp, _tmpNasPort, _tmpProfile, _tmpDownload, _tmpUpload, _tmpUserName, _tmpPOS, _tmpPrice, _tmpFromTime, _tmpToTime, _tmpCount, _tmpCountTime);
                        _item.id = _cursor.getInt(_cursorIndexOfId);
                        String _tmpMAC;
                        if (_cursor.isNull(_cursorIndexOfMAC)) {
                            _tmpMAC = null;
                        } else {
                            _tmpMAC = _cursor.getString(_cursorIndexOfMAC);
                        }
                        // MAC is set after construction, as in the first branch.
                        _item.mac = _tmpMAC;
                        _result.add(_item);
                    }
                    // The finally block below closes the cursor before this list is handed back.
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        }
    }

    /**
     * Both cases call runQuery, and runQuery itself switches on kind, so kind affects the result
     * only through runQuery. Each call runs the query again against the current database contents
     * and returns a new list; nothing from an earlier call is reused.
     */
    @Override
    public final Object call() {
        switch (this.kind) {
            case 0:
                return runQuery();
            default:
                return runQuery();
        }
    }

    // Releases the query statement when this callable is collected.
    @Override
    public final void finalize() {
        // release is reached for every kind. The garbage collector invokes finalize at most once,
        // when the callable is no longer reachable, so the statement's release follows the
        // callable's lifetime rather than any single call.
        switch (this.kind) {
            case 0: {
                this.sqlQuery.release();
                break;
            }
            default: {
                this.sqlQuery.release();
                break;
            }
        }
    }
}
