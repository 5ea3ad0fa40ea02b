/*
 * Queues a RouterInsertTask on RoomDb's shared writer executor when Room first creates the
 * database, so the seed insert runs as a separate task.
 */
package app.db.setup;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.soltaro.smartik.db.RoomClass.RoomDb;

public final class DbCreateCallback extends RoomDatabase.Callback {
    @Override
    public final void onCreate(SupportSQLiteDatabase dbConnection) {
        super.onCreate(dbConnection);
        RoomDb.databaseWriterEXECUTOR.execute(new RouterInsertTask());
    }
}
