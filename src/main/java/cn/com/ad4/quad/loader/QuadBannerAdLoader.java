/*
 * Keeps a banner request's consent flag, token, app ids, placement, coordinates and listener in
 * private fields. Nothing in the class reads these fields back.
 */
package cn.com.ad4.quad.loader;

import android.app.Activity;

import cn.com.ad4.quad.listener.QuadBannerAdLoadListener;

/**
 * Holds the settings of one banner ad request. The SDK has no banner ad to load with them.
 */
public class QuadBannerAdLoader {

    private Boolean agreed=false;
    private Activity activity;
    private String placementId="";
    private String accessToken ="";
    private String gdtAppId ="";
    private String appId ="";
    private float latitude =0;
    private float longitude =0;
    private QuadBannerAdLoadListener listener;

    /**
     * Each argument is stored exactly as given. Passing null replaces the empty-string or zero
     * default.
     */
    public QuadBannerAdLoader(Activity activity, Boolean agreed, String accessToken, String gdtAppId, String appId, String placementId, float latitude, float longitude, QuadBannerAdLoadListener listener){
        this.activity=activity;
        this.agreed=agreed;
        this.accessToken =accessToken;
        this.appId=appId;
        this.placementId=placementId;
        this.latitude=latitude;
        this.longitude=longitude;
        this.listener=listener;
        this.gdtAppId=gdtAppId;
    }
}
