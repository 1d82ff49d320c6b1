/*
 * Splash screen that decides whether to show an ad and then opens the main screen. init sizes the
 * ad container, creates the ad loader and fetches the app-management settings. On first launch it
 * also asks for ad consent and the phone-state permission. The backend answer and the stored
 * consent choose between loading a splash ad and SplashPresenter's fixed delay. The ad's
 * dismissal, the delay or a tap on skip can each lead to toMain. App.Is_Ad and the preference keys
 * isConfirm and initAuthority hold this state.
 */
package cn.calvimex.app.view.common;

import android.Manifest;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.ad4.quad.ad.QUAD;
import cn.com.ad4.quad.listener.QuadSplashAdLoadListener;
import cn.com.ad4.quad.loader.QuadSplashAdLoader;
import cn.com.ad4.quad.view.QuadSplashAd;
import cn.calvimex.app.App;
import cn.calvimex.app.MainActivity;
import cn.calvimex.app.R;
import cn.calvimex.app.Utils.StatusBarUtil;
import cn.calvimex.app.Utils.Util;
import cn.calvimex.app.http.BaseHttpCallback;
import cn.calvimex.app.http.BusinessRequest;
import cn.calvimex.app.http.JsonUtils;
import cn.calvimex.app.model.AppManageInfo;
import cn.calvimex.app.presenter.SplashPresenter;
import cn.calvimex.app.view.interfaces.SplashView;

import com.corelibs.base.BaseActivity;
import com.corelibs.utils.PreferencesHelper;
import com.gyf.immersionbar.ImmersionBar;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.IOException;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动页
 */

public class SplashActivity extends BaseActivity<SplashView, SplashPresenter> implements SplashView {


    /**
     * Skip label, bound and wired to skip by SplashActivity_ViewBinding; it counts down the
     * seconds once an ad is ready.
     */
    TextView tvSkip;
    /**
     * Container the splash ad view is placed in; its height is set in init.
     */
    FrameLayout frAd;
    private QuadSplashAdLoader splashAdLoader;
    /**
     * 主线程Handler引用
     */
    protected Handler mHandler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setTranslucent(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        int notchHeight = ImmersionBar.getNotchHeight(this);
        View v = findViewById(R.id.v_status);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v.getLayoutParams();
        params.height = notchHeight;
        v.setLayoutParams(params);
        // The ad area's height is the device width times 1.78, truncated by the int cast: a width
        // of 1080 gives 1922.4, so 1922.
        double height = Util.getDeviceWidth(this) * 1.78;
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) frAd.getLayoutParams();  //取控件frAd当前的布局参数
        param.height = (int)height;
        frAd.setLayoutParams(param);              //使设置好的布局参数应用到控件frAd
        // getAd also starts the backend request, so it runs on every launch, before the
        // first-launch prompts.
        getAd();

