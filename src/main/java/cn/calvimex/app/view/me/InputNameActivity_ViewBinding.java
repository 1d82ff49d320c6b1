/*
 * Wires InputNameActivity's fields to views found in a source view and routes clicks on the clear
 * and save buttons to onViewClicked. Both listeners are DebouncingOnClickListener instances, so
 * closely repeated taps are collapsed. The clicked views are kept in their own fields, so unbind
 * can detach their listeners after clearing the activity's references.
 */
package cn.calvimex.app.view.me;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calvimex.app.R;
import cn.calvimex.app.widget.NavBar;

public class InputNameActivity_ViewBinding implements Unbinder {
  private InputNameActivity target;

  /**
   * Kept apart from target.ivClear so the listener can still be removed after the activity's field
   * is nulled.
   */
  private View ivClearClickedView;

  private View btnSaveClickedView;

  public InputNameActivity_ViewBinding(InputNameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InputNameActivity_ViewBinding(final InputNameActivity target, View source) {
    this.target = target;

    View view;
    target.nav = Utils.findRequiredViewAsType(source, R.id.nav, "field 'nav'", NavBar.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    // Found once as a plain View, then cast for the field and reused for the listener, so the id
    // is looked up only once.
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'ivClear' and method 'onViewClicked'");
    target.ivClear = Utils.castView(view, R.id.iv_clear, "field 'ivClear'", ImageButton.class);
    ivClearClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onViewClicked'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    btnSaveClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    InputNameActivity target = this.target;
    // Unbinding twice throws, since target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nav = null;
    target.etName = null;
    target.ivClear = null;
    target.btnSave = null;

    ivClearClickedView.setOnClickListener(null);
    ivClearClickedView = null;
    btnSaveClickedView.setOnClickListener(null);
    btnSaveClickedView = null;
  }
}
