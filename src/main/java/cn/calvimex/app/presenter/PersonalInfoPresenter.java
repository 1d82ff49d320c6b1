/*
 * Sends profile edits to the server and passes the returned user data back to the view. Both
 * update methods use the same chain: the Api call, then ResponseTransformer, then a binding to the
 * presenter's lifecycle, then a ResponseSubscriber whose success hands the Data to
 * updateInfoSuccess. They differ only in whether an avatar file goes with the request.
 */
package cn.calvimex.app.presenter;

import cn.calvimex.app.model.Api;
import cn.calvimex.app.model.entity.Data;
import cn.calvimex.app.view.interfaces.PersonalInfoView;

import com.corelibs.api.RequestBodyCreator;
import com.corelibs.api.ResponseTransformer;
import com.corelibs.base.BasePresenter;
import com.corelibs.subscriber.ResponseSubscriber;

import java.io.File;

public class PersonalInfoPresenter extends BasePresenter<PersonalInfoView>{

    private Api api;

    @Override
    protected void onViewAttach() {
        // api stays null until the view attaches, so the update methods must only be called after
        // onViewAttach has run.
        api = getApi(Api.class);

    }

    @Override
    public void onStart() {

    }

    public void updateProfileWithoutAvatar(String nickname, int sex) {
        api.updateProfileWithoutAvatar(nickname, sex)
                .compose(new ResponseTransformer<>())
                .compose(bindToLifeCycle())
                .subscribe(new ResponseSubscriber<Data>(view) {
                    @Override
                    public void success(Data user) {
                        view.updateInfoSuccess(user);
                    }
                });
    }

    public void updateProfile(String nickname, int sex, String avatarFilePath) {
        // The avatar path is wrapped in a File and turned into a request body by
        // RequestBodyCreator before the Api call is built.
        api.updateProfile(nickname, sex, RequestBodyCreator.create(new File(avatarFilePath)))
                .compose(new ResponseTransformer<>())
                .compose(bindToLifeCycle())
                .subscribe(new ResponseSubscriber<Data>(view) {
                    @Override
                    public void success(Data user) {
                        view.updateInfoSuccess(user);
                    }
                });
    }
}
