/*
 * Wires LoginActivity's clickable views: R.id.cancel and R.id.tv_no_login both call cancel, and
 * R.id.ll_wechat calls weChat. Each view is kept in a field so that unbind can remove its
 * listener. DebouncingOnClickListener ignores rapid repeated clicks.
 */
package cn.calvimex.app.view.common;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calvimex.app.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View cancelView;

  private View tvNoLoginView;

  private View llWechatView;

  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * findRequiredView throws if an id is missing, so the layout must contain all three views.
   */
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.cancel, "method 'cancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_no_login, "method 'cancel'");
    tvNoLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_wechat, "method 'weChat'");
    llWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.weChat();
      }
    });
  }

  @Override
  public void unbind() {
    // Calling unbind twice throws. Otherwise the target is dropped and each listener is removed
    // before its view reference is released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    tvNoLoginView.setOnClickListener(null);
    tvNoLoginView = null;
    llWechatView.setOnClickListener(null);
    llWechatView = null;
  }
}
