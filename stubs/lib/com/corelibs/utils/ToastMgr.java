// Stand-in for the corelibs utils library (not served by any registry): a toast from anywhere.
package com.corelibs.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastMgr {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx;
    }

    public static void show(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
