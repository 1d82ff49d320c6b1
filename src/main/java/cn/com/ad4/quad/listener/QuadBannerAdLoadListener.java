/*
 * An empty type that QuadBannerAdLoader accepts; it declares no callbacks.
 */
package cn.com.ad4.quad.listener;

public interface QuadBannerAdLoadListener {

}
