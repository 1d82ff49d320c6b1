/*
 * Extends the SDK's NativeAdContainer to remember whether the view is attached to a window. It
 * tells an AdViewStatusListener about attachment whether the attach callback or the listener
 * setter comes first. Window focus and visibility changes are only logged under the "ad4" tag.
 */
package cn.com.ad4.quad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import cn.com.ad4.quad.listener.AdViewStatusListener;

import com.qq.e.ads.nativ.widget.NativeAdContainer;

public class QuadNativeAdContainer extends NativeAdContainer {
    private static final String TAG = NativeAdContainer.class.getSimpleName();

    enum ViewStatus {
        INIT, ATTACHED, DETACHED
    }

    /**
     * Goes from INIT to ATTACHED to DETACHED through the window callbacks. Only ATTACHED makes
     * setViewStatusListener notify immediately.
     */
    private ViewStatus viewStatus = ViewStatus.INIT;
    private AdViewStatusListener viewStatusListener;


    public QuadNativeAdContainer(Context context) {
        super(context);
    }


    public QuadNativeAdContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuadNativeAdContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void setViewStatusListener(AdViewStatusListener viewStatusListener) {
        this.viewStatusListener = viewStatusListener;
        // A listener set after attachment still gets onAttached at once.
        if (viewStatusListener != null && viewStatus != null && viewStatus == ViewStatus.ATTACHED) {
            viewStatusListener.onAttached();
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only delegates, leaving touch handling to the SDK container.
        return super.dispatchTouchEvent(event);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.viewStatus = ViewStatus.ATTACHED;
        if (viewStatusListener != null) {
            viewStatusListener.onAttached();
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        // Detachment only updates the status, and the listener gets no callback for it. A later
        // re-attachment notifies again.
        super.onDetachedFromWindow();
        Log.i("ad4", "NativeAdContainer onDetachedFromWindow");
        this.viewStatus = ViewStatus.DETACHED;
    }


    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        Log.i("ad4", "onWindowFocusChanged: hasWindowFocus: " + hasWindowFocus);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        Log.i("ad4", "onWindowVisibilityChanged: visibility: " + visibility);
    }
}
