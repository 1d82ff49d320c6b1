package cn.com.ad4.quad.base;

import org.json.JSONArray;
import org.json.JSONException;

final class QuadNativeAd$7 extends Thread {
   private String absDownX;
   private String absDownY;
   private String absUpX;
   private String absUpY;
   private QuadNativeAd owner;
   private int index;
   private String timeEndMs;
   private String timeMs;
   private String downX;
   private String downY;
   private JSONArray urls;
   private String upX;
   private String upY;

   QuadNativeAd$7(QuadNativeAd ad, JSONArray urls, int index, String downX, String downY, String upX, String upY, String absDownX, String absDownY, String absUpX, String absUpY, String timeMs, String timeEndMs) {
      this.owner = ad;
      this.urls = urls;
      this.index = index;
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
   }

   @Override
   public void run() {
      try {
         AdRequester.pingUrl(urls.getString(index).replaceAll("A_CLK_PNT_DOWN_X", downX).replaceAll("A_CLK_PNT_DOWN_Y", downY).replaceAll("A_CLK_PNT_UP_X", upX).replaceAll("A_CLK_PNT_UP_Y", upY).replaceAll("ABS_CLK_PNT_DOWN_X", absDownX).replaceAll("ABS_CLK_PNT_DOWN_Y", absDownY).replaceAll("ABS_CLK_PNT_UP_X", absUpX).replaceAll("ABS_CLK_PNT_UP_Y", absUpY).replaceAll("TIME_MS", "" + timeMs).replaceAll("TIME_END_MS", "" + timeEndMs), owner.deviceInfo);
      } catch (JSONException e) {
         ;
      }

   }
}
