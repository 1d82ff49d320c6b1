package cn.com.ad4.quad.view;

import android.os.Handler;
import android.os.Message;

import cn.com.ad4.quad.base.AdRequester;

import org.json.JSONObject;

// Starts the download with the link and click id returned by the download request.
final class DownloadHandler extends Handler {
    private JSONObject json;
    private DownloadUrlThread owner;
    DownloadHandler(DownloadUrlThread owner, JSONObject json) {
        this.owner = owner;
        this.json = json;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        AdRequester.downloadFromReply(owner.activity, owner.owner.currentAd, owner.owner.userAgent, json);
    }
}
