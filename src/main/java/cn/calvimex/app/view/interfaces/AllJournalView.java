/*
 * Contract for a paged list of journals filtered by a type string.
 */
package cn.calvimex.app.view.interfaces;

import cn.calvimex.app.model.entity.News;

import com.corelibs.base.BasePaginationView;

import java.util.List;

/**
 * getType supplies the filter, and renderData takes a page that either refreshes or appends.
 */
public interface AllJournalView extends BasePaginationView {
    String getType();

    void renderData(List<News> data, boolean refresh);
}
