package cn.com.ad4.quad.loader;

import android.app.Activity;

import cn.com.ad4.quad.view.QuadInterstitialAd;
import cn.com.ad4.quad.listener.QuadInterstitialAdLoadListener;

public class QuadInterstitialAdLoader {

    private Boolean debugMode=false;
    private Activity activity;
    private String adTag="";
    private String appId ="";
    private String posId ="";
    private String appSecret ="";
    private float width =0;
    private float height =0;
    private QuadInterstitialAdLoadListener listener;

    public QuadInterstitialAdLoader(Activity activity, Boolean debugMode, String sdkAppKey, String posId, String appSecret, String adTag, float width, float height, int type, QuadInterstitialAdLoadListener listener){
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
     * Each call builds a new QuadInterstitialAd that is not kept, so repeated calls create separate ads.
     */
    public void loadAds() {
        QuadInterstitialAd ad = new QuadInterstitialAd(activity);
        ad.onCreate(debugMode, appId, posId, appSecret, adTag, width, height, 1, listener);
    }
}
