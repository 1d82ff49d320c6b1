/*
 * Binds JournalFragment's ptr and empty fields to the views with ids ptr and empty under the given
 * root view. unbind clears those fields again and can run only once.
 */
package cn.calvimex.app.view.search;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calvimex.app.R;

import com.corelibs.views.ptr.layout.PtrAutoLoadMoreLayout;

public class JournalFragment_ViewBinding implements Unbinder {
  private JournalFragment target;

  @UiThread
  public JournalFragment_ViewBinding(JournalFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field name if the id is missing or the view has
    // another type.
    target.ptr = Utils.findRequiredViewAsType(source, R.id.ptr, "field 'ptr'", PtrAutoLoadMoreLayout.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", TextView.class);
  }

  @Override
  public void unbind() {
    JournalFragment target = this.target;
    // The target is nulled on the first unbind, so a second call throws instead of failing
    // quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ptr = null;
    target.empty = null;
  }
}
