package cn.com.ad4.quad.loader;

import android.app.Activity;

import cn.com.ad4.quad.listener.QuadBannerAdLoadListener;

/**
 * Holds the settings of one banner ad request. The SDK has no banner ad to load with them.
 */
public class QuadBannerAdLoader {

    private Boolean debugMode=false;
    private Activity activity;
    private String adTag="";
    private String appId ="";
    private String posId ="";
    private String appSecret ="";
    private float width =0;
    private float height =0;
    private QuadBannerAdLoadListener listener;

    public QuadBannerAdLoader(Activity activity, Boolean debugMode, String sdkAppKey, String posId, String appSecret, String adTag, float width, float height, QuadBannerAdLoadListener listener){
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
}
