/*
 * Shows the static about screen from layout ac_about and sets the NavBar title; start opens it
 * from any Context.
 */
package cn.calvimex.app.view.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.calvimex.app.R;
import cn.calvimex.app.widget.NavBar;

import com.corelibs.base.BaseActivity;
import com.corelibs.base.BasePresenter;

public class AboutActivity extends BaseActivity {

    /**
     * Filled in by AboutActivity_ViewBinding from R.id.nav.
     */
    NavBar nav;

    public static void start(Context context) {
        Intent starter = new Intent(context, AboutActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        nav.setTitle("关于我们");
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is created for this screen.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_about;
    }
}
