/*
 * Gathers the consent flag, tokens, app ids, placement, location and listener for a native view
 * ad, and loadAds hands them all to a new QuadNativeViewAd. The two constructors differ only in
 * the ad size: one fixes it at (-1, -2), the other takes the caller's QuadADSize. Neither
 * constructor stores requestType, and loadAds passes 1 as the request type.
 */
package cn.com.ad4.quad.loader;

import android.app.Activity;

import cn.com.ad4.quad.base.QuadADSize;
import cn.com.ad4.quad.listener.QuadNativeViewAdLoadListener;
import cn.com.ad4.quad.view.QuadNativeViewAd;

public class QuadNativeViewAdLoader {

    private Boolean agreed=false;
    private Activity activity;
    private String placementId="";
    private String accessToken ="";
    private String gdtAppId ="";
    private String appId ="";
    private float latitude =0;
    private float longitude =0;
    private QuadNativeViewAdLoadListener listener;

    public QuadNativeViewAdLoader(Activity activity, Boolean agreed, String accessToken, String gdtAppId, String appId, String placementId, float latitude, float longitude, int requestType, QuadNativeViewAdLoadListener listener){
        this.activity=activity;
        this.agreed=agreed;
        this.accessToken =accessToken;
        this.appId=appId;
        this.placementId=placementId;
        this.latitude=latitude;
        this.longitude=longitude;
        this.listener=listener;
        this.gdtAppId=gdtAppId;
        // Default size for callers that give none; the pair reaches onCreate unchanged through
        // mSmartSize.
        mSmartSize =new QuadADSize(-1, -2);
    }

    public QuadNativeViewAdLoader(Activity activity, Boolean agreed, String accessToken, String gdtAppId, String appId, String placementId, float latitude, float longitude, QuadADSize size, int requestType, QuadNativeViewAdLoadListener listener){
        this.activity=activity;
        this.agreed=agreed;
        this.accessToken =accessToken;
        this.appId=appId;
        this.placementId=placementId;
        this.latitude=latitude;
        this.longitude=longitude;
        this.listener=listener;
        this.gdtAppId=gdtAppId;
        mSmartSize=size;
    }

    /**
     * Declared after the constructors, but both of them assign it before loadAds can read it.
     */
    private QuadADSize mSmartSize;

    /**
     * Each call builds a fresh QuadNativeViewAd on the stored activity and keeps no reference to
     * it, so repeated calls start separate loads with the same settings and listener.
     */
    public void loadAds() {
        QuadNativeViewAd nativeViewAd = new QuadNativeViewAd(activity);
        nativeViewAd.onCreate(agreed, accessToken, gdtAppId, appId, placementId, latitude, longitude, 1,mSmartSize,listener);
    }
}
