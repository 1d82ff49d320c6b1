/*
 * Downloads one DownloadInfo over HTTP into its file and can resume a partial copy. The
 * constructor loads the DownloadRecord stored under info.buildKey(), or creates one, and marks it
 * waiting. run() asks for the remaining bytes with a Range header and writes from the saved
 * offset. After each buffer it saves the record through DownloadDao and broadcasts it. stop() only
 * sets a flag that the copy loop checks between buffers.
 */
package cn.com.ad4.quad.download.execute;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

import cn.com.ad4.quad.download.DownloadRecord;
import cn.com.ad4.quad.download.bean.DownloadInfo;
import cn.com.ad4.quad.download.db.DownloadDao;

/**
 * Downloads one file, continuing from the position DownloadDao recorded while the file is still
 * there. Each step is saved and broadcast with the Intent set by setIntent.
 */
public class DownloadTask implements Runnable {
    public static final int WAITING = 45;
    public static final int RUNNING = 44;
    public static final int FINISHED = 46;
    public static final int FAILED = 47;

    private final Context context;
    private final DownloadInfo info;
    private final DownloadDao dao;
    private final DownloadRecord record;
    private Intent intent;
    private volatile boolean stopped;

    public DownloadTask(Context context, DownloadInfo info, DownloadDao dao) {
        this.context = context;
        this.info = info;
        this.dao = dao;
        DownloadRecord saved = dao.findById(info.buildKey());
        if (saved == null) {
            saved = new DownloadRecord();
            saved.setId(info.buildKey());
            saved.setDownloadUrl(info.getUrl());
            saved.setFilePath(info.getFile().getAbsolutePath());
        }
        record = saved;
        record.setDownloadStatus(WAITING);
    }

    public int getStatus() {
        return record.getDownloadStatus();
    }

    public void setStatus(int status) {
        record.setDownloadStatus(status);
    }

    public DownloadRecord getInfo() {
        return record;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public void stop() {
        stopped = true;
    }

    @Override
    public void run() {
        setStatus(RUNNING);
        // If the file is gone, the saved offset no longer matches anything on disk, so the copy
        // starts again at byte 0.
        long position = info.getFile().exists() ? record.getDownloadLocation() : 0;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(info.getUrl()).openConnection();
            connection.setConnectTimeout(10000);
            if (position > 0) connection.setRequestProperty("Range", "bytes=" + position + "-");
            int code = connection.getResponseCode();
            // Any answer other than 206 means the server is sending the whole file, so writing
            // restarts at 0. For example, a server that ignores Range replies 200.
            if (code != HttpURLConnection.HTTP_PARTIAL) position = 0;
            if (code / 100 != 2) throw new IOException("HTTP " + code);
            // The total is the offset plus the bytes still to come. For example, resuming at 1000
            // with 500 bytes left gives 1500.
            record.setSize(position + connection.getContentLength());
            info.getFile().getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream();
                 RandomAccessFile out = new RandomAccessFile(info.getFile(), "rw")) {
                // Truncating to the offset drops stale bytes past it, left by an earlier partial
                // write or discarded by a full restart.
                out.setLength(position);
                out.seek(position);
                byte[] buffer = new byte[8192];
                int read;
                // stopped is volatile, so a stop() called from another thread is seen before the
                // next read.
                while (!stopped && (read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    position += read;
                    record.setDownloadLocation(position);
                    publish();
                }
            }
            // A stopped task goes back to WAITING rather than FINISHED, so a later run resumes
            // from the saved offset.
            setStatus(stopped ? WAITING : FINISHED);
        } catch (Exception e) {
            // Any exception, including the one thrown for a non-2xx code, marks the task failed.
            // The offset reached so far stays in the record.
            setStatus(FAILED);
        }
        // This runs on every exit path, so the final status is both saved and broadcast.
        publish();
    }

    private void publish() {
        dao.save(record);
        // The set Intent is copied for each broadcast, so the template itself is never changed.
        // Without setIntent, only the database save happens.
        if (intent != null) context.sendBroadcast(new Intent(intent).putExtra("download_extra", record));
    }
}
