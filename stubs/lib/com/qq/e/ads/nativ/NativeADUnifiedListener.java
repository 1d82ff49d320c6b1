// Plain stand-in for the GDT ad network SDK (not served by any registry, and an ad service is not rebuilt): the answer to a unified native ad load.
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

import java.util.List;

public interface NativeADUnifiedListener {
    void onADLoaded(List<NativeUnifiedADData> list);

    void onNoAD(AdError error);
}
