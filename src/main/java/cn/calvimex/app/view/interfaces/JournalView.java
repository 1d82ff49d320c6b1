/*
 * Paged screen contract that shows a list of newest news and one hottest item.
 */
package cn.calvimex.app.view.interfaces;

import cn.calvimex.app.model.entity.News;

import com.corelibs.base.BasePaginationView;

import java.util.List;

public interface JournalView extends BasePaginationView {

    void renderNewest(List<News> data);

    void renderHottest(News data);
}
