/*
 * Reward video callbacks for load, show, exposure, reward, click, completion, close and errors.
 */
package cn.com.ad4.quad.listener;

public interface QuadRewardVideoADListener {
    void onADLoad();

    void onADShow();

    void onADExpose();

    void onReward();

    void onADClick();

    void onVideoComplete();

    void onADClose();

    void onError(int code, String msg);
}
