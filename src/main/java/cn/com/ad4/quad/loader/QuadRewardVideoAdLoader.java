package cn.com.ad4.quad.loader;

import android.app.Activity;

import cn.com.ad4.quad.listener.QuadRewardVideoADListener;
import cn.com.ad4.quad.view.QuadRewardVideoAd;

public class QuadRewardVideoAdLoader {

    private Boolean debugMode=false;
    private Activity activity;
    private String adTag="";
    private String appId ="";
    private String posId ="";
    private String appSecret ="";
    private float width =0;
    private float height =0;
    private QuadRewardVideoADListener listener;
    private QuadRewardVideoAd rewardAd;

    public QuadRewardVideoAdLoader(Activity activity, Boolean debugMode, String sdkAppKey, String posId, String appSecret, String adTag, float width, float height, int type, QuadRewardVideoADListener listener){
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
     * Replaces any earlier rewardAd, so showAd only reaches the most recently loaded ad.
     */
    public void loadAds() {
        rewardAd = new QuadRewardVideoAd(activity);
        rewardAd.onCreate(debugMode, appId, posId, appSecret, adTag, width, height, 1, listener);
    }

    /**
     * Does nothing until loadAds has run at least once, since rewardAd starts null.
     */
    public void showAd(){
        if(rewardAd !=null){
            rewardAd.AdShow();
        }
    }

}
