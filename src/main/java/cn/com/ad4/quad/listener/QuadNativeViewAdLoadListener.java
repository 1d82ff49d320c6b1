/*
 * Load, show and click callbacks for a native ad delivered as a QuadNativeView.
 */
package cn.com.ad4.quad.listener;

import cn.com.ad4.quad.view.QuadNativeView;

public interface QuadNativeViewAdLoadListener {
    void onADLoaded(QuadNativeView view);

    void onAdLoadFailed(int code, String msg);

    void onShowSuccess();

    void onShowFail();

    void onAdClick();
}
