/*
 * A serializable value object holding one download's saved state. DownloadTask fills it while
 * copying, DownloadDao stores it, and it travels as the broadcast extra to anyone listening.
 */
package cn.com.ad4.quad.download;

import java.io.Serializable;

/**
 * One download as DownloadDao keeps it: the url, the file, its total size, the bytes written so
 * far and the status (45 waiting, 42 queued, 44 running, 46 finished, 47 failed).
 */
public class DownloadRecord implements Serializable {
    private String id;
    private String downloadUrl;
    private String filePath;
    private long size;
    /**
     * Byte offset written so far. DownloadTask resumes from here only while the target file still
     * exists.
     */
    private long downloadLocation;
    private int downloadStatus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getDownloadLocation() {
        return downloadLocation;
    }

    public void setDownloadLocation(long downloadLocation) {
        this.downloadLocation = downloadLocation;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    /**
     * These three getters are aliases: they return the same fields as getDownloadLocation, getSize
     * and getDownloadStatus.
     */
    public long getDownloadedSize() {
        return downloadLocation;
    }

    public long getTotalSize() {
        return size;
    }

    public int getStatus() {
        return downloadStatus;
    }
}
