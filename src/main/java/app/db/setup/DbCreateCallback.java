package app.db.setup;

import androidx.room.g0_2;

import com.soltaro.smartik.db.RoomClass.RoomDb;

public final class DbCreateCallback extends g0_2 {
    @Override
    public final void onCreate(i1.a_2 dbConnection) {
        super.onCreate(dbConnection);
        // Runs on the database writer executor so the insert stays off the thread that creates the
        // schema; it runs only once, when the database file is first created.
        RoomDb.databaseWriterEXECUTOR.execute(new RouterInsertTask());
    }
}
