/*
 * Binds SearchActivity's nav, search box, two tab headers and pager to views under a root view,
 * and attaches debounced click handlers. menu1 calls showOne, menu2 calls showTwo, and the cancel
 * view calls cancel. The clicked views are kept in private fields so unbind can remove their
 * listeners after it clears the activity's fields. A second unbind throws because the target is
 * nulled on the first.
 */
package cn.calvimex.app.view.search;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calvimex.app.R;
import cn.calvimex.app.widget.NavBar;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  private View menu1View;
  private View menu2View;
  private View cancelView;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // Uses the activity window's decor view as the root, so every id is looked up across the whole
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    target.nav = Utils.findRequiredViewAsType(source, R.id.nav, "field 'nav'", NavBar.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    // One lookup serves both the field and the click handler. The message names both in case the
    // view is missing.
    view = Utils.findRequiredView(source, R.id.menu1, "field 'menu1' and method 'showOne'");
    target.menu1 = Utils.castView(view, R.id.menu1, "field 'menu1'", LinearLayout.class);
    menu1View = view;
    // DebouncingOnClickListener drops clicks that come too soon after the last one, which stops
    // double taps from switching tabs twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showOne();
      }
    });
    view = Utils.findRequiredView(source, R.id.menu2, "field 'menu2' and method 'showTwo'");
    target.menu2 = Utils.castView(view, R.id.menu2, "field 'menu2'", LinearLayout.class);
    menu2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showTwo();
      }
    });
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
    // The cancel view has no field on the activity; it is only kept here so its listener can be
    // removed.
    view = Utils.findRequiredView(source, R.id.cancel, "method 'cancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nav = null;
    target.etSearch = null;
    target.menu1 = null;
    target.menu2 = null;
    target.vp = null;

    // The listeners are removed so the views no longer hold a reference back to the activity after
    // unbinding.
    menu1View.setOnClickListener(null);
    menu1View = null;
    menu2View.setOnClickListener(null);
    menu2View = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