        // The consent and permission requests run only on the first launch. The flag is saved
        // right away, whatever the answers.
        if(TextUtils.isEmpty(PreferencesHelper.getData("initAuthority"))){
            askConsent();
            initAuthority();
            PreferencesHelper.saveData("initAuthority","true"); /*保存值*/
        }
    }

    /**
     * Ads load only once the user has agreed; agreeing stores "isConfirm".
     */
    private void askConsent() {
        // The dialog cannot be cancelled. Declining stores nothing, so isConfirm stays empty and
        // no ad loads. isConfirm is read when the backend response is handled, so agreeing after
        // that point affects only later launches.
        new AlertDialog.Builder(this)
                .setTitle("个性化广告")
                .setMessage("是否同意本应用向您展示广告？")
                .setCancelable(false)
                .setPositiveButton("同意", (dialog, which) -> PreferencesHelper.saveData("isConfirm", "true"))
                .setNegativeButton("不同意", null)
                .show();
    }

    @Override
    protected SplashPresenter createPresenter() {
        return new SplashPresenter();
    }

    public void skip(){
        presenter.skip();
    }

    public void  getAd(){
        // Only the loader is created here; no ad is requested until getData's handler calls
        // loadAds.
        splashAdLoader = QUAD.getSplashAdLoader(this, "219901", new QuadSplashAdLoadListener() {
            @Override
            public void onAdReady(QuadSplashAd quadSplashAd) {
                runOnUiThread(() -> {
                    // Removing the view first keeps a repeated ready callback from adding the same
                    // ad view to frAd twice, which addView would reject.
                    frAd.removeView(quadSplashAd);
                    frAd.addView(quadSplashAd);
                    // renderAd starts only the per-second skip label. Navigation then comes from
                    // the ad's dismissal or a tap on skip.
                    renderAd();
                });
            }

            @Override
            public void onAdClick() {
            }

            @Override
            public void onAdFailed(int errorCode, String errorMsg) {
                Log.e("AD_DEMO",errorCode+"code "+errorMsg + "ms");
                // A failed ad falls back to the fixed five-second delay.
                presenter.countDown();
            }

            @Override
            public void onAdDismissed() {
                toMain();
            }

            @Override
            public void onAdShowed() {

            }
        });

        // Runs after splashAdLoader is assigned, so the response handler can find the loader.
        getData();

    }
    /*访问后台*/
    public void getData() {
        // Only a response with code 200 is acted on; other codes do nothing here, and a network
        // failure runs the countdown. The Thread object is used only as a Runnable: mHandler runs
        // it on the main thread, and it is never started.
        // The setting calvimex.appmanage.root points the request at another backend.
        BusinessRequest.requestGet(System.getProperty("calvimex.appmanage.root", "http://203.0.113.10:4300/") + "backend/getAppManageInfo?bundle=cn.calvimex.app&os=android", new BaseHttpCallback() {
            @Override
            public void onResponse(String result, String json) {
                mHandler.post(new Thread(){
                    @Override
                    public void run() {
                        try {
                            // A body that is not valid JSON throws JSONException, which is only
                            // printed, so neither the ad nor the countdown starts from this
                            // response.
                            JSONObject jsonObject = new JSONObject(result);
                            int code = jsonObject.optInt("code");
                            if(code == 200){
                                // The same body is parsed again into AppManageInfo. A null result
                                // or an empty data list turns ads off and runs the countdown.
                                AppManageInfo appManageInfo = (AppManageInfo) JsonUtils.jsonToObject(result, AppManageInfo.class);
                                if(appManageInfo != null && appManageInfo.getData() != null && !appManageInfo.getData().isEmpty()){
                                    // Only the first data entry is read, and reqAd == 1 turns ads
                                    // on. Without an entry the ads stay off.
                                    if (((AppManageInfo.DataBean) appManageInfo.getData().get(0)).getReqAd() == 1) {
                                        App.Is_Ad = true;
                                        // An ad loads only if the loader exists and isConfirm
                                        // holds a non-empty value. Otherwise the fixed delay runs,
                                        // even though Is_Ad is true.
                                        if(splashAdLoader != null & !TextUtils.isEmpty(PreferencesHelper.getData("isConfirm")) & App.Is_Ad){
                                            splashAdLoader.loadAds();
                                        }else{
                                            presenter.countDown();
                                        }
                                    } else {
                                        // Any other reqAd value turns ads off and falls back to
                                        // the delay.
                                        App.Is_Ad = false;
                                        presenter.countDown();
                                    }
                                }else{
                                    App.Is_Ad = false;
                                    presenter.countDown();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            @Override
            public void onFailure(IOException ex, Call call) {
                // Without an answer the ads stay off and the countdown leads on.
                mHandler.post(() -> presenter.countDown());
            }
        });
    }
    /**
     * 渲染广告
     */

    @Override
    public void renderAd() {
        // After this the label reads "5 跳过", then "4 跳过", and so on down to "0 跳过", one step per
        // second.
        presenter.countDownWithSecond();
    }

    @Override
    public void toMain() {
        // Skip, the countdown and the ad's end may each lead here; only the first one opens main.
        if (isFinishing()) return;
        // finish removes the splash screen from the back stack, so pressing Back on the main
        // screen does not return here.
        startActivity(MainActivity.getLaunchIntent(getViewContext()));
        finish();
    }

    @Override
    public void renderTimeDown(int num) {
        tvSkip.setText(String.valueOf(num +" 跳过"));
    }

    private void initAuthority() {
        RxPermissions rxPermissions = new RxPermissions(this);
        // Only a denial starts the countdown, and that delay runs alongside whatever path the
        // backend response chose.
        rxPermissions.request(Manifest.permission.READ_PHONE_STATE
        )
                .subscribe(granted -> {
                    if (!granted) {
                        presenter.countDown();
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_splash;
    }
}
