/*
 * Serves as the app's single entry point for account and purchase features. init must run first,
 * because mAppInfo and app are lateinit. It sets up MMKV, then starts the SKU config pull, account
 * sync and VIP check. Login, VIP query and purchase go through one shared PurchaseServiceImpl, and
 * WeChat SDK intents and responses pass straight to WeChatManager. The reporter and debug flag are
 * read from mAppInfo on first access and cached, so replacing mAppInfo later does not change them.
 */
package com.go.purchase

import android.app.Application
import android.content.Intent
import com.go.purchase.user.UserManager2
import com.go.purchase.api.AccountRepository
import com.go.purchase.api.PurchaseApi
import com.go.purchase.api.PurchaseServiceImpl
import com.go.purchase.billing.PurchaseParams
import com.go.purchase.config.SkuConfigManager
import com.go.purchase.ui.ToastUtil
import com.go.purchase.wechat.WeChatManager
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelpay.PayResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mmkv.MMKV

object PurchaseMgr {

    /**
     * Reading this before init throws, since mAppInfo is still uninitialized.
     */
    private val reporterLazy = lazy { mAppInfo.reporter }

    lateinit var mAppInfo: AppInfo

    lateinit var app: Application

    private val mIapImpl: PurchaseApi = PurchaseServiceImpl()

    private val debugLazy = lazy { mAppInfo.isDebug }


    @JvmStatic
    fun init(info: AppInfo) {
        this.mAppInfo = info
        app = info.application
        MMKV.initialize(app)
        pullSkuInfo()
        UserManager2.syncAccount()
        // A null callback means the result of this startup VIP query is not reported to any
        // caller.
        checkVip(null)
    }

    @JvmStatic
    fun pullSkuInfo() {
        SkuConfigManager.pullSkuConfig()
    }



    val reporter: IReporter
        get() = reporterLazy.value


    fun isDebug(): Boolean = debugLazy.value

    @JvmStatic
    fun wxHandleIntent(intent: Intent?, handler: IWXAPIEventHandler?) {
        WeChatManager.handleIntent(intent, handler)
    }

    @JvmStatic
    fun login(loginCallback: LoginCallback) {
        mIapImpl.login(loginCallback)
    }

    @JvmStatic
    fun wxHandleAuthResp(authResp: SendAuth.Resp) {
        WeChatManager.onAuthResponse(authResp)
    }

    @JvmStatic
    fun checkVip(callback: QueryCallback?) {
        mIapImpl.queryProducts(callback)
    }

    @JvmStatic
    fun getUserInfo() = UserManager2.loadUserInfo()

    @JvmStatic
    fun wxHandlePayResp(payResp: PayResp) {
        WeChatManager.onPayResponse(payResp)
    }

    @JvmStatic
    fun purchase(params: PurchaseParams, callback: PurchaseCallback) {
        // With no stored user, a tourist account is created on the server first and the purchase
        // runs only after that succeeds. On failure a toast is shown and onFail is called without
        // any purchase attempt.
        if (getUserInfo() == null) {
            AccountRepository.syncUserInfo(object : AccountRepository.AccountCallback {
                override fun onError(errorCode: Int) {
                    ToastUtil.showLongToast(R.string.net_error)
                    callback.onFail()
                }

                override fun onSuccess() {
                    mIapImpl.purchase(params, callback)
                }
            })
        } else {
            mIapImpl.purchase(params, callback)
        }

    }

    @JvmStatic
    fun isLogin(): Boolean{
        // Login is judged only by whether a WeChat open id is stored, not by whether user info
        // exists.
        return UserManager2.hasOpenId()
    }


}
