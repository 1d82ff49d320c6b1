package cn.com.ad4.quad.base;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

final class QuadNativeAd$10 extends Thread {
   final Activity activity;
   private String absDownX;
   private String absDownY;
   private String absUpX;
   private String absUpY;
   final QuadNativeAd owner;
   private String timeEndMs;
   private String timeMs;
   private String downX;
   private String downY;
   private String upX;
   private String upY;

   QuadNativeAd$10(QuadNativeAd ad, String downX, String downY, String upX, String upY, String absDownX, String absDownY, String absUpX, String absUpY, String timeMs, String timeEndMs, Activity activity) {
      this.owner = ad;
      this.downX = downX;
      this.downY = downY;
      this.upX = upX;
      this.upY = upY;
      this.absDownX = absDownX;
      this.absDownY = absDownY;
      this.absUpX = absUpX;
      this.absUpY = absUpY;
      this.timeMs = timeMs;
      this.timeEndMs = timeEndMs;
      this.activity = activity;
   }

   @Override
   public void run() {
      String url = owner.adData.optString("req_download_url").replaceAll("A_CLK_PNT_DOWN_X", downX).replaceAll("A_CLK_PNT_DOWN_Y", downY).replaceAll("A_CLK_PNT_UP_X", upX).replaceAll("A_CLK_PNT_UP_Y", upY).replaceAll("ABS_CLK_PNT_DOWN_X", absDownX).replaceAll("ABS_CLK_PNT_DOWN_Y", absDownY).replaceAll("ABS_CLK_PNT_UP_X", absUpX).replaceAll("ABS_CLK_PNT_UP_Y", absUpY).replaceAll("TIME_MS", "" + this.timeMs).replaceAll("TIME_END_MS", "" + this.timeEndMs);
      String responseText = AdRequester.fetchText(url, owner.deviceInfo);
      JSONObject result = null;

      try {
         result = new JSONObject(responseText);
      } catch (JSONException e) {
         ;
      }

      if (result != null) {
         Looper.prepare();
         Message message = new Message();
         Handler handler = new QuadNativeAd$10$1(this, result);
         message.what = 1;
         handler.sendMessage(message);
         Looper.loop();
      }

   }
}
