/*
 * SQLite helper for the fakecall.db file. onCreate builds the alarms table the first time the
 * database is opened, and addAlarm writes one FcAlarm into it. Each FcAlarm getter maps to the
 * column of the same name.
 */
package com.peldetor.fakecall;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Keeps the scheduled calls, one FcAlarm a row of the "alarms" table.
 */
public class FcMyDatabase extends SQLiteOpenHelper {

    public static final String TABLE_ALARMS = "alarms";

    public FcMyDatabase(Context context, SQLiteDatabase.CursorFactory factory) {
        // The file name and version 1 go to SQLiteOpenHelper, and the table is created on the
        // first getWritableDatabase or getReadableDatabase call.
        super(context, "fakecall.db", factory, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_ALARMS + " (id INTEGER PRIMARY KEY, type TEXT, time TEXT,"
                + " name TEXT, number TEXT, photo TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addAlarm(FcAlarm alarm) {
        ContentValues values = new ContentValues();
        // The caller chooses the id, which is the INTEGER PRIMARY KEY. The schedule test matches
        // it to the id extra on the alarm intent.
        values.put("id", alarm.getId());
        values.put("type", alarm.getType());
        values.put("time", alarm.getTime());
        values.put("name", alarm.getName());
        values.put("number", alarm.getNumber());
        values.put("photo", alarm.getPhoto());
        SQLiteDatabase db = getWritableDatabase();
        // insert reports a failure, such as a repeated id, by returning -1 rather than throwing,
        // so a duplicate leaves the earlier row in place.
        db.insert(TABLE_ALARMS, null, values);
        db.close();
    }
}
