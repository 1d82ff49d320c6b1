// Stand-in for the corelibs pull-to-refresh library (not served by any registry): a frame around a list that refreshes on a pull.
package com.corelibs.views.cube.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PtrFrameLayout extends FrameLayout {
    protected boolean autoRefresh;

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isAutoRefresh() {
        return autoRefresh;
    }
}
