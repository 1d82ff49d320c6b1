/*
 * Paged contract for journal search results; renderData either replaces or appends the list.
 */
package cn.calvimex.app.view.interfaces;

import cn.calvimex.app.model.entity.News;

import com.corelibs.base.BasePaginationView;

import java.util.List;

public interface SearchJournalView extends BasePaginationView {

    void renderData(List<News> data, boolean refresh);

}
