/*
 * Callbacks for a native ad's exposure, its click, and an error with code and message.
 */
package cn.com.ad4.quad.listener;

public interface QuadNativeADEventListener {
    void onADExposed();

    void onADClicked();

    void onADError(int code, String msg);
}
