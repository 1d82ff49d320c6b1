/*
 * Checks signing in and out from the Me tab: each test builds MainActivity through a controller,
 * shows tab 3 and reads that tab's fragment by the tag "3". Signing in goes through
 * LoginActivity's WeChat button, after which UserHelper holds the user and a token. StandIns.app
 * tells which account that token belongs to. One test adds ids to that account on the server side
 * and expects the next sign-in to copy them into UserHelper. Other tests feed WXEntryActivity a
 * WeChat response built by wechatAnswers, then check the toast, the user, and which activities
 * finish.
 */
package cn.calvimex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.calvimex.app.helper.UserHelper;
import cn.calvimex.app.view.common.AboutActivity;
import cn.calvimex.app.view.common.LoginActivity;
import cn.calvimex.app.view.me.AboutFkActivity;
import cn.calvimex.app.view.me.PersonalInfoActivity;
import cn.calvimex.app.wxapi.WXEntryActivity;
import standin.StandIns;

public class SignInTest extends AppTest {
    /**
     * This holds the controller, not just the activity, so comeBack can pause and resume it.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void openMeTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().showTab(3);
        Ui.settle();
    }

    private View me() {
        // The fragment is looked up by the same tag as the tab index passed to showTab.
        return main.get().getSupportFragmentManager().findFragmentByTag("3").getView();
    }

    private void comeBack() {
        // Pausing and resuming runs the screen's resume path; the test only checks the signed-in
        // name after this.
        main.pause().resume();
        Ui.settle();
    }

    /** What WeChat hands the app's WXEntryActivity after the user answers its sign-in request. */
    private WXEntryActivity wechatAnswers(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        Bundle bundle = new Bundle();
        // The response is written into a Bundle and sent as an activity start addressed to
        // WXEntryActivity.
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = "cn.calvimex.app";
        args.targetClassName = WXEntryActivity.class.getName();
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        args.bundle = bundle;
        Application app = RuntimeEnvironment.getApplication();
        // send starts an activity, so Robolectric records the intent instead of running it, and
        // the next line picks it up.
        MMessageActV2.send(app, args);
        // WeChat marks what it delivers with its token.
        Intent intent = shadowOf(app).getNextStartedActivity().putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        // Building the activity with the recorded intent is what delivers the response; the settle
        // lets whatever it starts finish before the caller asserts.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
        Ui.settle();
        return entry;
    }

    @Test
    public void meTabSignsInWithTheTestUserAndOut() {
        // While signed out, the tab shows the sign-in prompt in place of a name and hides the
        // logout row.
        assertEquals("点击登录", Ui.text(me(), R.id.tv_name));
        assertEquals(View.GONE, me().findViewById(R.id.tv_logout).getVisibility());

        me().findViewById(R.id.tv_name).performClick();
        LoginActivity login = Ui.next(main.get(), LoginActivity.class);
        login.findViewById(R.id.ll_wechat).performClick();
        Ui.settle();
        // The login screen finishes on its own once the sign-in is done.
        assertTrue(login.isFinishing());
        assertEquals("测试用户", UserHelper.getUser().name);
        // The server knows the same user by the stored token, so the token names the account that
        // was signed in.
        assertEquals("测试用户", StandIns.app.account(UserHelper.getToken()).name);

        comeBack();
        assertEquals("测试用户", Ui.text(me(), R.id.tv_name));
        me().findViewById(R.id.ll_info).performClick();
        Ui.next(main.get(), PersonalInfoActivity.class);

        // Logout takes effect at once, with no comeBack needed before the checks.
        me().findViewById(R.id.tv_logout).performClick();
        assertFalse(UserHelper.isLogin());
        assertEquals("点击登录", Ui.text(me(), R.id.tv_name));
    }

    @Test
    public void signInStoresTheServersCollectedAndFollowedIds() {
        me().findViewById(R.id.tv_name).performClick();
        Ui.next(main.get(), LoginActivity.class).findViewById(R.id.ll_wechat).performClick();
        Ui.settle();
        // These ids are added on the server after the first sign-in, so only the second sign-in
        // can bring them into UserHelper.
        StandIns.app.account(UserHelper.getToken()).heartNews.add(7L);
        StandIns.app.account(UserHelper.getToken()).focusedJournals.add(2L);
        UserHelper.logout();

        me().findViewById(R.id.tv_name).performClick();
        Ui.next(main.get(), LoginActivity.class).findViewById(R.id.ll_wechat).performClick();
        Ui.settle();
        assertTrue(UserHelper.isCollected(7));
        assertTrue(UserHelper.isFocused(2));
        // The account is reached through the static StandIns.app and outlives this test, so the
        // added ids are removed to keep other tests unaffected.
        StandIns.app.account(UserHelper.getToken()).heartNews.clear();
        StandIns.app.account(UserHelper.getToken()).focusedJournals.clear();
    }

    @Test
    public void cancelAndNotNowCloseWithoutSigningIn() {
        me().findViewById(R.id.tv_name).performClick();
        LoginActivity login = Ui.next(main.get(), LoginActivity.class);
        login.findViewById(R.id.cancel).performClick();
        assertTrue(login.isFinishing());
        Ui.settle();

        me().findViewById(R.id.tv_name).performClick();
        login = Ui.next(main.get(), LoginActivity.class);
        // Both exits finish the login screen; after the second one no user is stored.
        login.findViewById(R.id.tv_no_login).performClick();
        assertTrue(login.isFinishing());
        assertFalse(UserHelper.isLogin());
    }

    @Test
    public void aboutAndFeedbackOpen() {
        me().findViewById(R.id.ll_about).performClick();
        assertEquals("关于我们", Ui.text(Ui.next(main.get(), AboutActivity.class), R.id.tv_nav_title));
        me().findViewById(R.id.ll_feedback).performClick();
        assertEquals("意见反馈", Ui.text(Ui.next(main.get(), AboutFkActivity.class), R.id.tv_nav_title));
    }

    @Test
    public void wechatAnswerSignsInThroughTheOpenLoginPage() {
        me().findViewById(R.id.tv_name).performClick();
        LoginActivity login = Ui.next(main.get(), LoginActivity.class);

        // An OK answer with a code signs in as a user named from that code, and also closes the
        // LoginActivity that was open when WeChat answered.
        WXEntryActivity entry = wechatAnswers(BaseResp.ErrCode.ERR_OK, "abc123");
        assertTrue(entry.isFinishing());
        assertTrue(login.isFinishing());
        assertEquals("微信用户abc123", UserHelper.getUser().name);
    }

    @Test
    public void cancelledOrDeniedWechatAnswerShowsWhyAndCloses() {
        // Cancel and denial each show their own toast and finish the entry activity, and neither
        // signs in.
        WXEntryActivity entry = wechatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        assertEquals("微信登录被取消", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());

        entry = wechatAnswers(BaseResp.ErrCode.ERR_AUTH_DENIED, null);
        assertEquals("微信登录被拒绝", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
        assertFalse(UserHelper.isLogin());
    }
}
