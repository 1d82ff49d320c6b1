/*
 * Binds each News item into a journal list row showing the logo, journal name and formatted
 * description, and opens the journal detail screen when the row is tapped.
 */
package cn.calvimex.app.adapter;

import android.content.Context;

import cn.calvimex.app.R;
import cn.calvimex.app.helper.ImageHelper;
import cn.calvimex.app.model.entity.News;
import cn.calvimex.app.view.main.JournalDetailActivity;

import com.corelibs.utils.adapter.BaseAdapterHelper;
import com.corelibs.utils.adapter.normal.QuickAdapter;

public class JournalAdapter extends QuickAdapter<News> {
    public JournalAdapter(Context context) {
        super(context, R.layout.i_journal);
    }

    @Override
    protected void convert(BaseAdapterHelper helper, News item, int position) {
        // The logo passes through ImageHelper.url, so a path not starting with "http" loads from
        // the app's assets.
        helper.setImageUrl(R.id.iv_avatar, ImageHelper.url(item.JLogo))
                .setText(R.id.name, item.getJname())
                .setText(R.id.desc, item.formatDesc());

        helper.getView().setOnClickListener(v -> JournalDetailActivity.start(context, item));
    }
}
