/*
 * A single callback signalling that an ad view has been attached.
 */
package cn.com.ad4.quad.listener;

public interface AdViewStatusListener {
    void onAttached();
}
