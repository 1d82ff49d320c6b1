/*
 * Sends the quarter-mark URL at one array index on a separate thread, with TIME_MS taken from the
 * timestamp the caller passed in.
 */
package cn.com.ad4.quad.view;

import cn.com.ad4.quad.base.AdRequester;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Sends one quarter URL. VIDEO_DURATION reads currentSecond when the thread runs, not when the
 * report was triggered.
 */
final class LandscapeQuarterReportThread
        extends Thread
{

  private QuadLandscapeActivity activity;
  private JSONArray array;
  private int index;
  private long timestamp;

  LandscapeQuarterReportThread( QuadLandscapeActivity activity, JSONArray array, int index, long timestamp)
  {
    this.activity = activity;
    this.array = array;
    this.index = index;
    this.timestamp = timestamp;
  }

  public final void run()
  {
    try
    {
      // TIME_MS is replaced first, then VIDEO_DURATION, in every occurrence. Example: timestamp
      // 7000 and currentSecond 4 turn t=TIME_MS&d=VIDEO_DURATION into t=7000&d=4.
      AdRequester.pingUrl(
              array.getString(index).replaceAll("TIME_MS", timestamp + "")
                      .replaceAll("VIDEO_DURATION", activity.currentSecond + ""), activity.userAgent);
    }
    catch (JSONException e)
    {
      // getString throws when the index has no value. Only a stack trace is printed, and no
      // request goes out.
      e.printStackTrace();
    }
  }
}
