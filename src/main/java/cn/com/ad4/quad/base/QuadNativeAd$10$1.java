package cn.com.ad4.quad.base;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

final class QuadNativeAd$10$1 extends Handler {
   private JSONObject result;
   private QuadNativeAd$10 owner;

   QuadNativeAd$10$1(QuadNativeAd$10 thread, JSONObject data) {
      this.owner = thread;
      this.result = data;
   }

   @Override
   public void handleMessage(Message message) {
      super.handleMessage(message);
      AdRequester.downloadFromReply(this.owner.activity, this.owner.owner.adData, this.owner.owner.deviceInfo, this.result);
   }
}
