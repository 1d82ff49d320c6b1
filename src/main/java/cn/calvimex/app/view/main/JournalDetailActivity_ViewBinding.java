/*
 * Wires the nav bar, news list and SmartRefreshLayout into JournalDetailActivity's fields by id.
 * The one-argument constructor uses the window's decor view as the root. The header's views are
 * not bound here: JournalDetailActivity.ViewHolder binds those within the header view. unbind
 * nulls the three fields and can be called only once.
 */
package cn.calvimex.app.view.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calvimex.app.R;
import cn.calvimex.app.widget.NavBar;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class JournalDetailActivity_ViewBinding implements Unbinder {
  private JournalDetailActivity target;

  @UiThread
  public JournalDetailActivity_ViewBinding(JournalDetailActivity target) {
    // Looks through the whole window, so these ids must be in the activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JournalDetailActivity_ViewBinding(JournalDetailActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has a different type.
    target.nav = Utils.findRequiredViewAsType(source, R.id.nav, "field 'nav'", NavBar.class);
    target.lsNews = Utils.findRequiredViewAsType(source, R.id.ls_news, "field 'lsNews'", ListView.class);
    target.ptrLayout = Utils.findRequiredViewAsType(source, R.id.ptr_layout, "field 'ptrLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JournalDetailActivity target = this.target;
    // After the first unbind, target is null and any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nav = null;
    target.lsNews = null;
    target.ptrLayout = null;
  }
}
