/*
 * Receives WeChat's sign-in and payment callbacks. Each intent, whether it creates the activity or
 * reuses it, goes to PurchaseMgr.wxHandleIntent with this activity as the event handler. onResp
 * hands the response to PurchaseMgr by its type, and the page then closes.
 */
package com.almefen.translate.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.go.purchase.PurchaseMgr;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信登录和支付的回调页: 微信把授权或支付结果发到这里, 交给购买SDK处理后关闭
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PurchaseMgr.wxHandleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent() return the newest callback instead of the one that first
        // created the activity.
        setIntent(intent);
        PurchaseMgr.wxHandleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp instanceof SendAuth.Resp) {
            PurchaseMgr.wxHandleAuthResp((SendAuth.Resp) baseResp);
        } else if (baseResp instanceof PayResp) {
            PurchaseMgr.wxHandlePayResp((PayResp) baseResp);
        }
        // Finishes for every response, including types that neither branch handles.
        finish();
    }
}
