/*
 * Callbacks for a journal detail screen: its id and journal, plus the header, news list and follow
 * result to show.
 */
package cn.calvimex.app.view.interfaces;

import cn.calvimex.app.model.entity.News;
import cn.calvimex.app.model.entity.Result;

import com.corelibs.base.BaseView;

import java.util.List;

public interface JournalDetailView extends BaseView {
    /**
     * A long id; JournalDetailActivity returns 0 when no "id" extra was set.
     */
    long getId();

    News getData();

    void renderJournal(News data);

    void renderData(List<News> data, boolean refresh);

    void renderResult(Result result);
}
