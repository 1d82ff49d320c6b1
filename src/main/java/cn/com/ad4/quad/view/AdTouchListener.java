/*
 * Turns a touch sequence into one click. ACTION_DOWN stores view-relative and screen coordinates
 * plus the time in fields. ACTION_UP passes them, with the up values, to onClick as twenty
 * name/value strings. open then fills click_report and landing_url with those macros, sends the
 * reports, and passes the values on to AdClickHandler.
 */
package cn.com.ad4.quad.view;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import org.json.JSONObject;

import cn.com.ad4.quad.listener.ActionListener;

/**
 * Records a tap's down and up points and times, and hands them on as the click macros.
 */
abstract class AdTouchListener implements View.OnTouchListener {
    /**
     * These hold the values from the last ACTION_DOWN until the matching ACTION_UP reads them.
     */
    private int downX, downY, downRawX, downRawY;
    private long downTime;

    abstract void onClick(String... macros);

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = (int) event.getX();
            downY = (int) event.getY();
            downRawX = (int) event.getRawX();
            downRawY = (int) event.getRawY();
            downTime = System.currentTimeMillis();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            onClick("A_CLK_PNT_DOWN_X", "" + downX, "A_CLK_PNT_DOWN_Y", "" + downY,
                    "A_CLK_PNT_UP_X", "" + (int) event.getX(), "A_CLK_PNT_UP_Y", "" + (int) event.getY(),
                    "ABS_CLK_PNT_DOWN_X", "" + downRawX, "ABS_CLK_PNT_DOWN_Y", "" + downRawY,
                    "ABS_CLK_PNT_UP_X", "" + (int) event.getRawX(), "ABS_CLK_PNT_UP_Y", "" + (int) event.getRawY(),
                    "TIME_MS", "" + downTime, "TIME_END_MS", "" + System.currentTimeMillis());
        }
        // Returning true consumes every event, so the view keeps receiving the sequence up to
        // ACTION_UP.
        return true;
    }

    /**
     * Reports the click and opens the ad's deeplink or landing page.
     */
    static void open(Activity activity, JSONObject adData, String userAgent, String... m) {
        AdClickHandler.report(AdClickHandler.fill(adData.optJSONArray("click_report"), m), userAgent);
        // m must be the twenty-entry list built by onTouch; its odd indices hold the values in the
        // order handleClick expects. deeplink_url is passed unfilled, while deeplink_report is
        // filled inside handleClick. The listener given here ignores the outcome.
        new AdClickHandler().handleClick(activity, userAgent, adData.optString("deeplink_url"), AdClickHandler.fill(adData.optString("landing_url"), m),
                adData.optJSONArray("deeplink_report"), m[1], m[3], m[5], m[7], m[9], m[11], m[13], m[15], m[17], m[19],
                new ActionListener() {
                    @Override
                    public void onSuccess(Boolean result) {
                    }

                    @Override
                    public void onFailure(Boolean result) {
                    }
                });
    }
}
