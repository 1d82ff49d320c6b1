/*
 * Builds the app's top navigation bar on TranslucentNavBar, which inflates the layout returned by
 * getLayoutId. NavBar_ViewBinding fills the annotated fields. initView paints the bar white and
 * installs a default back action that finishes the host activity. The remaining methods toggle
 * visibility, icons and click listeners on the back, title, collect, share and follow views.
 * showBack, setWhiteBack and setGrayBack reinstall the default back listener and replace any
 * custom one set earlier.
 */
package cn.calvimex.app.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.calvimex.app.R;

import com.corelibs.views.navigation.TranslucentNavBar;

public class NavBar extends TranslucentNavBar {

    /**
     * These fields are package-private so the binding class in the same package can assign them.
     */
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_nav_title)
    TextView tvTitle;
    @BindView(R.id.collect)
    ImageView collect;
    @BindView(R.id.share)
    ImageView share;
    @BindView(R.id.divider)
    View divider;
    @BindView(R.id.tv_look)
    TextView tvLook;

    /**
     * The default listener is kept so that later icon changes can restore it.
     */
    private View.OnClickListener defaultBackListener;

    public NavBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initView() {
        setColor(Color.WHITE);
        // The cast requires the view's context to be an Activity; with any other context a back
        // tap throws ClassCastException.
        defaultBackListener = view -> ((Activity) getContext()).finish();
        setOnBackClickedListener(defaultBackListener);
    }

    public void setTransparent() {
        setTransparentColor();
        hideDivider();
    }

    /**
     * This also makes the back button visible, so it undoes an earlier hideBack.
     */
    public void setOnBackClickedListener(View.OnClickListener onClickListener) {
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(onClickListener);
    }

    public void hideBack() {
        ivBack.setVisibility(View.GONE);
    }

    public void showBack() {
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(defaultBackListener);
    }

    /**
     * This replaces any listener passed to setOnBackClickedListener with the finishing default.
     */
    public void setWhiteBack() {
        ivBack.setImageResource(R.mipmap.found_icon_back_def);
        ivBack.setOnClickListener(defaultBackListener);
    }

    public void hideDivider() {
        divider.setVisibility(View.GONE);
    }

    public void setGrayBack() {
        ivBack.setImageResource(R.mipmap.found_icon_back2_def);
        ivBack.setOnClickListener(defaultBackListener);
    }

    public void setWhiteTitle() {
        tvTitle.setTextColor(Color.WHITE);
    }

    public void setTitle(String title) {
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(title);
    }

    public void setTitle(int titleRes) {
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(titleRes);
    }

    public void showRightImages(View.OnClickListener collectListener, View.OnClickListener shareListener) {
        collect.setVisibility(View.VISIBLE);
        share.setVisibility(View.VISIBLE);
        collect.setOnClickListener(collectListener);
        share.setOnClickListener(shareListener);
    }

    /**
     * true shows the pressed collect icon and false shows the default one.
     */
    public void setIsCollect(boolean collected) {
        collect.setImageResource(collected ? R.mipmap.found_icon_collect_pre : R.mipmap.found_icon_collect_def);
    }

    public void showRightText(View.OnClickListener rightListener) {
        tvLook.setVisibility(View.VISIBLE);
        tvLook.setOnClickListener(rightListener);
    }

    /**
     * The selected state and the label change together: true shows "已关注" and false shows "+关注".
     */
    public void setIsLook(boolean isLook) {
        tvLook.setSelected(isLook);
        tvLook.setText(isLook ? "已关注" : "+关注");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.v_nav;
    }

}
