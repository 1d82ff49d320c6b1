// Stand-in for the corelibs views library (not served by any registry): a bar that inflates its layout and binds it.
package com.corelibs.views.navigation;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

public abstract class TranslucentNavBar extends FrameLayout {
    public TranslucentNavBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        View content = LayoutInflater.from(context).inflate(getLayoutId(), this, false);
        addView(content);
        ButterKnife.bind(this, content);
        initView();
    }

    protected abstract int getLayoutId();

    public abstract void initView();

    public void setColor(int color) {
        setBackgroundColor(color);
    }

    public void setTransparentColor() {
        setBackgroundColor(Color.TRANSPARENT);
    }
}
