package cn.calvimex.app.Utils;

import android.content.Context;

public class Util {
    /**
     * Screen width in pixels.
     */
    public static int getDeviceWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
