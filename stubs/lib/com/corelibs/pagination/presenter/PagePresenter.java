// Stand-in for the corelibs pagination library (not served by any registry): tells a reload from the next page.
package com.corelibs.pagination.presenter;

import com.corelibs.base.BasePaginationView;
import com.corelibs.base.BasePresenter;

public abstract class PagePresenter<V extends BasePaginationView> extends BasePresenter<V> {

    /**
     * A reload goes ahead. The lists these presenters load come whole, so a further page is
     * refused and the view is told that all pages are loaded.
     */
    public boolean doPagination(boolean reload) {
        if (reload) return true;
        view.onAllPageLoaded();
        return false;
    }
}
