// Plain stand-in for the GDT ad network SDK (not served by any registry, and an ad service is not rebuilt): a unified native ad that reports exposure when bound and a click when a bound view is tapped.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.List;

public class NativeUnifiedADData extends NativeADDataRef {
    private NativeADEventListener listener;

    public NativeUnifiedADData(String posId) {
        super(posId);
    }

    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams params, List<View> clickableViews) {
        container.post(() -> {
            if (listener != null) listener.onADExposed();
        });
        for (View view : clickableViews) {
            view.setOnClickListener(v -> {
                if (listener != null) listener.onADClicked();
            });
        }
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        listener = null;
    }

    public void resume() {
    }
}
