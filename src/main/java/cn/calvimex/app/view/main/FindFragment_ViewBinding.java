/*
 * Wires FindFragment's title bar and grid by id and attaches a click listener on the v_banner view
 * that calls banner(). The caller passes the source view the ids are searched in. unbind nulls the
 * fields and detaches the listener, and can run only once.
 */
package cn.calvimex.app.view.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calvimex.app.R;
import cn.calvimex.app.widget.TitleBar;

import com.corelibs.views.NoScrollingGridView;

public class FindFragment_ViewBinding implements Unbinder {
  private FindFragment target;

  /**
   * Kept so that unbind can remove the banner's click listener.
   */
  private View view2131296691;

  @UiThread
  public FindFragment_ViewBinding(final FindFragment target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TitleBar.class);
    target.grid = Utils.findRequiredViewAsType(source, R.id.grid, "field 'grid'", NoScrollingGridView.class);
    // The view only needs to exist here; its type does not matter because only a click listener is
    // set on it.
    view = Utils.findRequiredView(source, R.id.v_banner, "method 'banner'");
    view2131296691 = view;
    // DebouncingOnClickListener ignores rapid repeated taps, so one quick double tap opens one
    // screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.banner();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FindFragment target = this.target;
    // A second unbind throws, because target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.grid = null;

    // Detaching the listener drops its reference to the fragment.
    view2131296691.setOnClickListener(null);
    view2131296691 = null;
  }
}
