/*
 * Worker thread behind a download tap. It fills the ad's req_download_url with tap coordinates and
 * times, fetches the reply as text and, when that parses as a JSON object, hands it to
 * LandscapeDownloadReplyHandler. The handler runs on this thread's own looper, so the download
 * call happens off the main thread.
 */
package cn.com.ad4.quad.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.com.ad4.quad.base.AdRequester;

import org.json.JSONException;
import org.json.JSONObject;

final class LandscapeDownloadRequestThread
        extends Thread
{

  final QuadLandscapeActivity adActivity;
  private String downX, downY, upX, upY;
  private long startTime, endTime;
  final Activity activity;

  LandscapeDownloadRequestThread( QuadLandscapeActivity adActivity , String downX, String downY, String upX, String upY, long start, long end ,Activity activity)
  {
    this.adActivity = adActivity;
    this.downX = downX;
    this.downY = downY;
    this.upX = upX;
    this.upY = upY;
    this.startTime = start;
    this.endTime = end;
    this.activity = activity;
  }

  public final void run()
  {
    // The ABS_ placeholders get the same view-relative coordinates as the A_ ones, because no
    // screen coordinates are passed to this thread.
    String responseContent = AdRequester.fetchText(adActivity.adObject.optString("req_download_url")
            .replaceAll("A_CLK_PNT_DOWN_X", downX)
            .replaceAll("A_CLK_PNT_DOWN_Y", downY)
            .replaceAll("A_CLK_PNT_UP_X", upX)
            .replaceAll("A_CLK_PNT_UP_Y", upY)
            .replaceAll("ABS_CLK_PNT_DOWN_X", downX)
            .replaceAll("ABS_CLK_PNT_DOWN_Y", downY)
            .replaceAll("ABS_CLK_PNT_UP_X", upX)
            .replaceAll("ABS_CLK_PNT_UP_Y", upY)
            .replaceAll("TIME_MS", startTime+"")
            .replaceAll("TIME_END_MS", endTime+""), adActivity.userAgent);
    JSONObject jsonObject = null;
    try {
      jsonObject = new JSONObject(responseContent);
    } catch (JSONException e) {

    }
    if (jsonObject != null ) {
      // Looper.prepare must come before the handler is built: a Handler made without a looper
      // argument binds to the current thread's looper and fails when there is none. loop() then
      // dispatches the message on this thread.
      Looper.prepare();
      Message msg = new Message();
      Handler handler = new LandscapeDownloadReplyHandler(this, jsonObject);
      msg.what = 1;
      handler.sendMessage(msg);
      Looper.loop();
    }
  }

}
