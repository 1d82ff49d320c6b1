/*
 * Shows and edits the signed-in user's profile. Name, gender and avatar are loaded from
 * UserHelper, and each change goes to PersonalInfoPresenter. A name change goes through
 * InputNameActivity with request code 0, and gender through a bottom choice dialog. The avatar
 * goes through PictureSelector camera (request 2) or gallery (CHOOSE_REQUEST), after runtime
 * permissions are granted. userName and userGender mirror the current choices and are sent with
 * every update, so changing one field resends the others; on success, updateInfoSuccess rewrites
 * the stored user from them.
 */
package cn.calvimex.app.view.me;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.calvimex.app.R;
import cn.calvimex.app.helper.ImageHelper;
import cn.calvimex.app.helper.UserHelper;
import cn.calvimex.app.model.entity.Data;
import cn.calvimex.app.model.entity.User;
import cn.calvimex.app.presenter.PersonalInfoPresenter;
import cn.calvimex.app.view.interfaces.PersonalInfoView;
import cn.calvimex.app.widget.CustomChooseDialog;
import cn.calvimex.app.widget.NavBar;

import com.bumptech.glide.Glide;
import com.corelibs.base.BaseActivity;
import com.corelibs.utils.ToastMgr;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.List;

public class PersonalInfoActivity extends BaseActivity<PersonalInfoView, PersonalInfoPresenter> implements PersonalInfoView {
    @BindView(R.id.nav)
    NavBar nav;
    @BindView(R.id.iv_head)
    RoundedImageView ivHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.ll_name)
    LinearLayout llName;
    @BindView(R.id.ll_sex)
    LinearLayout llSex;
    @BindView(R.id.ll_head)
    LinearLayout llHead;

    /**
     * Name as last chosen on screen; every update sends it, so it must stay in step with tvName.
     */
    private String userName;
    /**
     * 1 for male and 0 for female; it is set to -1 only if a dialog label matches neither.
     */
    private int userGender;
    /**
     * Local path of the last chosen picture, passed to updateProfile.
     */
    private String userHeadPath;

    /**
     * Replaced by a new dialog on each sex or avatar tap; it only ever holds the latest one.
     */
    private CustomChooseDialog customChooseDialog;
    private RxPermissions rxPermissions;



    public static Intent getLaunchIntent(Context context) {
        return new Intent(context, PersonalInfoActivity.class);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        rxPermissions = new RxPermissions(this);
        nav.setTitle("个人资料");
        User user = UserHelper.getUser();
        tvName.setText(user.name);
        userName = user.name;
        // An empty gender defaults to 1, so gender "" gives userGender 1 and the label 男; the
        // label shows 女 only for "0", and a non-numeric string makes parseInt throw
        // NumberFormatException.
        userGender = (Integer.parseInt(TextUtils.isEmpty(user.gender) ? "1" : user.gender));
        tvSex.setText("0".equals(user.gender) ? "女" : "男");
        if (!TextUtils.isEmpty(user.avatar)) {
            // Avatars starting with http are loaded as they are; any other value is expanded by
            // ImageHelper.getCompleteHeadImageUrl.
            Glide.with(getViewContext()).load(user.avatar.startsWith("http") ? user.avatar : ImageHelper.getCompleteHeadImageUrl(user.avatar)).into(ivHead);
        } else {
            Glide.with(getViewContext()).load(R.mipmap.main_icon_head_def).into(ivHead);
        }
    }

    @Override
    protected PersonalInfoPresenter createPresenter() {
        return new PersonalInfoPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_personal_info;
    }

    @OnClick({R.id.ll_name, R.id.ll_sex, R.id.ll_head})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_name:
                // The current label text is passed as the starting value; the new name comes back
                // in onActivityResult under request code 0.
                startActivityForResult(InputNameActivity.getLaunchIntent(getViewContext(),getText(tvName)), 0);
                break;
            case R.id.ll_sex:
                customChooseDialog = new CustomChooseDialog(getViewContext());
                customChooseDialog.showAtBottom(nav);
                // Index 0 is 男 and 1 is 女; the callback matches on the label text rather than the
                // index.
                final String[] sexs = {"男","女"};
                customChooseDialog.setItems(sexs, new CustomChooseDialog.onDialogItemClick() {
                    @Override
                    public void onDialogItemClick(int index) {
                        // gender codes: 1 male, 0 female
                        switch (sexs[index]) {
                            case "男":
                                userGender = 1;
                                break;
                            case "女":
                                userGender = 0;
                                break;
                            default:
                                userGender = -1;
                                break;
                        }
                        // The label changes before the server answers, and the update resends the
                        // unchanged userName.
                        tvSex.setText(sexs[index]);
                        getPresenter().updateProfileWithoutAvatar(userName, userGender);
                    }
                });
                break;
            case R.id.ll_head:
                // All three permissions are requested together, and RxPermissions emits a single
                // boolean that is true only when every one is granted.
                rxPermissions.request(CAMERA,WRITE_EXTERNAL_STORAGE,READ_EXTERNAL_STORAGE)
                        .subscribe(granted -> {
                            if (granted) {
                                customChooseDialog = new CustomChooseDialog(getViewContext());
                                customChooseDialog.showAtBottom(nav);
                                final String[] items = {"拍照", "从手机相册获取"};
                                customChooseDialog.setItems(items, new CustomChooseDialog.onDialogItemClick() {
                                    @Override
                                    public void onDialogItemClick(int index) {
                                        switch (index) {
                                            case 0:
                                                // Camera capture, cropped to a 1:1 square and
                                                // compressed; request code 2 shares the gallery
                                                // branch in onActivityResult.
                                                PictureSelector.create(PersonalInfoActivity.this)
                                                        .openCamera(PictureMimeType.ofImage())
                                                        .enableCrop(true)
                                                        .withAspectRatio(1, 1)
                                                        .scaleEnabled(true)
                                                        .compress(true)
                                                        .minimumCompressSize(100)
                                                        .isDragFrame(false)
                                                        .forResult(2);
                                                break;
                                            case 1:
                                                // Gallery pick of exactly one non-GIF image, with
                                                // the same square crop and compression as the camera
                                                // path.
                                                PictureSelector.create(PersonalInfoActivity.this)
                                                        .openGallery(PictureMimeType.ofImage())
                                                        .maxSelectNum(1)
                                                        .minSelectNum(1)
                                                        .isCamera(false)
                                                        .enableCrop(true)
                                                        .withAspectRatio(1, 1)
                                                        .isGif(false)
                                                        .scaleEnabled(true)
                                                        .compress(true)
                                                        .minimumCompressSize(100)
                                                        .isDragFrame(false)
                                                        .forResult(PictureConfig.CHOOSE_REQUEST);
                                                break;
                                        }
                                    }
                                });
                            } else {
                                ToastMgr.show("访问权限被拒绝无法进行操作");
                            }
                        });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so backing out of InputNameActivity or the picker changes
        // nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2:
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // 例如 LocalMedia 里面返回三种path
                    // 1.media.getPath(); 为原图path
                    // 2.media.getCutPath();为裁剪后path，需判断media.isCut();切勿直接使用
                    // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();切勿直接使用
                    // 如果裁剪并压缩了，以压缩路径为准
                    String path = selectList.get(0).getPath();
                    if(selectList.get(0).isCut()){
                        path = selectList.get(0).getCutPath();
                    }
                    if(selectList.get(0).isCompressed()){
                        path = selectList.get(0).getCompressPath();
                    }
                    // The chosen path is sent together with the current name and gender, so an
                    // avatar update also resends them.
                    userHeadPath = path;
                    getPresenter().updateProfile(userName,userGender,userHeadPath);
                    break;

                case 0:
                    // The returned name is shown first and then read back into userName, so the
                    // label and the field agree before the update is sent.
                    tvName.setText(data.getStringExtra("KEY_NAME"));
                    userName = tvName.getText().toString();
                    getPresenter().updateProfileWithoutAvatar(userName, userGender);
                    break;
            }
        }
    }

    @Override
    public void updateInfoSuccess(Data data) {
        User user = UserHelper.getUser();
        user.name = userName;
        user.gender = userGender + "";
        // A name or gender change may answer no avatar; the stored one then stays.
        if (!TextUtils.isEmpty(data.avatarPath)) user.avatar = data.avatarPath;
        UserHelper.saveUser(user);
        // The (Object) cast lets the conditional mix the default resource id with a String URL;
        // the URL rule is the same as in init.
        Glide.with(getViewContext()).load(TextUtils.isEmpty(user.avatar) ? (Object) R.mipmap.main_icon_head_def : user.avatar.startsWith("http")?user.avatar:ImageHelper.getCompleteHeadImageUrl(user.avatar)).into(ivHead);
    }
}
