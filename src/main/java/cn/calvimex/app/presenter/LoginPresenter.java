/*
 * Signs the user in either through a direct Api login or with a WeChat authorization code, and
 * stores the result through UserHelper. onStart fetches the Api, registers the WeChat SDK, and
 * then listens on RxBus for WxCode events, passing each code to weChatLogin. Both login paths read
 * the user's profile from the returned token's payload. They copy name, avatar and gender onto the
 * returned User, save it and close the view. onWeChat runs the plain login, not an SDK request.
 */
package cn.calvimex.app.presenter;

import android.util.Base64;

import cn.calvimex.app.helper.UserHelper;
import cn.calvimex.app.model.Api;
import cn.calvimex.app.model.entity.User;
import cn.calvimex.app.model.entity.WxCode;
import cn.calvimex.app.view.interfaces.LoginView;

import com.corelibs.api.ResponseTransformer;
import com.corelibs.base.BasePresenter;
import com.corelibs.subscriber.ResponseSubscriber;
import com.corelibs.subscriber.RxBusSubscriber;
import com.corelibs.utils.rxbus.RxBus;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class LoginPresenter extends BasePresenter<LoginView> {

    /**
     * Fetched in onStart rather than on view attach, so no login call may run before onStart.
     */
    private Api api;
    private IWXAPI iwxapi; //微信 api

    @Override
    public void onStart() {
        api = getApi(Api.class);
        String APP_ID = "YOUR_WECHAT_APP_ID";
        // The SDK handle is created and registered with the same app ID; the third argument asks
        // the SDK to check the app signature.
        iwxapi = WXAPIFactory.createWXAPI(getContext(), APP_ID, true);
        iwxapi.registerApp(APP_ID);
        // Each WxCode posted on the bus shows the loading indicator and starts a WeChat login. The
        // subscription is composed with bindToLifeCycle.
        RxBus.getDefault().toObservable(WxCode.class)
                .compose(bindToLifeCycle())
                .subscribe(
                        new RxBusSubscriber<WxCode>() {
                            @Override
                            public void receive(WxCode wxCode) {
                                view.showLoading();
                                weChatLogin(wxCode.getWxCode());
                            }
                        });}

    public void login() {
        view.showLoading();
        api.login().compose(new ResponseTransformer<>())
                .compose(bindToLifeCycle())
                .subscribe(new ResponseSubscriber<User>(view) {
                    @Override
                    public void success(User user) {

                        // Takes the second dot-separated part of the token, decodes it from the
                        // URL-safe Base64 that tokens use and parses it as a User; for "a.b.c" it
                        // decodes "b". The token needs at least one dot, or [1] throws.
                        String userStr = new String(Base64.decode(user.token.split("\\.")[1].getBytes(), Base64.URL_SAFE | Base64.NO_WRAP));
                        User temp = new Gson().fromJson(userStr, User.class);

                        // Only these three fields come from the token payload; the token and every
                        // other field the server returned stay as received.
                        user.name = temp.name;
                        user.avatar = temp.avatar;
                        user.gender = temp.gender;

                        // The user is saved before the view is closed.
                        UserHelper.login(user);
                        view.finishView();
                    }
                });
    }

    public void onWeChat() {
        // Goes through the direct login endpoint; no WeChat request is made.
        login();
    }

    public void weChatLogin(String wxCode) {
        api.weChatLogin(wxCode).compose(new ResponseTransformer<>())
                .compose(bindToLifeCycle())
                .subscribe(new ResponseSubscriber<User>(view) {
                    @Override
                    public void success(User user) {

                        // Decoded the same way as in login: the second dot-separated part of the
                        // token, URL-safe Base64, parsed as a User. The token needs at least one
                        // dot.
                        String userStr = new String(Base64.decode(user.token.split("\\.")[1].getBytes(), Base64.URL_SAFE | Base64.NO_WRAP));
                        User temp = new Gson().fromJson(userStr, User.class);

                        user.name = temp.name;
                        user.avatar = temp.avatar;
                        user.gender = temp.gender;

                        UserHelper.login(user);
                        view.finishView();
                    }
                });
    }


}
