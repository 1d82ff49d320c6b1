package cn.calvimex.app.view.me;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calvimex.app.R;
import cn.calvimex.app.helper.ImageHelper;
import cn.calvimex.app.helper.UserHelper;
import cn.calvimex.app.model.entity.User;
import cn.calvimex.app.presenter.MePresenter;
import cn.calvimex.app.view.common.AboutActivity;
import cn.calvimex.app.view.interfaces.MeView;

import com.bumptech.glide.Glide;
import com.corelibs.base.BaseFragment;

/**
 * Me tab: the signed-in user, or a prompt to sign in, and the ways to profile, about, feedback
 * and sign-out.
 */
public class MeFragment extends BaseFragment<MeView, MePresenter> implements MeView {

    ImageView ivHead;
    TextView tvName;
    View tvLogout;

    @Override
    protected int getLayoutId() {
        return R.layout.fr_me;
    }

    @Override
    protected MePresenter createPresenter() {
        return new MePresenter();
    }

    @Override
    protected void init(Bundle savedInstanceState) {
    }

    @Override
    public void onResume() {
        super.onResume();
        render();
    }

    /**
     * Shows the stored user, so a return from sign-in or sign-out shows the new state.
     */
    private void render() {
        User user = UserHelper.isLogin() ? UserHelper.getUser() : null;
        tvName.setText(user == null ? getString(R.string.login_prompt) : user.name);
        tvLogout.setVisibility(user == null ? View.GONE : View.VISIBLE);
        if (user == null || TextUtils.isEmpty(user.avatar)) {
            Glide.with(this).load(R.mipmap.main_icon_head_def).into(ivHead);
        } else {
            Glide.with(this).load(ImageHelper.getCompleteHeadImageUrl(user.avatar)).into(ivHead);
        }
    }

    public void head() {
        UserHelper.checkAuth(getViewContext());
    }

    public void info() {
        if (UserHelper.checkAuth(getViewContext())) startActivity(PersonalInfoActivity.getLaunchIntent(getViewContext()));
    }

    public void about() {
        AboutActivity.start(getViewContext());
    }

    public void feedback() {
        startActivity(AboutFkActivity.getLaunchIntent(getViewContext()));
    }

    public void logout() {
        UserHelper.logout();
        render();
    }
}
