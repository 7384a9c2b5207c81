package com.zenvetix.core.db.events;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenvetix.core.db.ConstantsDB;

import java.util.ArrayList;
import java.util.List;

/**
 * A persistent queue of event JSON strings, one SQLite table keyed by the event's order (its
 * decimal string). Rows keep the order they were added in, so reads give the oldest event first
 * even after the order number wraps around.
 */
public class BaseEventsDB extends SQLiteOpenHelper
{
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_NAME = "events";
    private static final String COLUMN_ID = "_id";

    BaseEventsDB(Context context, String databaseFileName)
    {
        super(context, databaseFileName, null, DATABASE_VERSION);
    }



    @Override
    public void onCreate(SQLiteDatabase db)
    {
        db.execSQL("CREATE TABLE " + TABLE_NAME + " ("
                + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + ConstantsDB.ORDER + " TEXT UNIQUE NOT NULL, "
                + ConstantsDB.EVENT_JSON + " TEXT)");
    }



    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
    }



    /**
     * Replaces the JSON of the event stored under key, or appends a new event when there is none.
     */
    public synchronized void addUpdate(String key, String json)
    {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(ConstantsDB.EVENT_JSON, json);

        int updated = db.update(TABLE_NAME, values, ConstantsDB.ORDER + " = ?", new String[]{key});

        if (updated == 0)
        {
            values.put(ConstantsDB.ORDER, key);
            db.insert(TABLE_NAME, null, values);
        }
    }



    /**
     * At most max events, oldest first. An empty queue gives an empty list.
     */
    public synchronized List<String> getEvents(int max)
    {
        List<String> events = new ArrayList<>();

        Cursor cursor = getReadableDatabase().query(TABLE_NAME, new String[]{ConstantsDB.EVENT_JSON},
                null, null, null, null, COLUMN_ID + " ASC", String.valueOf(max));
        try
        {
            while (cursor.moveToNext())
            {
                events.add(cursor.getString(0));
            }
        }
        finally
        {
            cursor.close();
        }

        return events;
    }



    public synchronized void delete(String key)
    {
        getWritableDatabase().delete(TABLE_NAME, ConstantsDB.ORDER + " = ?", new String[]{key});
    }



    public synchronized void deleteAll()
    {
        getWritableDatabase().delete(TABLE_NAME, null, null);
    }



    /**
     * Removes the events that can never be synced: Unity deletes a sent event by the order it
     * reads in the event's JSON, so an event whose JSON does not carry its own key as order
     * ("ord":key,"pv") would be sent again and again.
     */
    public synchronized void removeUnsyncEvents()
    {
        getWritableDatabase().delete(TABLE_NAME,
                "instr(" + ConstantsDB.EVENT_JSON + ", ? || " + ConstantsDB.ORDER + " || ?) = 0",
                new String[]{ConstantsDB.ORDER_ABBR, ConstantsDB.PLUGIN_VERSION_ABBR});
    }
}
