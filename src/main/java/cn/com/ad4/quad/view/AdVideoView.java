package cn.com.ad4.quad.view;

import android.content.Context;
import android.widget.VideoView;

/**
 * The reward video's player view.
 */
public class AdVideoView extends VideoView {
    public AdVideoView(Context context) {
        super(context);
    }
}
