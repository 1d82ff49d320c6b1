package cn.com.ad4.quad.base;

import org.json.JSONArray;
import org.json.JSONException;

final class QuadNativeAd$9 extends Thread {
   private String downX;
   private String downY;
   private int index;
   private QuadNativeAd owner;
   private JSONArray urls;
   private String upX;
   private String upY;

   QuadNativeAd$9(QuadNativeAd ad, JSONArray urls, int index, String downX, String downY, String upX, String upY) {
      this.owner = ad;
      this.urls = urls;
      this.index = index;
      this.downX = downX;
      this.downY = downY;
      this.upX = upX;
      this.upY = upY;
   }

   @Override
   public void run() {
      try {
         AdRequester.pingUrl(urls.getString(index).replaceAll("A_CLK_PNT_DOWN_X", downX).replaceAll("A_CLK_PNT_DOWN_Y", downY).replaceAll("A_CLK_PNT_UP_X", upX).replaceAll("A_CLK_PNT_UP_Y", upY), owner.deviceInfo);
      } catch (JSONException e) {
         ;
      }

   }
}
