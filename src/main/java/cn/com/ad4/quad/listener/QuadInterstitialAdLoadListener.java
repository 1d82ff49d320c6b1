/*
 * Interstitial callbacks; InterstitialDialog reports the first show, each tap and every close
 * through them.
 */
package cn.com.ad4.quad.listener;

import cn.com.ad4.quad.view.QuadInterstitialAd;

public interface QuadInterstitialAdLoadListener {
    void onAdReady(QuadInterstitialAd ad);

    void onAdFailed(int code, String msg);

    void onAdShowed();

    void onAdClick();

    void onAdClosed();
}
