// Stand-in for the corelibs base library (not served by any registry): the view contract the app's screens implement.
package com.corelibs.base;

import android.content.Context;

public interface BaseView {
    Context getViewContext();

    default void showLoading() {
    }

    default void hideLoading() {
    }

    default void finishView() {
    }

    default void showEmptyHint() {
    }

    default void hideEmptyHint() {
    }
}
