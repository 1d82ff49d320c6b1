/*
 * Takes the entry at index from the array, fills in the time macros and sends it on its own
 * thread. The caller only passes the shared timestamp and starts the thread.
 */
package cn.com.ad4.quad.view;

import cn.com.ad4.quad.base.AdRequester;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Sends one load-error URL. VIDEO_DURATION is currentSecond when the thread runs. A bad entry is
 * skipped silently.
 */
final class LandscapeLoadErrorReportThread
        extends Thread
{

  private QuadLandscapeActivity activity;
  private JSONArray array;
  private int index;
  private long timestamp;

  LandscapeLoadErrorReportThread( QuadLandscapeActivity activity, JSONArray array, int index, long timestamp)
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
      // replaceAll changes every occurrence of each macro name. Example: timestamp 5000 and
      // currentSecond 3 turn TIME_MS,VIDEO_DURATION into 5000,3. If getString throws, the error is
      // dropped without a trace.
      AdRequester.pingUrl(array.getString(index).replaceAll("TIME_MS", timestamp + "")
              .replaceAll("VIDEO_DURATION", activity.currentSecond + ""), activity.userAgent);
    }
    catch (JSONException e)
    {
    }
  }
}
