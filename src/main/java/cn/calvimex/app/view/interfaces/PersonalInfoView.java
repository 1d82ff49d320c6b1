/*
 * Screen contract that is told the updated user data after an edit succeeds.
 */
package cn.calvimex.app.view.interfaces;

import cn.calvimex.app.model.entity.Data;

import com.corelibs.base.BaseView;

public interface PersonalInfoView extends BaseView {
    void updateInfoSuccess(Data data);
}
