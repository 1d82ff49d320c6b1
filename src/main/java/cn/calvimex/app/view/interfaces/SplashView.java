/*
 * Splash contract: shows an ad, ticks a countdown, then leaves for the main screen.
 */
package cn.calvimex.app.view.interfaces;

import com.corelibs.base.BaseView;

public interface SplashView extends BaseView {
    void renderAd();

    void renderTimeDown(int time);

    void toMain();
}
