/*
 * An ImageView that fits its whole picture inside its bounds. Once both a width and a height above
 * zero are set, it measures to exactly those pixels, whatever its parent offers.
 */
package cn.com.ad4.quad.view;

import android.content.Context;
import android.widget.ImageView;

/**
 * An ad's app icon, shown at the size it is given in pixels.
 */
public class QuadIconView extends ImageView {
    private int iconWidth;
    private int iconHeight;

    public QuadIconView(Context context) {
        super(context);
        // FIT_CENTER keeps the aspect ratio and shows the whole image.
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setIconWidth(int iconWidth) {
        this.iconWidth = iconWidth;
        // Without requestLayout the new size would wait until something else triggered a measure.
        requestLayout();
    }

    public void setIconHeight(int iconHeight) {
        this.iconHeight = iconHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The fixed size wins only when both values are positive. Example: width 96 with height 0
        // leaves the size measured by super in place.
        if (iconWidth > 0 && iconHeight > 0) setMeasuredDimension(iconWidth, iconHeight);
    }
}
