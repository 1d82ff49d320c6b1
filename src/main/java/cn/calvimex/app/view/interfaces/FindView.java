/*
 * Screen contract for the discovery tab, which adds nothing to BaseView.
 */
package cn.calvimex.app.view.interfaces;

import com.corelibs.base.BaseView;

public interface FindView extends BaseView {
}
