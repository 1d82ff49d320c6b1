/*
 * Wires the nav bar, the ptr layout and the empty-hint view into AllJournalActivity's fields by
 * view id, and nulls them again on unbind. The one-argument constructor looks them up in the
 * window's decor view. Each lookup fails at once if the id is missing from the layout, so the
 * activity's fields are set before init runs. After unbind the binding cannot be used again.
 */
package cn.calvimex.app.view.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calvimex.app.R;
import cn.calvimex.app.widget.NavBar;

import com.corelibs.views.ptr.layout.PtrAutoLoadMoreLayout;

public class AllJournalActivity_ViewBinding implements Unbinder {
  private AllJournalActivity target;

  @UiThread
  public AllJournalActivity_ViewBinding(AllJournalActivity target) {
    // Uses the whole window as the lookup root, so every id must be somewhere in the activity's
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AllJournalActivity_ViewBinding(AllJournalActivity target, View source) {
    this.target = target;

    // Throws if no view with this id exists, instead of leaving the field null.
    target.nav = Utils.findRequiredViewAsType(source, R.id.nav, "field 'nav'", NavBar.class);
    target.ptr = Utils.findRequiredViewAsType(source, R.id.ptr, "field 'ptr'", PtrAutoLoadMoreLayout.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllJournalActivity target = this.target;
    // Unbinding is allowed once: target is nulled, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nav = null;
    target.ptr = null;
    target.empty = null;
  }
}
