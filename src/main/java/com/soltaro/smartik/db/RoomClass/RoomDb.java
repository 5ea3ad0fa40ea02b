/*
 * Declares the Room database and hands out one shared instance of it, built on first request with
 * the given file name, the DbCreateCallback and multi-instance invalidation. Its four abstract
 * getters expose the data-access objects that RoomDb_Impl creates.
 */
package com.soltaro.smartik.db.RoomClass;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.session.query.ApiCommand;
import app.session.query.LoaderComponents;
import app.session.query.QuerySource;
import app.session.query.ViewModelProviderFactory;

import app.db.setup.DbCreateCallback;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class RoomDb extends RoomDatabase {
    public static volatile RoomDb instance;

    public static final ExecutorService databaseWriterEXECUTOR=
            Executors.newFixedThreadPool(10);

    public  static final DbCreateCallback creationCallback=new DbCreateCallback() ;

    /**
     * Synchronized, so two first calls cannot both build a database. Once it is built, later calls
     * return it and ignore both arguments, so the name is checked only on the first call.
     */
    public static synchronized RoomDb getInstance(Context context,String RoterNameDb){

        if (instance==null){
            Context  context1=context.getApplicationContext();
            if (RoterNameDb == null || RoterNameDb.trim().length() == 0) {
                throw new IllegalArgumentException("Cannot build a database with null or empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder");
            } else {

                RoomDatabase.Builder<RoomDb> builder =Room.databaseBuilder(context1, RoomDb.class,RoterNameDb);

                builder.addCallback(creationCallback);
                // Lets other processes that open the same file see each other's table changes.
                builder.enableMultiInstanceInvalidation();
                instance=(RoomDb) builder.build();

            }

        }
        return instance;

    }

    public abstract LoaderComponents getUserDao();
    public abstract ApiCommand getRouterDao();

    public abstract QuerySource getSessionDao();

    public abstract ViewModelProviderFactory getBackgroundDao();

}
