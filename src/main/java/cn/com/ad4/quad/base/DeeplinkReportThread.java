/*
 * Pings one deeplink report URL on a background thread after filling only the four relative
 * click-point macros; absolute-coordinate and time macros are left as written. One instance is
 * started per entry of deeplink_report when an installed app accepts the deeplink.
 */
package cn.com.ad4.quad.base;

import org.json.JSONArray;
import org.json.JSONException;

final class DeeplinkReportThread extends Thread {

    private QuadNativeUnifiedAd owner;
    private JSONArray array;
    private int index;

    private String downX;
    private String downY;
    private String upX;
    private String upY;


    DeeplinkReportThread(QuadNativeUnifiedAd owner,JSONArray array,int index,String downX, String downY, String upX, String upY){
        this.owner=owner;
        this.array=array;
        this.index=index;

        this.downX=downX;
        this.downY=downY;
        this.upX=upX;
        this.upY=upY;
    }

    @Override
    public void run() {

        try {
            // A missing entry at index throws JSONException, which the catch swallows, so no
            // request is made.
            String url = array.getString(index);

            url = url.replaceAll("A_CLK_PNT_DOWN_X", downX);
            url = url.replaceAll("A_CLK_PNT_DOWN_Y", downY);
            url = url.replaceAll("A_CLK_PNT_UP_X", upX);
            url = url.replaceAll("A_CLK_PNT_UP_Y", upY);

            AdRequester.pingUrl(url,owner.userAgent);
        }catch (JSONException e){}
    }

}
