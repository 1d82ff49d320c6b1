package cn.calvimex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.tbruyelle.rxpermissions2.RxPermissions;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;

import cn.calvimex.app.helper.UserHelper;
import cn.calvimex.app.view.common.LoginActivity;
import cn.calvimex.app.view.me.InputNameActivity;
import cn.calvimex.app.view.me.PersonalInfoActivity;
import standin.AppServer;
import standin.StandIns;

public class PersonalInfoTest extends AppTest {
    /**
     * The three permissions the avatar sheet asks for, in the order deniedPermissionsShowWhy
     * answers them.
     */
    private static final String[] AVATAR_PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private PersonalInfoActivity info;

    private static void signIn() {
        LoginActivity login = Ui.start(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        login.findViewById(R.id.ll_wechat).performClick();
        Ui.settle();
    }

    /** Signs in as the test user with its first profile. */
    @Before
    public void signInAndOpen() {
        signIn();
        // The first sign-in gives the token that account() needs; the fields are then set directly
        // on the server's object.
        AppServer.Account account = account();
        account.name = "测试用户";
        account.gender = "1";
        account.avatar = "";
        // Signing in again loads the profile just set, so UserHelper matches the server.
        signIn();
        info = Ui.start(PersonalInfoActivity.class, PersonalInfoActivity.getLaunchIntent(RuntimeEnvironment.getApplication()));
    }

    private static AppServer.Account account() {
        return StandIns.app.account(UserHelper.getToken());
    }

    private void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Ui.settle();
    }

    @Test
    public void showsTheStoredProfile() {
        assertEquals("个人资料", Ui.text(info, R.id.tv_nav_title));
        assertEquals("测试用户", Ui.text(info, R.id.tv_name));
        assertEquals("男", Ui.text(info, R.id.tv_sex));
    }

    @Test
    public void changesTheNameAndKeepsTheAvatar() {
        tap(info, R.id.ll_name);
        // The name row starts InputNameActivity for a result, and the test starts that activity
        // itself from the recorded intent.
        Intent request = shadowOf(info).getNextStartedActivityForResult().intent;
        InputNameActivity input = Ui.start(InputNameActivity.class, request);
        // The editor opens with the current name.
        assertEquals("测试用户", Ui.text(input, R.id.et_name));

        // Clearing the name and saving keeps the editor open and shows a toast.
        tap(input, R.id.iv_clear);
        tap(input, R.id.btn_save);
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        assertFalse(input.isFinishing());

        ((EditText) input.findViewById(R.id.et_name)).setText("新名字");
        tap(input, R.id.btn_save);
        assertTrue(input.isFinishing());
        // A non-empty name finishes the editor with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(input).getResultCode());

        // Passes the editor's result intent back to the info screen, which then updates the
        // screen, the server and UserHelper.
        shadowOf(info).receiveResult(request, Activity.RESULT_OK, shadowOf(input).getResultIntent());
        Ui.settle();
        assertEquals("新名字", Ui.text(info, R.id.tv_name));
        assertEquals("新名字", account().name);
        assertEquals("新名字", UserHelper.getUser().name);
        // The avatar stays the empty string set before the test.
        assertEquals("", UserHelper.getUser().avatar);
    }

    @Test
    public void changesTheGender() {
        tap(info, R.id.ll_sex);
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        LinearLayout rows = sheet.getContentView().findViewById(R.id.ll_item_container);
        // Child 2 of the sheet's rows picks 女, which the server and UserHelper store as "0".
        rows.getChildAt(2).performClick();
        Ui.settle();
        assertEquals("女", Ui.text(info, R.id.tv_sex));
        assertEquals("0", account().gender);
        assertEquals("0", UserHelper.getUser().gender);
    }

    @Test
    public void changesTheAvatarFromTheAlbum() throws Exception {
        // Granted up front, so tapping the head row goes straight to the sheet.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AVATAR_PERMISSIONS);
        tap(info, R.id.ll_head);
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((LinearLayout) sheet.getContentView().findViewById(R.id.ll_item_container)).getChildAt(2).performClick();
        Ui.settle();
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(188, pick.requestCode);

        // The picker hands back the compressed picture.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // An 8x8 PNG serves as the compressed file the picker returns.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia media = new LocalMedia();
        media.setPath("/sdcard/original.jpg");
        media.setCompressed(true);
        // The compressed path, not the original /sdcard path, is the file whose size the check
        // below compares.
        media.setCompressPath(picture.getPath());
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        Ui.settle();

        String avatar = UserHelper.getUser().avatar;
        assertEquals(account().avatar, avatar);
        assertEquals(picture.length(), new URL(avatar).openConnection().getContentLengthLong());
    }

    @Test
    public void deniedPermissionsShowWhy() {
        tap(info, R.id.ll_head);
        ((RxPermissions.ResultFragment) info.getFragmentManager().findFragmentByTag("RxPermissions"))
                .onRequestPermissionsResult(42, AVATAR_PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // The answer goes straight to RxPermissions' fragment, with camera granted and both
        // storage permissions denied, and that refusal shows the toast.
        Ui.settle();
        assertEquals("访问权限被拒绝无法进行操作", ShadowToast.getTextOfLatestToast());
    }
}
