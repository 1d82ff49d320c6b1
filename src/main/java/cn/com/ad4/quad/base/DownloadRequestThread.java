/*
 * Requests a download address off the UI thread: run fills the click macros into the ad's
 * req_download_url, fetches the reply text and, if it parses as a JSON object, hands it to a
 * DownloadResultHandler. That handler starts the download through AdRequester.downloadFromReply.
 * The owner and activity fields are package-visible so the handler can read the ad data, user
 * agent and activity from this thread object.
 */
package cn.com.ad4.quad.base;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

final class DownloadRequestThread extends Thread {

    final QuadNativeUnifiedAd owner;
    private String downX;
    private String downY;
    private String upX;
    private String upY;
    private  String absDownX;
    private String absDownY;
    private String absUpX;
    private String absUpY;
    private  String timeMs;
    private String timeEndMs;
    final Activity activity;

    DownloadRequestThread(QuadNativeUnifiedAd owner,String downX, String downY, String upX, String upY, String absDownX,
                          String absDownY, String absUpX, String absUpY, String timeMs, String timeEndMs,Activity activity){
        this.owner=owner;

        this.downX=downX;
        this.downY=downY;
        this.upX=upX;
        this.upY=upY;
        this.absDownX=absDownX;
        this.absDownY=absDownY;
        this.absUpX=absUpX;
        this.absUpY=absUpY;
        this.timeMs=timeMs;
        this.timeEndMs=timeEndMs;

        this.activity=activity;

    }


    @Override
    public void run() {

        String url = owner.adData.optString("req_download_url");

        url = url.replaceAll("A_CLK_PNT_DOWN_X",downX);
        url = url.replaceAll("A_CLK_PNT_DOWN_Y",downY);
        url = url.replaceAll("A_CLK_PNT_UP_X",upX);
        url = url.replaceAll("A_CLK_PNT_UP_Y",upY);
        url = url.replaceAll("ABS_CLK_PNT_DOWN_X",absDownX);
        url = url.replaceAll("ABS_CLK_PNT_DOWN_Y",absDownY);
        url = url.replaceAll("ABS_CLK_PNT_UP_X",absUpX);
        url = url.replaceAll("ABS_CLK_PNT_UP_Y",absUpY);
        url = url.replaceAll("TIME_MS",timeMs+"");
        url = url.replaceAll("TIME_END_MS",timeEndMs+"");

        // A reply that is not a JSON object leaves returnData null, and the thread then ends
        // without starting any download.
        String result = AdRequester.fetchText(url,owner.userAgent);
        JSONObject returnData = null;
        try {
           returnData = new JSONObject(result);
        }catch(JSONException e){

        }
        if(returnData!=null){
            // Looper.prepare must run before the handler is built, because a Handler made without
            // an explicit looper binds to the current thread's looper; loop then processes the
            // queued message on this same thread.
            Looper.prepare();
            Message message = new Message();
            Handler handler = new DownloadResultHandler(this,returnData);
            message.what=1;
            handler.sendMessage(message);
            Looper.loop();
        }
    }


}
