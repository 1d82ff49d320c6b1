package cn.calvimex.app.view.main;

import android.view.View;
import android.widget.ListView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import cn.calvimex.app.R;
import cn.calvimex.app.widget.NavBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class TypedNewsActivity_ViewBinding implements Unbinder {
  private TypedNewsActivity target;

  public TypedNewsActivity_ViewBinding(TypedNewsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TypedNewsActivity_ViewBinding(final TypedNewsActivity target, View source) {
    this.target = target;

    target.nav = Utils.findRequiredViewAsType(source, R.id.nav, "field 'nav'", NavBar.class);
    target.ptrLayout = Utils.findRequiredViewAsType(source, R.id.ptr_layout, "field 'ptrLayout'", SmartRefreshLayout.class);
    target.lsNews = Utils.findRequiredViewAsType(source, R.id.ls_news, "field 'lsNews'", ListView.class);
  }

  @Override
  public void unbind() {
    TypedNewsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nav = null;
    target.ptrLayout = null;
    target.lsNews = null;
  }
}
