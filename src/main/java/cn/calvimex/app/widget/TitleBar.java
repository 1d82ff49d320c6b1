/*
 * Builds a two-line title bar on TranslucentNavBar, inflated from the layout returned by
 * getLayoutId. TitleBar_ViewBinding binds its main and sub text views. initView paints the bar
 * white.
 */
package cn.calvimex.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.BindView;

import cn.calvimex.app.R;

import com.corelibs.views.navigation.TranslucentNavBar;

public class TitleBar extends TranslucentNavBar {

    @BindView(R.id.v_sub)
    TextView sub;
    @BindView(R.id.v_main)
    TextView main;


    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initView() {
        setColor(Color.WHITE);
    }

    /**
     * Both lines are overwritten on every call; passing an empty string blanks a line.
     */
    public void setTitle(String mainTitle, String subTitle) {
        main.setText(mainTitle);
        sub.setText(subTitle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.v_title;
    }

}
