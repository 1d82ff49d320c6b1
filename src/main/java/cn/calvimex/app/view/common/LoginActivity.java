/*
 * Login screen that offers WeChat sign-in or closing without logging in. init stretches the
 * status-bar spacer to the notch height. The click handlers are attached by
 * LoginActivity_ViewBinding: cancel finishes the screen, and weChat hands over to LoginPresenter.
 */
package cn.calvimex.app.view.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import cn.calvimex.app.R;
import cn.calvimex.app.presenter.LoginPresenter;
import cn.calvimex.app.view.interfaces.LoginView;

import com.corelibs.base.BaseActivity;
import com.gyf.immersionbar.ImmersionBar;

public class LoginActivity extends BaseActivity<LoginView, LoginPresenter> implements LoginView {

    public static void start(Context context) {
        Intent starter = new Intent(context, LoginActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        int h = ImmersionBar.getNotchHeight(this);
        View v = findViewById(R.id.v_status);
        // The cast requires v_status to sit inside a LinearLayout. Its height becomes the notch
        // height, which pushes the views below it down by that amount.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v.getLayoutParams();
        params.height = h;
        v.setLayoutParams(params);
    }

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    public void cancel() {
        finish();
    }

    public void weChat() {
        presenter.onWeChat();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_login;
    }


}
