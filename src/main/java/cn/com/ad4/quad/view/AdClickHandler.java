/*
 * Carries out an ad click and reports the outcome through an ActionListener. fill substitutes
 * macro names in one URL or in every URL of an array. report sends each URL of an array through
 * AdRequester.pingUrl, one new thread per URL. AdTouchListener and InterstitialDialog rely on
 * these same helpers.
 */
package cn.com.ad4.quad.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONArray;

import cn.com.ad4.quad.base.AdRequester;
import cn.com.ad4.quad.listener.ActionListener;

/**
 * Opens an ad's target: its deeplink when an app on the device resolves it (then each
 * deeplink_report is sent with the click's macros filled), otherwise its landing page.
 */
public class AdClickHandler {

    public void handleClick(Activity activity, String userAgent, String deeplinkUrl, String landingUrl, JSONArray deeplinkReport,
                            String downX, String downY, String upX, String upY, String absDownX, String absDownY, String absUpX, String absUpY,
                            String timeMs, String timeEndMs, ActionListener listener) {
        if (!TextUtils.isEmpty(deeplinkUrl)) {
            Intent deeplink = new Intent(Intent.ACTION_VIEW, Uri.parse(deeplinkUrl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The deeplink is started only when some activity resolves it; otherwise control falls
            // through to the landing page.
            if (!activity.getPackageManager().queryIntentActivities(deeplink, 0).isEmpty()) {
                activity.startActivity(deeplink);
                report(fill(deeplinkReport, "A_CLK_PNT_DOWN_X", downX, "A_CLK_PNT_DOWN_Y", downY, "A_CLK_PNT_UP_X", upX, "A_CLK_PNT_UP_Y", upY,
                        "ABS_CLK_PNT_DOWN_X", absDownX, "ABS_CLK_PNT_DOWN_Y", absDownY, "ABS_CLK_PNT_UP_X", absUpX, "ABS_CLK_PNT_UP_Y", absUpY,
                        "TIME_MS", timeMs, "TIME_END_MS", timeEndMs), userAgent);
                // Returning here keeps the landing page from also opening once the deeplink has
                // started.
                listener.onSuccess(true);
                return;
            }
        }
        // With no usable deeplink and no landing URL, the click fails with false and nothing
        // opens.
        if (TextUtils.isEmpty(landingUrl)) {
            listener.onFailure(false);
            return;
        }
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(landingUrl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        listener.onSuccess(true);
    }

    /**
     * Replaces each macro with its value: macros holds name, value, name, value...
     */
    static String fill(String url, String... macros) {
        // Macros are read in pairs. An odd trailing name has no value and is skipped; for example,
        // (a, 1, b) replaces only a. String.replace is literal, so names are not treated as regex.
        for (int i = 0; i + 1 < macros.length; i += 2) url = url.replace(macros[i], macros[i + 1]);
        return url;
    }

    static JSONArray fill(JSONArray urls, String... macros) {
        JSONArray filled = new JSONArray();
        // A null array yields an empty array, and every entry is read with optString before
        // filling.
        for (int i = 0; urls != null && i < urls.length(); i++) filled.put(fill(urls.optString(i), macros));
        return filled;
    }

    /**
     * Sends each URL of a report array on its own thread.
     */
    static void report(JSONArray urls, final String userAgent) {
        // A null array sends nothing. Each URL is held in its own final local, so every thread
        // pings its own entry.
        for (int i = 0; urls != null && i < urls.length(); i++) {
            final String url = urls.optString(i);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    AdRequester.pingUrl(url, userAgent);
                }
            }).start();
        }
    }
}
