/*
 * Presenter for MeView that does no work of its own when started.
 */
package cn.calvimex.app.presenter;

import cn.calvimex.app.view.interfaces.MeView;

import com.corelibs.base.BasePresenter;

public class MePresenter extends BasePresenter<MeView> {

    @Override
    public void onStart() {

    }
}
