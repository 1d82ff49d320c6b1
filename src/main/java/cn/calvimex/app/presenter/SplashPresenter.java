/*
 * Controls the splash screen's timing and the move to the main screen. countDown waits
 * TIME_APP_START_UP seconds and then runs isFirstOpen. countDownWithSecond sends the remaining
 * seconds to the view, and skip jumps ahead and cancels the delay. isFirstOpen records in
 * preferences that the app has started once, and both of its branches lead to view.toMain.
 */
package cn.calvimex.app.presenter;

import cn.calvimex.app.view.interfaces.SplashView;

import com.corelibs.base.BasePresenter;
import com.corelibs.subscriber.RxBusSubscriber;
import com.corelibs.utils.PreferencesHelper;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class SplashPresenter extends BasePresenter<SplashView> {
    public static final String KEY_APP_START_UP = "KEY_APP_START_UP";   //存储app第一次启动状态键
    public static final int TIME_APP_START_UP = 5; //启动页倒计时
    private Disposable subscription;

    @Override
    public void onStart() {

    }

    public void countDown(){ //倒计时结束后进入主页面
        // The Disposable is kept so that skip can cancel this pending navigation.
        subscription = makeDelay()
                .compose(this.<Object>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(o -> isFirstOpen());
    }

    /**
     * 时间倒数，显示跳过
     * (广告等)
     */
    public void countDownWithSecond(){
        // Emits 0, 1, 2 and so on, one second apart, starting at once. Each value is mapped to 5
        // minus the tick and the stream is cut at six items, so the view sees 5, 4, 3, 2, 1, 0
        // over five seconds. This ticker only updates the label and does not navigate.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .map(aLong -> (int) (TIME_APP_START_UP - aLong))
                .take(TIME_APP_START_UP + 1)
                .compose(this.<Integer>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxBusSubscriber<Integer>() {
                    @Override
                    public void receive(Integer integer) {
                        if(view != null) {
                            view.renderTimeDown(integer);
                        }
                    }
                });
    }

    public Observable<Object> makeDelay() {
        return Observable.just(new Object()).delay(TIME_APP_START_UP, TimeUnit.SECONDS);
    }

    public void isFirstOpen() {
        String isFirstOpen = PreferencesHelper.getData(KEY_APP_START_UP);
        // A missing value, or "true" in any letter case, counts as the first open. The flag is
        // then saved as "false", so later launches take the other branch.
        if (stringIsNull(isFirstOpen) || Boolean.valueOf(isFirstOpen)) {
            PreferencesHelper.saveData(KEY_APP_START_UP, "false");
            view.toMain();
        } else onNotFirstOpen();
    }

    private void onNotFirstOpen() {
        if(view == null) return;
        view.toMain();
    }

    public void skip() {
        isFirstOpen();
        // Only the countDown delay is disposed; the per-second ticker keeps running until the
        // activity is destroyed.
        if (subscription != null) {
            subscription.dispose();
        }
    }
}
