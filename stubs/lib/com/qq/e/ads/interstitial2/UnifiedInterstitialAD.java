// Plain stand-in for the GDT ad network SDK (not served by any registry, and an ad service is not rebuilt): an interstitial that loads for a placement and, shown, opens and is exposed.
package com.qq.e.ads.interstitial2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {
    private final String appId;
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public UnifiedInterstitialAD(Context context, String appId, String posId, UnifiedInterstitialADListener listener) {
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        handler.post(() -> {
            AdError error = AdError.check(appId, posId);
            if (error != null) listener.onNoAD(error);
            else listener.onADReceive();
        });
    }

    public void show() {
        handler.post(() -> {
            listener.onADOpened();
            listener.onADExposure();
        });
    }
}
