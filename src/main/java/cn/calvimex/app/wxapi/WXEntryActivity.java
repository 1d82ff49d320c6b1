/*
 * Receives responses from the WeChat SDK. onCreate registers the app id and passes the launching
 * intent to handleIntent, which reports back through onReq or onResp on this activity. For a
 * successful sign-in response, onResp posts the authorization code on RxBus wrapped in a WxCode.
 * Denial and cancellation show a toast. The activity finishes after every response.
 */
package cn.calvimex.app.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import cn.calvimex.app.R;
import cn.calvimex.app.model.entity.WxCode;

import com.corelibs.utils.ToastMgr;
import com.corelibs.utils.rxbus.RxBus;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

    private IWXAPI iwxapi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_wx_entry);

        iwxapi = WXAPIFactory.createWXAPI(this, WECHAT_APP_ID, true);
        iwxapi.registerApp(WECHAT_APP_ID);
        // handleIntent dispatches the intent's content to this handler's onReq or onResp.
        iwxapi.handleIntent(getIntent(), this);
    }

    /**
     * Requests that WeChat starts are ignored.
     */
    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                //用户拒绝授权
                Log.i("WXTest", "onResp ERR_AUTH_DENIED");
                ToastMgr.show("微信登录被拒绝");
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                //用户取消
                Log.i("WXTest", "onResp ERR_USER_CANCEL ");
                ToastMgr.show("微信登录被取消");
                break;
            case BaseResp.ErrCode.ERR_OK:
                //用户同意
                Log.i("WXTest", "onResp OK");
                // Only sign-in responses carry a code; other successful responses just close the
                // activity.
                if (baseResp instanceof SendAuth.Resp) {    // 微信登录发送
                    String code = ((SendAuth.Resp) baseResp).code;
                    Log.i("WXTest", "onResp code received");
                    // The code goes to RxBus subscribers; this activity does nothing further with
                    // it.
                    RxBus.getDefault().send(new WxCode(code));
                }
                break;
            default:
                // Other error codes are only logged, with no toast.
                Log.i("WXTest", "onResp default errCode " + baseResp.errCode);
                break;
        }

        // This runs for every branch, so the activity never stays open after a response.
        finish();
    }
}
