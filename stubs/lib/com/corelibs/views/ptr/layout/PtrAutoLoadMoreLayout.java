// Stand-in for the corelibs pull-to-refresh library (not served by any registry): refreshes on a pull, loads more at the list's end.
package com.corelibs.views.ptr.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;

import com.corelibs.views.cube.ptr.PtrFrameLayout;

public class PtrAutoLoadMoreLayout<L extends AbsListView> extends PtrFrameLayout {
    private RefreshLoadCallback callback;
    private boolean loadingEnabled = true;
    private boolean busy;
    private float downY;

    public interface RefreshLoadCallback {
        void onRefreshing(PtrFrameLayout frame);

        void onLoading(PtrFrameLayout frame);
    }

    public PtrAutoLoadMoreLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unchecked")
    public L getPtrView() {
        return (L) getChildAt(0);
    }

    public void setRefreshLoadCallback(RefreshLoadCallback callback) {
        this.callback = callback;
        getPtrView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (loadingEnabled && !busy && total > 0 && first + visible >= total) {
                    busy = true;
                    callback.onLoading(PtrAutoLoadMoreLayout.this);
                }
            }
        });
    }

    /** A pull down at the top of the list refreshes. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Unlike a real pull-to-refresh layout, this stub never moves the list or shows a header;
        // it only fires the callback and returns false, so the list keeps the touch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) downY = ev.getY();
        if (ev.getAction() == MotionEvent.ACTION_MOVE && !busy && ev.getY() - downY > getHeight() / 5f
                && !getPtrView().canScrollVertically(-1)) {
            busy = true;
            autoRefresh = false;
            if (callback != null) callback.onRefreshing(this);
        }
        return false;
    }

    /** Shows the refresh state as started by the code, not by a pull. */
    public void setRefreshing() {
        busy = true;
        autoRefresh = true;
        if (callback != null) callback.onRefreshing(this);
    }

    public void complete() {
        busy = false;
        autoRefresh = false;
    }

    public void enableLoading() {
        loadingEnabled = true;
    }

    public void disableLoading() {
        loadingEnabled = false;
        busy = false;
    }
}
