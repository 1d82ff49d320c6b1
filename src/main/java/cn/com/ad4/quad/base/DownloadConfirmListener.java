/*
 * Positive-button handler for the mobile-data download question. It keeps the activity, config,
 * user agent, resolved URL and click ID given by handleDownload, and when the user confirms it
 * passes them unchanged to AdRequester.startDownload, which starts the download thread.
 */
package cn.com.ad4.quad.base;

import android.app.Activity;
import android.content.DialogInterface;

import org.json.JSONObject;

final class DownloadConfirmListener implements DialogInterface.OnClickListener {
    private Activity activity;
    private JSONObject config;
    private String userAgent;
    private String url;
    private String clickId;

    DownloadConfirmListener(Activity activity, JSONObject config, String userAgent, String url, String clickId) {
        this.activity = activity;
        this.config = config;
        this.userAgent = userAgent;
        this.url = url;
        this.clickId = clickId;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        AdRequester.startDownload(this.activity, this.config, this.userAgent, this.url, this.clickId);
    }
}
