package cn.com.ad4.quad.base;

import android.app.Activity;
import android.content.DialogInterface;

import org.json.JSONObject;

final class DownloadConfirmListener implements DialogInterface.OnClickListener {
    private Activity activity;
    private JSONObject config;
    private String title;
    private String url;
    private String referer;

    DownloadConfirmListener(Activity activity, JSONObject config, String title, String url, String referer) {
        this.activity = activity;
        this.config = config;
        this.title = title;
        this.url = url;
        this.referer = referer;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        AdRequester.startDownload(this.activity, this.config, this.title, this.url, this.referer);
    }
}
