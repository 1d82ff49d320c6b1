// Plain stand-in for the GDT ad network SDK (not served by any registry, and an ad service is not rebuilt): an express ad's view, showing the ad's title.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.TextView;

public class NativeExpressADView extends TextView {
    public NativeExpressADView(Context context, String posId) {
        super(context);
        setText(new NativeADDataRef(posId).getTitle());
    }
}
