/*
 * Builds ad loaders of each format from process-wide static settings. Each getter returns null
 * while sdkState is zero or appId is empty. Otherwise it passes the same consent flag, tokens, app
 * id and coordinates to a new loader, along with the caller's activity, placement and listener.
 * Nothing in this class assigns these fields after their initializers, so they must be filled in
 * before any getter is called. Each loader receives the values current at its creation.
 */
package cn.com.ad4.quad.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.com.ad4.quad.listener.QuadBannerAdLoadListener;
import cn.com.ad4.quad.listener.QuadInterstitialAdLoadListener;
import cn.com.ad4.quad.listener.QuadNativeAdLoadListener;
import cn.com.ad4.quad.listener.QuadNativeUnifiedAdLoadListener;
import cn.com.ad4.quad.listener.QuadNativeViewAdLoadListener;
import cn.com.ad4.quad.listener.QuadRewardVideoADListener;
import cn.com.ad4.quad.listener.QuadSplashAdLoadListener;
import cn.com.ad4.quad.loader.QuadBannerAdLoader;
import cn.com.ad4.quad.loader.QuadInterstitialAdLoader;
import cn.com.ad4.quad.loader.QuadNativeAdLoader;
import cn.com.ad4.quad.loader.QuadNativeUnifiedAdLoader;
import cn.com.ad4.quad.loader.QuadNativeViewAdLoader;
import cn.com.ad4.quad.loader.QuadRewardVideoAdLoader;
import cn.com.ad4.quad.loader.QuadSplashAdLoader;

/**
 * Static entry point for ad loaders. Every getter hands its loader the same shared consent flag,
 * ids, app id and location held in these static fields.
 */
public class QuadAdFactory {
	/**
	 * Zero means not ready; any other value lets the getters build loaders.
	 */
	protected static int sdkState = 0;
	protected static Context context;
	public static Intent intent;
	/**
	 * Starts empty, which the getters treat the same as an unready SDK.
	 */
	protected static String appId = "";
	/**
	 * Defaults to false and is passed unchanged to every loader.
	 */
	protected static boolean agreed;
	/**
	 * Both coordinates default to 0 until assigned and reach the loaders as floats.
	 */
	protected static float latitude;
	protected static float longitude;
	/**
	 * Both ids start empty and are forwarded without any check, unlike appId.
	 */
	public static String gdt_id = "";
	public static String token100 = "";

	/**
	 * Example: with sdkState 1 and appId set, a call returns a new banner loader; with sdkState 0
	 * it returns null whatever appId holds.
	 */
	public static QuadBannerAdLoader getBannerAdLoader(Activity activity, String placementId, QuadBannerAdLoadListener listener) {
		if(sdkState == 0 || appId.equals("")) {
			return null;
		}
		return new QuadBannerAdLoader(activity, agreed, token100, gdt_id, appId, placementId, latitude, longitude, listener);
	}
	
	public static QuadSplashAdLoader getSplashAdLoader(Activity activity, String placementId, QuadSplashAdLoadListener listener) {
		if(sdkState == 0 || appId.equals("")) {
			return null;
		}
		// Unlike the banner getter, this and the later getters pass an extra constant 1 to their
		// loader.
		return new QuadSplashAdLoader(activity, agreed, token100, gdt_id, appId, placementId, latitude, longitude, 1, listener);
	}
	
	public static QuadNativeAdLoader getNativeAdLoader(Activity activity, String placementId, QuadNativeAdLoadListener listener) {
		if(sdkState == 0 || appId.equals("")) {
			return null;
		}
		return new QuadNativeAdLoader(activity, agreed, token100, gdt_id, appId, placementId, latitude, longitude, 1, listener);
	}
	
	public static QuadNativeUnifiedAdLoader getNativeUnifiedAdLoader(Activity activity, String placementId, QuadNativeUnifiedAdLoadListener listener) {
		if(sdkState == 0 || appId.equals("")) {
			return null;
		}
		return new QuadNativeUnifiedAdLoader(activity, agreed, token100, gdt_id, appId, placementId, latitude, longitude, 1, listener);
	}
	
	/**
	 * This overload also forwards the requested ad size; the one below omits it.
	 */
	public static QuadNativeViewAdLoader getNativeViewAdLoader(Activity activity, String placementId, QuadADSize adSize, QuadNativeViewAdLoadListener listener) {
		if(sdkState == 0 || appId.equals("")) {
			return null;
		}
		return new QuadNativeViewAdLoader(activity, agreed, token100, gdt_id, appId, placementId, latitude, longitude, adSize, 1, listener);
	}
	
	public static QuadNativeViewAdLoader getNativeViewAdLoader(Activity activity, String placementId, QuadNativeViewAdLoadListener listener) {
		if(sdkState == 0 || appId.equals("")) {
			return null;
		}
		return new QuadNativeViewAdLoader(activity, agreed, token100, gdt_id, appId, placementId, latitude, longitude,1, listener);
	}
	
	public static QuadInterstitialAdLoader getQuadIntersititialAdLoader(Activity activity, String placementId, QuadInterstitialAdLoadListener listener) {
		if(sdkState == 0 || appId.equals("")) {
			return null;
		}
		return new QuadInterstitialAdLoader(activity, agreed, token100, gdt_id, appId, placementId, latitude, longitude,1, listener);
	}
	
	public static QuadRewardVideoAdLoader getQuadRewardVideoAdLoader(Activity activity, String placementId, QuadRewardVideoADListener listener) {
		if(sdkState == 0 || appId.equals("")) {
			return null;
		}
		return new QuadRewardVideoAdLoader(activity, agreed, token100, gdt_id, appId, placementId, latitude, longitude, 1,  listener);
	}
	
	public static void destroySdk() {
		
	}
}
