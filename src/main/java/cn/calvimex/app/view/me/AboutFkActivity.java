/*
 * Shows a screen built from the ac_about_fk layout under a bound NavBar titled 意见反馈. It has no
 * presenter, so everything it shows comes from that layout.
 */
package cn.calvimex.app.view.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;

import cn.calvimex.app.R;
import cn.calvimex.app.widget.NavBar;

import com.corelibs.base.BaseActivity;
import com.corelibs.base.BasePresenter;

public class AboutFkActivity extends BaseActivity {

    @BindView(R.id.nav)
    NavBar nav;

    public static Intent getLaunchIntent(Context context){
        return new Intent(context, AboutFkActivity.class);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        nav.setTitle("意见反馈");
    }

    @Override
    protected BasePresenter createPresenter() {
        // Null here means the screen runs without a presenter.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_about_fk;
    }

}
