// Stand-in for the corelibs base library (not served by any registry): a view whose list loads in pages.
package com.corelibs.base;

public interface BasePaginationView extends BaseView {
    void onLoadingCompleted();

    void onAllPageLoaded();
}
