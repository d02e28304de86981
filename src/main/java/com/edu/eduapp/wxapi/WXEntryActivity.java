/*
 * Receives callbacks from WeChat. It creates an API handle and passes the launch intent, and any
 * later intent, to handleIntent, which calls back onReq or onResp on this activity. Requests
 * simply close the activity. A response becomes a toast, or, for a successful subscribe-message
 * reply, a WXCallBackEvent posted on the default EventBus, and the activity then finishes.
 */
package com.edu.eduapp.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.edu.eduapp.R;
import com.edu.eduapp.event.WXCallBackEvent;
import com.edu.eduapp.utils.ToastUtil;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {
    public static final String TAG = "WXEntryActivity";
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // api must be set here because onNewIntent reuses it for later intents.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        try {
            Intent intent = getIntent();
            api.handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent keeps later getIntent calls in step with the intent just handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        try {
            // The SDK response is serialized with Gson and read back as MyBaseResp, so getAction
            // sees any action field the response carried. A cancel shows a toast and finishes
            // before the errCode switch. A parse failure is only logged and falls through to the
            // switch.
            String json = new Gson().toJson(baseResp);
            MyBaseResp resp = new Gson().fromJson(json, MyBaseResp.class);
            if ("cancel".equals(resp.getAction())) {
                ToastUtil.show("操作取消");
                finish();
                return;
            }
        } catch (Exception e) {
            Log.e(TAG, "onResp: " + e.getMessage());
        }
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // Only subscribe-message successes are forwarded; other successful responses just
                // close the activity.
                if (baseResp.getType() == ConstantsAPI.COMMAND_SUBSCRIBE_MESSAGE) {
                    EventBus.getDefault().post(new WXCallBackEvent(baseResp));
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL://发送取消
                Toast.makeText(this, getString(R.string.errcode_cancel), Toast.LENGTH_LONG).show();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED://发送被拒绝
                Toast.makeText(this, getString(R.string.errcode_deny), Toast.LENGTH_LONG).show();
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT://不支持错误
                Toast.makeText(this, getString(R.string.errcode_unsupported), Toast.LENGTH_LONG).show();
                break;
            default:
                // Codes not listed above show the SDK's own error string.
                ToastUtil.show(baseResp.errStr);
                break;
        }
        // Every branch of the switch ends here, so one response always closes the activity.
        finish();
    }
}
