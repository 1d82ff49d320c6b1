/*
 * Splash ad callbacks: ready with the ad, shown, clicked, dismissed, or failed.
 */
package cn.com.ad4.quad.listener;

import cn.com.ad4.quad.view.QuadSplashAd;

public interface QuadSplashAdLoadListener {
    void onAdReady(QuadSplashAd ad);

    void onAdClick();

    void onAdFailed(int code, String msg);

    void onAdDismissed();

    void onAdShowed();
}
