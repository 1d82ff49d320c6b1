package cn.calvimex.app.view.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import cn.calvimex.app.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class JournalTabFragment_ViewBinding implements Unbinder {
  private JournalTabFragment target;

  private View tvAllView;

  public JournalTabFragment_ViewBinding(final JournalTabFragment target, View source) {
    this.target = target;

    View view;
    target.ptrLayout = Utils.findRequiredViewAsType(source, R.id.ptr_layout, "field 'ptrLayout'", SmartRefreshLayout.class);
    target.lsJournal = Utils.findRequiredViewAsType(source, R.id.ls_journal, "field 'lsJournal'", ListView.class);
    target.hottest = Utils.findRequiredView(source, R.id.hottest, "field 'hottest'");
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_all, "method 'all'");
    tvAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.all();
      }
    });
  }

  @Override
  public void unbind() {
    JournalTabFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ptrLayout = null;
    target.lsJournal = null;
    target.hottest = null;
    target.ivAvatar = null;
    target.name = null;
    target.desc = null;
    tvAllView.setOnClickListener(null);
    tvAllView = null;
  }
}
