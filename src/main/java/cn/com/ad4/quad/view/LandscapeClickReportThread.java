/*
 * A thread carrying one click report for QuadLandscapeActivity. run fills the macros in the entry
 * at index and pings it with the activity's userAgent.
 */
package cn.com.ad4.quad.view;

import cn.com.ad4.quad.base.AdRequester;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Sends one click report URL, the entry at index, with the click macros and times filled in. A bad
 * entry throws JSONException and is skipped silently.
 */
final class LandscapeClickReportThread
        extends Thread
{

  private QuadLandscapeActivity activity;
  private JSONArray array;
  private int index;
  private String downX, downY, upX, upY;
  private long startTime, endTime;

  /**
   * The times are kept as longs and become decimal text only when the macros are filled.
   */
  LandscapeClickReportThread( QuadLandscapeActivity activity, JSONArray array, int index, String downX, String downY, String upX, String upY, long startTime, long endTime)
  {
    this.activity = activity;
    this.array = array;
    this.index = index;
    this.downX = downX;
    this.downY = downY;
    this.upX = upX;
    this.upY = upY;
    this.startTime = startTime;
    this.endTime = endTime;
  }

  public final void run()
  {
    try
    {
      // The ABS_ macros receive the same relative coordinates as the A_ ones, since no absolute
      // values are passed in. replaceAll reads each name as a regex, and these plain names match
      // literally.
      AdRequester.pingUrl(array.getString(index).replaceAll("A_CLK_PNT_DOWN_X", downX)
              .replaceAll("A_CLK_PNT_DOWN_Y", downY)
              .replaceAll("A_CLK_PNT_UP_X", upX)
              .replaceAll("A_CLK_PNT_UP_Y", upY)
              .replaceAll("ABS_CLK_PNT_DOWN_X", downX)
              .replaceAll("ABS_CLK_PNT_DOWN_Y", downY)
              .replaceAll("ABS_CLK_PNT_UP_X", upX)
              .replaceAll("ABS_CLK_PNT_UP_Y", upY)
              .replaceAll("TIME_MS", startTime +"")
              .replaceAll("TIME_END_MS", endTime + ""), activity.userAgent);
    }
    catch (JSONException e)
    {
    }
  }
}
