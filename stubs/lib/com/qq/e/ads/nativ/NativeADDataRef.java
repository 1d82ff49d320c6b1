// Plain stand-in for the GDT ad network SDK (not served by any registry, and an ad service is not rebuilt): one native ad's data, built from its placement id.
package com.qq.e.ads.nativ;

import android.view.View;

public class NativeADDataRef {
    private final String posId;

    public NativeADDataRef(String posId) {
        this.posId = posId;
    }

    public String getIconUrl() {
        return "gdt://" + posId + "/icon.png";
    }

    public String getImgUrl() {
        return "gdt://" + posId + "/image.png";
    }

    public String getTitle() {
        return "GDT " + posId;
    }

    public String getDesc() {
        return "GDT ad for " + posId;
    }

    public void onExposured(View view) {
    }

    public void onClicked(View view) {
    }
}
