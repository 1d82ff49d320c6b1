/*
 * Fetches the ad's req_download_url off the UI thread and parses the reply as JSON. It then starts
 * the download from a message handled on this same worker thread. DownloadHandler reads owner and
 * activity from here, so both stay package-visible.
 */
package cn.com.ad4.quad.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.com.ad4.quad.base.AdRequester;

import org.json.JSONException;
import org.json.JSONObject;

// Requests the real download link, then hands the response to a handler on this thread's looper.
final class DownloadUrlThread extends Thread {
    private String downX;
    private String downY;
    private String upX;
    private String upY;
    final QuadNativeView owner;
    final Activity activity;
    DownloadUrlThread(QuadNativeView owner, String downX, String downY, String upX, String upY, Activity activity) {
        this.owner = owner;
        this.downX = downX;
        this.downY = downY;
        this.upX = upX;
        this.upY = upY;
        this.activity = activity;
    }
    @Override
    public void run() {
        final String result;
        String urlString = owner.currentAd.optString("req_download_url");
        // Only the four view-relative coordinate macros are filled; absolute-position and time
        // macros are left as they are.
        urlString = urlString.replaceAll("A_CLK_PNT_DOWN_X", downX).replaceAll("A_CLK_PNT_DOWN_Y", downY)
                .replaceAll("A_CLK_PNT_UP_X", upX).replaceAll("A_CLK_PNT_UP_Y", upY);

        result = AdRequester.fetchText(urlString, owner.userAgent);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(result);
        } catch (JSONException e) {
            // A reply that is not a JSON object only logs the trace; jsonObject stays null and no
            // download starts.
            e.printStackTrace();
        }
        if (jsonObject != null) {
            // prepare must come before DownloadHandler is built, because a Handler made with no
            // looper argument binds to the current thread's looper. loop then blocks and delivers
            // msg, and nothing in this class quits it.
            Looper.prepare();

            Message msg = new Message();
            Handler handler = new DownloadHandler(this, jsonObject);

            msg.what = 1;
            handler.sendMessage(msg);

            Looper.loop();
        }
    }
}
