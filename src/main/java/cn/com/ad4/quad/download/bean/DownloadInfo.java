/*
 * Serializable description of one download: source URL, target file and a settable action string.
 * URL and file are fixed once constructed.
 */
package cn.com.ad4.quad.download.bean;

import java.io.File;
import java.io.Serializable;

public final class DownloadInfo  implements Serializable {

    private String url;
    private File file;
    private String action;

    public DownloadInfo(String url,File file,String action) {
        this.url= url;
        this.file= file;
        this.action= action;
    }
    public final String getUrl() {
        return this.url;
    }

    public final File getFile() {
        return this.file;
    }

    public final String getAction() {
        return this.action;
    }

    public final void setAction(String action) {this. action = action;}

    @Override
    public final String toString() {
        return "DownloadInfo{" +
                "url='" + url + '\'' +
                ", file=" + file +
                ", action='" + action + '\'' +
                '}';
    }

    public final String buildKey() {
        return this.url +  this.file.getAbsolutePath();
    }


}
