/*
 * Keeps a local SQLite record of recently opened videos and reads it back as Video objects, newest
 * first. The helper creates the table when the database is first opened; on any change of schema
 * version it drops and recreates the table, so stored rows are lost on upgrade. insert writes a
 * row that the caller has already built. hasRecent tells whether an id is already stored, and
 * getRecentVideos maps every row onto a Video.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.home.models.Video;

import java.util.ArrayList;

public class DataLoader extends SQLiteOpenHelper {

    public DataLoader(Context context) {
        // The database file name and schema version 1; raising the version makes onUpgrade run on
        // the next open.
        super(context, "recentvideo.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // auto_id is the only key, so id can repeat: the same video is stored twice unless callers
        // check hasRecent first. auto_id grows with each insert and so records insertion order.
        db.execSQL("CREATE TABLE recentfavourite(id INTEGER,auto_id INTEGER PRIMARY KEY AUTOINCREMENT,title TEXT,image TEXT,rate TEXT,type TEXT,playid TEXT,time TEXT,cname TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS recentfavourite");
        onCreate(db);
    }

    public long insert(String table, ContentValues value, String nullColumnHack) {
        SQLiteDatabase myDB = this.getWritableDatabase();
        // after successfully inserting it returns the row id
        long id = myDB.insert(table, nullColumnHack, value);
        return id;
    }

    public boolean hasRecent(String idd) {
        SQLiteDatabase myDB = this.getWritableDatabase();
        Cursor cursor = myDB.rawQuery("SELECT id FROM recentfavourite WHERE id=? ", new String[]{idd});
        // moveToFirst is true only when at least one row matched, so an empty result yields false.
        boolean flag = cursor.moveToFirst();
        cursor.close();
        myDB.close();
        return flag;
    }

    public ArrayList<Video> getRecentVideos() {
        ArrayList<Video> videos = new ArrayList<Video>();
        SQLiteDatabase myDB = this.getWritableDatabase();
        // Sorting on auto_id descending puts the most recently inserted row first.
        Cursor cursor = myDB.rawQuery("SELECT *  FROM recentfavourite ORDER BY auto_id DESC", null);

        if (cursor.moveToFirst()) {
            do {
                Video video = new Video();
                video.setId(cursor.getString(cursor.getColumnIndexOrThrow("id")));
                video.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
                video.setThumbnail(cursor.getString(cursor.getColumnIndexOrThrow("image")));
                // The rate column is mapped onto the video's view count.
                video.setViews(cursor.getString(cursor.getColumnIndexOrThrow("rate")));
                video.setType(cursor.getString(cursor.getColumnIndexOrThrow("type")));
                video.setVideoId(cursor.getString(cursor.getColumnIndexOrThrow("playid")));
                video.setDuration(cursor.getString(cursor.getColumnIndexOrThrow("time")));
                video.setCategoryName(cursor.getString(cursor.getColumnIndexOrThrow("cname")));
                videos.add(video);
            } while (cursor.moveToNext());
        }
        cursor.close();
        myDB.close();
        return videos;
    }

}
