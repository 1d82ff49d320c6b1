package cn.com.ad4.quad.loader;

import android.app.Activity;

import cn.com.ad4.quad.view.QuadSplashAd;
import cn.com.ad4.quad.listener.QuadSplashAdLoadListener;

public class QuadSplashAdLoader {

    private Boolean debugMode=false;
    private Activity activity;
    private String adTag="";
    private String appId ="";
    private String posId ="";
    private String appSecret ="";
    private float width =0;
    private float height =0;
    private QuadSplashAdLoadListener listener;

    public QuadSplashAdLoader(Activity activity, Boolean debugMode, String sdkAppKey, String posId, String appSecret, String adTag, float width, float height, int type, QuadSplashAdLoadListener listener){
        this.activity=activity;
        this.debugMode=debugMode;
        this.appId =sdkAppKey;
        this.appSecret=appSecret;
        this.adTag=adTag;
        this.width=width;
        this.height=height;
        this.listener=listener;
        this.posId=posId;
    }

    /**
     * Each call builds a new QuadSplashAd that is not kept, so repeated calls create separate ads.
     */
    public void loadAds() {
        QuadSplashAd ad = new QuadSplashAd(activity);
        ad.onCreate(debugMode, appId, posId, appSecret, adTag, width, height, 1, listener);
    }
}
