/*
 * Sends one click report in the background: run takes the URL at position index of a report array,
 * fills the click-coordinate and timing macros with the values given at construction, and pings it
 * with the owning ad's user agent. QuadNativeUnifiedAd starts one such thread per entry of its
 * click_report array.
 */
package cn.com.ad4.quad.base;

import org.json.JSONArray;
import org.json.JSONException;

final class ClickReportThread extends Thread{

    private QuadNativeUnifiedAd owner;
    private JSONArray array;
    private int index;

    private String downX;
    private String downY;
    private String upX;
    private String upY;

    private String absDownX;
    private String absDownY;
    private String absUpX;
    private String absUpY;
    private String timeMs;
    private String timeEndMs;

    ClickReportThread(QuadNativeUnifiedAd owner,JSONArray array,int index,String downX, String downY, String upX, String upY, String absDownX,
                      String absDownY, String absUpX, String absUpY, String timeMs, String timeEndMs){
        this.owner=owner;
        this.array=array;
        this.index=index;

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

    }


    @Override
    public void run() {
        try {
            // getString throws JSONException when index is past the end or the entry is missing;
            // the empty catch below then drops this report without sending anything.
            String url = array.getString(index);

            // No macro name occurs inside another, so the order of these ten replacements does not
            // change the resulting URL.
            url = url.replaceAll("A_CLK_PNT_DOWN_X", downX);
            url = url.replaceAll("A_CLK_PNT_DOWN_Y", downY);
            url = url.replaceAll("A_CLK_PNT_UP_X", upX);
            url = url.replaceAll("A_CLK_PNT_UP_Y", upY);
            url = url.replaceAll("ABS_CLK_PNT_DOWN_X", absDownX);
            url = url.replaceAll("ABS_CLK_PNT_DOWN_Y", absDownY);
            url = url.replaceAll("ABS_CLK_PNT_UP_X", absUpX);
            url = url.replaceAll("ABS_CLK_PNT_UP_Y", absUpY);
            url = url.replaceAll("TIME_MS", timeMs + "");
            url = url.replaceAll("TIME_END_MS", timeEndMs + "");

            AdRequester.pingUrl(url,owner.userAgent);
        }catch (JSONException e){}
    }

}
