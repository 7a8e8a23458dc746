/*
 * Receives WeChat's callback intent, passes it to the shared API with itself as the handler, and
 * finishes at once without showing anything.
 */
package com.zy.elecyc.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import bus.EventBus2;
import wechat.WeChatUtil;

/**
 * The screen WeChat returns to after a payment: hands the result to the bus as a
 * WxPayResultEntity and closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeChatUtil.getApi().handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent reaching an instance that is already running goes the same way as the first
        // one.
        WeChatUtil.getApi().handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only payment responses are posted; success is true just when errCode is ERR_OK, and
        // errStr goes along as the message, possibly null.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBus2.getDefault().post(new WxPayResultEntity(resp.errCode == BaseResp.ErrCode.ERR_OK, resp.errStr));
        }
    }
}
