/*
 * A thread that pings one close-report URL, the entry at index, with the activity's userAgent. A
 * missing or non-string entry throws JSONException, and nothing is sent.
 */
package cn.com.ad4.quad.view;

import cn.com.ad4.quad.base.AdRequester;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Sends one close URL. TIME_MS is the shared timestamp and VIDEO_DURATION is durationSec.
 */
final class LandscapeCloseReportThread
        extends Thread
{

  private QuadLandscapeActivity activity;
  private JSONArray array;
  private int index;
  private long timestamp;

  LandscapeCloseReportThread( QuadLandscapeActivity activity, JSONArray array, int index, long timestamp)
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
      // durationSec is read from the activity when run executes, not when the thread is built.
      AdRequester.pingUrl(array.getString(index).replaceAll("TIME_MS", timestamp + "")
              .replaceAll("VIDEO_DURATION", activity.durationSec + ""), activity.userAgent);
    }
    catch (JSONException e)
    {
    }
  }
}
