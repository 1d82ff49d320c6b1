/*
 * Handler that receives the parsed download reply on the worker thread that created it. It passes
 * the reply, with that thread's activity, ad object and user agent, to
 * AdRequester.downloadFromReply, and it ignores the message's content.
 */
package cn.com.ad4.quad.view;

import android.os.Handler;
import android.os.Message;

import cn.com.ad4.quad.base.AdRequester;

import org.json.JSONObject;

final class LandscapeDownloadReplyHandler
        extends Handler
{

  private LandscapeDownloadRequestThread owner;
  private JSONObject object;


  LandscapeDownloadReplyHandler(LandscapeDownloadRequestThread owner, JSONObject jsonObject)
  {
    this.owner = owner;
    this.object = jsonObject;
  }

  @Override
  public void handleMessage(Message msg) {
    super.handleMessage(msg);
    AdRequester.downloadFromReply(owner.activity, owner.adActivity.adObject, owner.adActivity.userAgent, object);
  }

}
