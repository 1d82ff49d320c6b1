/*
 * Stores DownloadRecord rows in the download_info table of the database DatabaseHelper opens,
 * keyed by record id. save updates an existing row or inserts a new one. findById rebuilds a
 * record and drops rows whose file is gone. deleteById removes by id. save and deleteById each run
 * exists first, a separate query on the same id.
 */
package cn.com.ad4.quad.download.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

import cn.com.ad4.quad.download.DownloadRecord;

public final class DownloadDao {
    private SQLiteDatabase database;

    public DownloadDao(Context context) {
        // One writable handle is opened in the constructor and shared by every method for the
        // DAO's life.
        this.database = (new DatabaseHelper(context)).getWritableDatabase();
    }

    public final void save(DownloadRecord record) {
        // A null record is ignored without error.
        if (record != null) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("id", record.getId());
            contentValues.put("downloadUrl", record.getDownloadUrl());
            contentValues.put("filePath", record.getFilePath());
            contentValues.put("size", record.getSize());
            contentValues.put("downloadLocation", record.getDownloadLocation());
            contentValues.put("downloadStatus", record.getDownloadStatus());
            // Checking first means saving the same id twice updates the row instead of adding a
            // second one.
            if (this.exists(record.getId())) {
                this.database.update("download_info", contentValues, "id = ?", new String[]{record.getId()});
            } else {
                this.database.insert("download_info", null, contentValues);
            }

        }
    }

    public final DownloadRecord findById(String id) {
        Cursor cursor = this.database.query("download_info", null, " id = ? ", new String[]{id}, null, null, null);
        DownloadRecord downloadRecord = null;
        // Reads every matching row; if several share the id, the last one read is returned.
        while (cursor.moveToNext()) {
            downloadRecord = new DownloadRecord();
            downloadRecord.setId(cursor.getString(cursor.getColumnIndex("id")));
            downloadRecord.setDownloadUrl(cursor.getString(cursor.getColumnIndex("downloadUrl")));
            downloadRecord.setFilePath(cursor.getString(cursor.getColumnIndex("filePath")));
            downloadRecord.setSize(cursor.getLong(cursor.getColumnIndex("size")));
            downloadRecord.setDownloadLocation(cursor.getLong(cursor.getColumnIndex("downloadLocation")));
            downloadRecord.setDownloadStatus(cursor.getInt(cursor.getColumnIndex("downloadStatus")));
            // A row whose file is no longer on disk is deleted and null returned, the same result
            // as an id with no row.
            if(!new File(downloadRecord.getFilePath()).exists()){
                cursor.close();
                deleteById(id);
                return null;
            }

        }
        cursor.close();
        return downloadRecord;
    }

    public final void deleteById(String id) {
        if (this.exists(id)) {
            this.database.delete("download_info", "id = ?", new String[]{id});
        }

    }

    private final boolean exists(String id) {
        boolean found = false;
        Cursor cursor = this.database.query("download_info", null, " id = ? ", new String[]{id}, null, null, null);
        // One row is enough; moveToNext returns false on an empty result.
        if (cursor.moveToNext()) {
            found = true;
        }

        cursor.close();
        return found;
    }

}
