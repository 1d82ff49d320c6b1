/*
 * Outcome callback; AdClickHandler passes true to onSuccess and false to onFailure.
 */
package cn.com.ad4.quad.listener;

public interface ActionListener {
    void onSuccess(Boolean result);

    void onFailure(Boolean result);
}
