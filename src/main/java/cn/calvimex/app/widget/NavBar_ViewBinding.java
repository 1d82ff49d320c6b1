/*
 * Binds NavBar's six child views by resource id into its fields. Construction fails if any view is
 * missing or has the wrong type. unbind nulls every field and can run only once.
 */
package cn.calvimex.app.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calvimex.app.R;

public class NavBar_ViewBinding implements Unbinder {
  private NavBar target;

  public NavBar_ViewBinding(NavBar target) {
    // With one argument, the NavBar itself is the view tree searched for the children.
    this(target, target);
  }

  public NavBar_ViewBinding(NavBar target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_nav_title, "field 'tvTitle'", TextView.class);
    target.collect = Utils.findRequiredViewAsType(source, R.id.collect, "field 'collect'", ImageView.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", ImageView.class);
    // The divider is looked up without a type check because the field is a plain View.
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    target.tvLook = Utils.findRequiredViewAsType(source, R.id.tv_look, "field 'tvLook'", TextView.class);
  }

  @Override
  public void unbind() {
    NavBar target = this.target;
    // The first unbind nulls target, so a second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.collect = null;
    target.share = null;
    target.divider = null;
    target.tvLook = null;
  }
}
