// Plain stand-in for the GDT ad network SDK (not served by any registry, and an ad service is not rebuilt): loads native ads for a placement and answers on the main thread.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NativeAD {
    private final String appId;
    private final String posId;
    private final NativeAdListener listener;

    public interface NativeAdListener {
        void onADLoaded(List<NativeADDataRef> list);

        void onNoAD(AdError error);

        void onADError(NativeADDataRef ref, AdError error);

        void onADStatusChanged(NativeADDataRef ref);
    }

    public NativeAD(Context context, String appId, String posId, NativeAdListener listener) {
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD(int count) {
        new Handler(Looper.getMainLooper()).post(() -> {
            AdError error = AdError.check(appId, posId);
            if (error != null) {
                listener.onNoAD(error);
                return;
            }
            List<NativeADDataRef> list = new ArrayList<>();
            for (int i = 0; i < count; i++) list.add(new NativeADDataRef(posId));
            listener.onADLoaded(list);
        });
    }
}
