/*
 * Connects AboutActivity's nav field to the NavBar with id nav and clears it again on unbind. The
 * one-argument constructor looks the view up under the activity window's decor view.
 */
package cn.calvimex.app.view.common;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calvimex.app.R;
import cn.calvimex.app.widget.NavBar;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  public AboutActivity_ViewBinding(AboutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AboutActivity_ViewBinding(AboutActivity target, View source) {
    this.target = target;

    target.nav = Utils.findRequiredViewAsType(source, R.id.nav, "field 'nav'", NavBar.class);
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nav = null;
  }
}
