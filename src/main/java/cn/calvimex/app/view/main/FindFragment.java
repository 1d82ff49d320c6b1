/*
 * Discovery tab: a grid of categories from presenter.getData plus a banner. Tapping a category
 * opens TypedNewsActivity with the category's enName and name, and the banner opens it with the
 * fixed type "pasta". The grid is filled once in init and never reloaded, so changing the
 * categories means changing what the presenter returns. The title shows a Chinese and an English
 * label.
 */
package cn.calvimex.app.view.main;

import android.content.Context;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.OnClick;

import cn.calvimex.app.R;
import cn.calvimex.app.presenter.FindPresenter;
import cn.calvimex.app.view.interfaces.FindView;
import cn.calvimex.app.widget.TitleBar;

import com.corelibs.base.BaseFragment;
import com.corelibs.utils.adapter.BaseAdapterHelper;
import com.corelibs.utils.adapter.normal.QuickAdapter;
import com.corelibs.views.NoScrollingGridView;

public class FindFragment extends BaseFragment<FindView, FindPresenter> implements FindView {

    @BindView(R.id.title)
    TitleBar title;
    @BindView(R.id.grid)
    NoScrollingGridView grid;

    @Override
    protected int getLayoutId() {
        return R.layout.fr_find;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        title.setTitle("发现", "Discovery");

        // presenter.getData returns the list synchronously, so the grid is complete before the
        // adapter is attached.
        Adapter adapter = new Adapter(getViewContext());
        adapter.replaceAll(presenter.getData());

        grid.setAdapter(adapter);
    }

    @Override
    protected FindPresenter createPresenter() {
        return new FindPresenter();
    }

    @OnClick(R.id.v_banner)
    public void banner() {
        // Uses the one-argument start, so only the type "pasta" is passed, without a display name.
        TypedNewsActivity.start(getViewContext(), "pasta");
    }

    /**
     * Inner class, so click handlers can reach the fragment's getViewContext.
     */
    class Adapter extends QuickAdapter<FindPresenter.Type> {

        public Adapter(Context context) {
            super(context, R.layout.i_find);
        }

        @Override
        protected void convert(BaseAdapterHelper helper, FindPresenter.Type item, int position) {
            // The English name is prefixed with "#": an enName of "art" shows as "#art".
            helper.setImageResource(R.id.image, item.icon)
                    .setText(R.id.name, item.name)
                    .setText(R.id.en_name, "#" + item.enName)
            ;

            // Set on every convert, so a recycled row opens the item it currently shows rather
            // than the one it was first bound to.
            helper.getView().setOnClickListener(v -> TypedNewsActivity.start(getViewContext(), item.enName, item.name));
        }
    }
}
