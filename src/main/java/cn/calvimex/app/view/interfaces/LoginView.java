/*
 * Screen contract for sign-in, which adds nothing to BaseView.
 */
package cn.calvimex.app.view.interfaces;

import com.corelibs.base.BaseView;

public interface LoginView extends BaseView {
}
