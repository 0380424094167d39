/*
 * Stores events in an events table until they are sent, and a single uuid row in a settings table.
 * Callers add events, read them back in insertion order with getEvents and delete the sent ones by
 * id with removeEvents. Every access method is synchronized on the one shared instance, so calls
 * from different threads run one at a time.
 */
package io.pellatro.mapwizesdk.telemetry;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps logged events until they are sent, and the device's telemetry uuid, in a small SQLite
 * database so that both survive restarts.
 */
class TelemetryStorage extends SQLiteOpenHelper {
    /**
     * The one helper per process, created lazily by getInstance.
     */
    private static TelemetryStorage instance;

    private TelemetryStorage(Context context) {
        super(context, "pellatro_telemetry.db", null, 1);
    }

    static synchronized TelemetryStorage getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the helper does not hold on to whichever
            // activity first asked for it.
            instance = new TelemetryStorage(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT ids are never reused, so ordering by id gives insertion order even after
        // rows are deleted.
        db.execSQL("CREATE TABLE events (id INTEGER PRIMARY KEY AUTOINCREMENT, json TEXT NOT NULL)");
        db.execSQL("CREATE TABLE settings (name TEXT PRIMARY KEY, value TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    synchronized void addEvent(Event event) {
        ContentValues values = new ContentValues();
        // The event's JSON is fixed when it is added; later changes to the Event object are not
        // stored.
        values.put("json", event.toJSONString());
        getWritableDatabase().insert("events", null, values);
    }

    synchronized List<QueuedEvent> getEvents() {
        List<QueuedEvent> events = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query("events", new String[]{"id", "json"}, null, null, null, null, "id")) {
            while (cursor.moveToNext()) {
                events.add(new QueuedEvent(cursor.getLong(0), cursor.getString(1)));
            }
        }
        return events;
    }

    synchronized void removeEvents(List<QueuedEvent> events) {
        SQLiteDatabase db = getWritableDatabase();
        for (QueuedEvent event : events) {
            // Each id is deleted on its own; an id that is already gone deletes nothing.
            db.delete("events", "id = ?", new String[]{String.valueOf(event.getId())});
        }
    }

    synchronized String getUuid() {
        try (Cursor cursor = getReadableDatabase().query("settings", new String[]{"value"}, "name = ?", new String[]{"uuid"}, null, null, null)) {
            // Null until saveUuid has run once.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    synchronized void saveUuid(String uuid) {
        ContentValues values = new ContentValues();
        values.put("name", "uuid");
        values.put("value", uuid);
        // name is the primary key, so REPLACE overwrites the existing uuid row instead of adding a
        // second one.
        getWritableDatabase().insertWithOnConflict("settings", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
