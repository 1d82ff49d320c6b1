/*
 * Binds NewsFragment's list, refresh layout and empty-hint fields to the views with ids ls_news,
 * ptr_layout and empty under the given root. unbind sets those three fields back to null and
 * throws if the bindings have already been cleared.
 */
package cn.calvimex.app.view.search;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calvimex.app.R;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class NewsFragment_ViewBinding implements Unbinder {
  private NewsFragment target;

  @UiThread
  public NewsFragment_ViewBinding(NewsFragment target, View source) {
    this.target = target;

    // Each lookup fails and names the field if the view is missing or has the wrong type.
    target.lsNews = Utils.findRequiredViewAsType(source, R.id.ls_news, "field 'lsNews'", ListView.class);
    target.ptrLayout = Utils.findRequiredViewAsType(source, R.id.ptr_layout, "field 'ptrLayout'", SmartRefreshLayout.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", TextView.class);
  }

  @Override
  public void unbind() {
    NewsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lsNews = null;
    target.ptrLayout = null;
    target.empty = null;
  }
}
