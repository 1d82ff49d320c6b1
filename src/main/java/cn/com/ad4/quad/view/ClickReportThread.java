/*
 * Fills the touch macros in one click-report URL and sends it from a background thread.
 * QuadNativeView.onAdClick starts one instance per click_report entry, giving each the same array
 * and its own index.
 */
package cn.com.ad4.quad.view;

import cn.com.ad4.quad.base.AdRequester;

import org.json.JSONArray;
import org.json.JSONException;

// Sends one click report URL with the touch coordinates and times filled in.
final class ClickReportThread extends Thread {
    private JSONArray array;
    /**
     * Position of the URL to send; the entry is read only when run executes.
     */
    private int index;
    private String downX;
    private String downY;
    private String upX;
    private String upY;
    private String rawDownX;
    private String rawDownY;
    private String rawUpX;
    private String rawUpY;
    private String downTime;
    private String upTime;
    private QuadNativeView owner;
    ClickReportThread(QuadNativeView owner, JSONArray array, int index, String downX, String downY, String upX, String upY, String rawDownX, String rawDownY, String rawUpX, String rawUpY, String downTime, String upTime) {
        this.owner = owner;
        this.array = array;
        this.index = index;
        this.downX = downX;
        this.downY = downY;
        this.upX = upX;
        this.upY = upY;
        this.rawDownX = rawDownX;
        this.rawDownY = rawDownY;
        this.rawUpX = rawUpX;
        this.rawUpY = rawUpY;
        this.downTime = downTime;
        this.upTime = upTime;
    }
    @Override
    public void run() {
        String clickReportUrl;
        try {
            // None of the ten macro names occurs inside another, so the order of these calls does
            // not change the result. If getString throws, the empty catch drops this report with
            // no retry.
            clickReportUrl = array.getString(index).replaceAll("A_CLK_PNT_DOWN_X", downX)
                    .replaceAll("A_CLK_PNT_DOWN_Y", downY)
                    .replaceAll("A_CLK_PNT_UP_X", upX)
                    .replaceAll("A_CLK_PNT_UP_Y", upY)
                    .replaceAll("ABS_CLK_PNT_DOWN_X", rawDownX)
                    .replaceAll("ABS_CLK_PNT_DOWN_Y", rawDownY)
                    .replaceAll("ABS_CLK_PNT_UP_X", rawUpX)
                    .replaceAll("ABS_CLK_PNT_UP_Y", rawUpY)
                    .replaceAll("TIME_MS", downTime + "").replaceAll("TIME_END_MS", upTime + "");

            // Sent with the owning view's WebView user agent.
            AdRequester.pingUrl(clickReportUrl, owner.userAgent);
        } catch (JSONException e) {
        }
    }
}
