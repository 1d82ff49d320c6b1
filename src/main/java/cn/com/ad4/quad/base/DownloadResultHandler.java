package cn.com.ad4.quad.base;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

/**
 * Created on DownloadRequestThread after Looper.prepare, so handleDownload runs on that thread.
 * The download starts from the response's "data" object with dstlink and clickid.
 */
final class DownloadResultHandler extends Handler {

    private DownloadRequestThread owner;
    private JSONObject object;

    DownloadResultHandler(DownloadRequestThread owner,JSONObject object){
        this.owner=owner;
        this.object=object;
    }

    @Override
    public void handleMessage(Message msg){
        super.handleMessage(msg);

        AdRequester.downloadFromReply(owner.activity,owner.owner.adData,owner.owner.userAgent,object);
    }
}
