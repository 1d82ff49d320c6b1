/*
 * Background thread that sends one deeplink tracking ping. It takes the URL at one index of a JSON
 * array, fills in the tap coordinates and the press and release times, and pings it with the
 * activity's user agent. QuadLandscapeActivity starts one of these per deeplink_report entry just
 * before it opens a deeplink.
 */
package cn.com.ad4.quad.view;

import cn.com.ad4.quad.base.AdRequester;

import org.json.JSONArray;
import org.json.JSONException;

final class LandscapeDeeplinkReportThread
		extends Thread
{

	private QuadLandscapeActivity activity;
	private JSONArray array;
	private int index;
	private String downX, downY, upX, upY, absDownX, absDownY, absUpX, absUpY;
	private long startTime, endTime;

  LandscapeDeeplinkReportThread( QuadLandscapeActivity activity, JSONArray array, int index, String downX, String downY, String upX, String upY, String  absDownX, String absDownY, String absUpX, String absUpY, long startTime, long endTime)
  {
    this.activity = activity;
    this.array = array;
    this.index = index;
    this.downX = downX;
    this.downY = downY;
    this.upX = upX;
    this.upY = upY;
    this.absDownX = absDownX;
    this.absDownY = absDownY;
    this.absUpX = absUpX;
    this.absUpY = absUpY;
    this.startTime = startTime;
    this.endTime = endTime;

  }

  public final void run()
  {
    try
    {
      // getString throws JSONException when the index holds no value, and the catch then drops
      // this ping. A_ placeholders take view-relative points and ABS_ placeholders take screen
      // points, both as the caller's strings.
      AdRequester.pingUrl(array.getString(index).replaceAll("A_CLK_PNT_DOWN_X", downX)
              .replaceAll("A_CLK_PNT_DOWN_Y", downY)
              .replaceAll("A_CLK_PNT_UP_X", upX)
              .replaceAll("A_CLK_PNT_UP_Y", upY)
              .replaceAll("ABS_CLK_PNT_DOWN_X", absDownX)
              .replaceAll("ABS_CLK_PNT_DOWN_Y", absDownY)
              .replaceAll("ABS_CLK_PNT_UP_X", absUpX)
              .replaceAll("ABS_CLK_PNT_UP_Y", absUpY)
              .replaceAll("TIME_MS", startTime +"")
              .replaceAll("TIME_END_MS", endTime + ""), activity.userAgent);
    }
    catch (JSONException e)
    {
    }
  }
}
