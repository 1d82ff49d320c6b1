/*
 * Binds TitleBar's sub and main text views by resource id. Construction fails if either view is
 * missing or is not a TextView. unbind clears both fields and the stored target.
 */
package cn.calvimex.app.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calvimex.app.R;

public class TitleBar_ViewBinding implements Unbinder {
  private TitleBar target;

  public TitleBar_ViewBinding(TitleBar target) {
    // The TitleBar itself is the root searched for the two views.
    this(target, target);
  }

  public TitleBar_ViewBinding(TitleBar target, View source) {
    this.target = target;

    target.sub = Utils.findRequiredViewAsType(source, R.id.v_sub, "field 'sub'", TextView.class);
    target.main = Utils.findRequiredViewAsType(source, R.id.v_main, "field 'main'", TextView.class);
  }

  @Override
  public void unbind() {
    TitleBar target = this.target;
    // target is nulled on the first call, so any later unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sub = null;
    target.main = null;
  }
}
