/*
 * Opens the SQLite file quad_download.db at version 1. On first creation it makes the
 * download_info table, whose columns mirror the fields of DownloadRecord.
 */
package cn.com.ad4.quad.download.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database behind DownloadDao, with its one table download_info.
 */
class DatabaseHelper extends SQLiteOpenHelper {
    DatabaseHelper(Context context) {
        super(context, "quad_download.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE download_info (id TEXT, downloadUrl TEXT, filePath TEXT, size INTEGER, downloadLocation INTEGER, downloadStatus INTEGER)");
    }

    /**
     * Left empty, so raising the version number leaves the existing table and rows unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
