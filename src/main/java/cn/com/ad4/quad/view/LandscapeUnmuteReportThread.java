/*
 * Sends one unmute tracking URL from a separate thread. The caller passes the URL array, the index
 * of the entry and the shared timestamp.
 */
package cn.com.ad4.quad.view;

import cn.com.ad4.quad.base.AdRequester;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Sends one unmute URL. TIME_MS is the shared timestamp and VIDEO_DURATION is always 0.
 */
final class LandscapeUnmuteReportThread
        extends Thread
{

  private QuadLandscapeActivity activity;
  private JSONArray array;
  private int index;
  private long timestamp;

  LandscapeUnmuteReportThread( QuadLandscapeActivity activity, JSONArray array, int index, long timestamp)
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
      // Example: timestamp 2500 turns TIME_MS-VIDEO_DURATION into 2500-0. If the index has no
      // entry, the JSONException is swallowed and nothing is sent.
      AdRequester.pingUrl(array.getString(index).replaceAll("TIME_MS", timestamp + "")
              .replaceAll("VIDEO_DURATION", "0"), activity.userAgent);
    }
    catch (JSONException e)
    {
    }
  }
}
