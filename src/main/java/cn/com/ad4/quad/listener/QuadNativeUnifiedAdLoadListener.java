/*
 * Receives a loaded QuadNativeUnifiedAd, or the failure code and message on error.
 */
package cn.com.ad4.quad.listener;

import cn.com.ad4.quad.base.QuadNativeUnifiedAd;

public interface QuadNativeUnifiedAdLoadListener {
    void onAdLoadSuccess(QuadNativeUnifiedAd ad);

    void onAdLoadFailed(int code, String msg);
}
