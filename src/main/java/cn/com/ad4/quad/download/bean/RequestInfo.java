/*
 * Serializable pairing of a numeric dictate code with the DownloadInfo it applies to.
 */
package cn.com.ad4.quad.download.bean;

import java.io.Serializable;

public final class RequestInfo implements Serializable {
    private int dictate;
    private DownloadInfo downloadInfo;

    public final int getDictate() {
        return this.dictate;
    }

    public final void setDictate(int dictate) {
        this.dictate = dictate;
    }

    public final DownloadInfo getDownloadInfo() {
        return this.downloadInfo;
    }

    public final void setDownloadInfo(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    @Override
    public final String toString() {
        String text = " dictate描述错误  ";
        // 10 prints " loading " and 11 prints " pause "; any other code keeps the default text set
        // above.
        switch(this.dictate) {
            case 10:
                text = " loading ";
                break;
            case 11:
                text = " pause ";
        }
        return "RequestInfo{" +
                "dictate=" + text +
                ", downloadInfo=" + this.downloadInfo +
        '}';
    }

}
