/*
 * Wires the four views of the journal-detail list header (avatar, name, count, description) into
 * JournalDetailActivity.ViewHolder by id. The lookups run inside the given source view, so the ids
 * must belong to that view rather than to the activity window. unbind nulls all four fields and
 * fails if called twice.
 */
package cn.calvimex.app.view.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calvimex.app.R;

import com.makeramen.roundedimageview.RoundedImageView;

public class JournalDetailActivity$ViewHolder_ViewBinding implements Unbinder {
  private JournalDetailActivity.ViewHolder target;

  /**
   * source is the header root the holder wraps, which lets these ids resolve before the header is
   * attached to any list.
   */
  @UiThread
  public JournalDetailActivity$ViewHolder_ViewBinding(JournalDetailActivity.ViewHolder target,
      View source) {
    this.target = target;

    // Fails at once if the header layout lacks this id or has a different view type there.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", RoundedImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JournalDetailActivity.ViewHolder target = this.target;
    // Unbinding is one-shot: target is nulled before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.tvName = null;
    target.tvCount = null;
    target.tvDesc = null;
  }
}
