package cn.com.ad4.quad.loader;

import android.app.Activity;

import cn.com.ad4.quad.base.QuadNativeAd;
import cn.com.ad4.quad.listener.QuadNativeAdLoadListener;

public class QuadNativeAdLoader {

    private Boolean debugMode=false;
    private Activity activity;
    private String adTag="";
    private String appId ="";
    private String posId ="";
    private String appSecret ="";
    private float width =0;
    private float height =0;
    private QuadNativeAdLoadListener listener;

    public QuadNativeAdLoader(Activity activity, Boolean debugMode, String sdkAppKey, String posId, String appSecret, String adTag, float width, float height, int type, QuadNativeAdLoadListener listener){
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
     * Each call builds a new QuadNativeAd that is not kept, so repeated calls create separate ads.
     */
    public void loadAds() {
        QuadNativeAd ad = new QuadNativeAd(activity);
        ad.onCreate(debugMode, appId, posId, appSecret, adTag, width, height, 1, listener);
    }
}
