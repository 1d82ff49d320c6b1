package cn.com.ad4.quad.loader;

import android.app.Activity;

import cn.com.ad4.quad.base.QuadADSize;
import cn.com.ad4.quad.listener.QuadNativeViewAdLoadListener;
import cn.com.ad4.quad.view.QuadNativeViewAd;

/**
 * Holds the settings for one native view ad request and passes them to QuadNativeViewAd when
 * loadAds runs.
 */
public class QuadNativeViewAdLoader {

    private Boolean debugMode=false;
    private Activity activity;
    private String adTag="";
    private String appId ="";
    private String posId ="";
    private String appSecret ="";
    private float width =0;
    private float height =0;
    private QuadNativeViewAdLoadListener listener;

    public QuadNativeViewAdLoader(Activity activity, Boolean debugMode, String sdkAppKey, String posId, String appSecret, String adTag, float width, float height, int type, QuadNativeViewAdLoadListener listener){
        this.activity=activity;
        this.debugMode=debugMode;
        this.appId =sdkAppKey;
        this.appSecret=appSecret;
        this.adTag=adTag;
        this.width=width;
        this.height=height;
        this.listener=listener;
        this.posId=posId;
        // Without an explicit size, QuadADSize(-1, -2) is passed on; the other constructor passes
        // the caller's size as given.
        mSmartSize =new QuadADSize(-1, -2);
    }

    public QuadNativeViewAdLoader(Activity activity, Boolean debugMode, String sdkAppKey, String posId, String appSecret, String adTag, float width, float height, QuadADSize size, int type, QuadNativeViewAdLoadListener listener){
        this.activity=activity;
        this.debugMode=debugMode;
        this.appId =sdkAppKey;
        this.appSecret=appSecret;
        this.adTag=adTag;
        this.width=width;
        this.height=height;
        this.listener=listener;
        this.posId=posId;
        mSmartSize=size;
    }

    private QuadADSize mSmartSize;

    /**
     * Each call builds a new QuadNativeViewAd that is not kept, so repeated calls create separate
     * ads.
     */
    public void loadAds() {
        QuadNativeViewAd nativeViewAd = new QuadNativeViewAd(activity);
        nativeViewAd.onCreate(debugMode, appId, posId, appSecret, adTag, width, height, 1,mSmartSize,listener);
    }
}
