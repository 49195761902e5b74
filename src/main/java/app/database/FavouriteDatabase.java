/*
 * Keeps favourite videos in a single SQLite table inside favourite.db and turns its rows back into
 * Video objects. Rows are added through the generic insert pass-through, checked and deleted by
 * the text id, and read back by getFavorites in reverse order of the autoincrement auto_id, so the
 * last one added comes first. The id column is not unique, so one id can occupy several rows.
 * isFavourite only asks whether any such row exists, and removeFavourite deletes them all.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.home.models.Video;

import java.util.ArrayList;

/**
 * The user's favourite videos, one row a video, with the same columns as DataLoader's recent ones.
 */
public class FavouriteDatabase extends SQLiteOpenHelper {

    public FavouriteDatabase(Context context) {
        // Version 1. Raising it makes SQLiteOpenHelper call onUpgrade on existing installs, which
        // drops the table and every stored favourite.
        super(context, "favourite.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // auto_id records insertion order and is what getFavorites sorts on. Nothing constrains
        // id, so duplicates are accepted.
        db.execSQL("CREATE TABLE favourite(id TEXT,auto_id INTEGER PRIMARY KEY AUTOINCREMENT,title TEXT,image TEXT,rate TEXT,type TEXT,playid TEXT,time TEXT,cname TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS favourite");
        onCreate(db);
    }

    public long insert(String table, ContentValues values, String nullColumnHack) {
        // The argument order is swapped against SQLiteDatabase.insert. The result is the new row
        // id, or -1 when the insert fails.
        return getWritableDatabase().insert(table, nullColumnHack, values);
    }

    public boolean isFavourite(String id) {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT id FROM favourite WHERE id=?", new String[]{id});
        // moveToFirst is false on an empty result, so the answer is whether at least one row
        // matched.
        boolean found = cursor.moveToFirst();
        cursor.close();
        return found;
    }

    public void removeFavourite(String id) {
        getWritableDatabase().delete("favourite", "id=?", new String[]{id});
    }

    public ArrayList<Video> getFavorites() {
        ArrayList<Video> videos = new ArrayList<>();
        // Sorting by descending auto_id means that rows inserted as 1, 2, 3 come back as 3, 2, 1.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT * FROM favourite ORDER BY auto_id DESC", null);
        while (cursor.moveToNext()) {
            Video video = new Video();
            // getColumnIndexOrThrow throws IllegalArgumentException if the table lacks the column.
            // catId, videoUrl and description have no column, so they stay null on these objects.
            video.setId(cursor.getString(cursor.getColumnIndexOrThrow("id")));
            video.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
            video.setThumbnail(cursor.getString(cursor.getColumnIndexOrThrow("image")));
            video.setViews(cursor.getString(cursor.getColumnIndexOrThrow("rate")));
            video.setType(cursor.getString(cursor.getColumnIndexOrThrow("type")));
            video.setVideoId(cursor.getString(cursor.getColumnIndexOrThrow("playid")));
            video.setDuration(cursor.getString(cursor.getColumnIndexOrThrow("time")));
            video.setCategoryName(cursor.getString(cursor.getColumnIndexOrThrow("cname")));
            videos.add(video);
        }
        cursor.close();
        return videos;
    }
}
