/*
 * Lets the user edit a nickname. The current value arrives in the launch intent's KEY_NAME extra
 * and fills the text field. On save, a non-empty entry goes back to the caller under the same
 * KEY_NAME key with RESULT_OK, and the screen closes. The clear button empties the field, and the
 * soft keyboard is closed whenever the screen pauses.
 */
package cn.calvimex.app.view.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.OnClick;

import cn.calvimex.app.R;
import cn.calvimex.app.widget.NavBar;

import com.corelibs.base.BaseActivity;
import com.corelibs.base.BasePresenter;
import com.corelibs.utils.IMEUtil;
import com.corelibs.utils.ToastMgr;

public class InputNameActivity extends BaseActivity {

    @BindView(R.id.nav)
    NavBar nav;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.iv_clear)
    ImageButton ivClear;
    @BindView(R.id.btn_save)
    Button btnSave;

    /**
     * Holds the incoming nickname only to prefill the field; the saved value is read back from
     * etName instead.
     */
    private String name;

    public static Intent getLaunchIntent(Context context, String name){
        Intent intent = new Intent(context, InputNameActivity.class);
        intent.putExtra("KEY_NAME",name);
        return intent;
    }


    @Override
    protected void init(Bundle savedInstanceState) {
        nav.setTitle("昵称");
        name = getIntent().getStringExtra("KEY_NAME");
        etName.setText(name);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_input_name;
    }

    @Override
    protected void onPause() {
        super.onPause();
        IMEUtil.closeIME(etName, getViewContext());
    }

    @OnClick({R.id.iv_clear, R.id.btn_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_clear:
                etName.setText("");
                break;
            case R.id.btn_save:
                // Empty input is rejected with a toast and the screen stays open, so a blank name
                // is never returned with RESULT_OK.
                if(TextUtils.isEmpty(getText(etName))){
                    ToastMgr.show("请输入昵称");
                    return;
                }
                Intent intent = new Intent();
                // The key must match what PersonalInfoActivity reads in onActivityResult for
                // request code 0.
                intent.putExtra("KEY_NAME", getText(etName));
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

}
