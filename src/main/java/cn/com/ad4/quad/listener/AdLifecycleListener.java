/*
 * Callbacks for an ad's exposure, reward, click, completion, close and errors.
 */
package cn.com.ad4.quad.listener;

public interface AdLifecycleListener {
    void onExpose();

    void onReward();

    void onClick();

    void onComplete();

    void onClose();

    void onError(int code, String msg);
}
