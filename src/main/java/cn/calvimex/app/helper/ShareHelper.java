/*
 * Shares a news article to WeChat as a web page link built from ROOT and the article id, with the
 * title and description as the card text. Each call creates a fresh API object and registers it
 * with WEIXIN_APP_ID. It then sends a request whose scene is the timeline when isTimeLine is true
 * and a single chat otherwise.
 */
package cn.calvimex.app.helper;

import android.content.Context;

import cn.calvimex.app.model.entity.News;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import static cn.calvimex.app.constant.Constants.WEIXIN_APP_ID;
import static cn.calvimex.app.constant.Url.ROOT;

public class ShareHelper {
    public static void ShareToFriendCircle(Context context, News news, boolean isTimeLine) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, WEIXIN_APP_ID);
        api.registerApp(WEIXIN_APP_ID);

        WXWebpageObject webPage = new WXWebpageObject();
        // The id follows the "#/detail_news/" fragment, so Nid "12" gives ROOT +
        // "takan/?from=singlemessage&isappinstalled=0#/detail_news/12".
        webPage.webpageUrl = ROOT + "takan/?from=singlemessage&isappinstalled=0#/detail_news/" + news.Nid;

        WXMediaMessage msg = new WXMediaMessage(webPage);
        msg.title = news.NTitle;
        msg.description = news.Discription;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = isTimeLine ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * Builds the same request from separate values, with a different path segment before the query
     * string.
     */
    public static void ShareToFriendCircle(Context context, String Nid, String NTitle, String Discription, boolean isTimeLine) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, WEIXIN_APP_ID);
        api.registerApp(WEIXIN_APP_ID);

        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = ROOT + "meishi/?from=singlemessage&isappinstalled=0#/detail_news/" + Nid;

        WXMediaMessage msg = new WXMediaMessage(webPage);
        msg.title = NTitle;
        msg.description = Discription;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = isTimeLine ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * Returns type followed by the current milliseconds, so "webpage" at 12345 gives
     * "webpage12345"; a null type gives the digits alone.
     */
    private static String buildTransaction(String type){
        return (null == type) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
