/*
 * Looks up the NavBar with id nav in a source view and assigns it to the activity's field, then
 * clears that field on unbind, which may run only once.
 */
package cn.calvimex.app.view.me;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calvimex.app.R;
import cn.calvimex.app.widget.NavBar;

public class AboutFkActivity_ViewBinding implements Unbinder {
  private AboutFkActivity target;

  public AboutFkActivity_ViewBinding(AboutFkActivity target) {
    // Searches the window's decor view, so the activity's content must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  public AboutFkActivity_ViewBinding(AboutFkActivity target, View source) {
    this.target = target;

    target.nav = Utils.findRequiredViewAsType(source, R.id.nav, "field 'nav'", NavBar.class);
  }

  @Override
  public void unbind() {
    AboutFkActivity target = this.target;
    // A second unbind throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nav = null;
  }
}
