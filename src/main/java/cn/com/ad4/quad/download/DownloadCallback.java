/*
 * Listener a download reports to, with success or failure.
 */
package cn.com.ad4.quad.download;

public interface DownloadCallback {
    void onSuccess();

    void onFailure();
}
