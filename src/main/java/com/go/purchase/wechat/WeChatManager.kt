/*
 * Drives WeChat login and payment through the WeChat open SDK and the app's server API, keeping
 * one pending login callback and one pending purchase at a time. login and pay first require
 * WeChat to be installed, then store the caller's callback and send a request to WeChat. A
 * successful authorization is exchanged with the server for user info. A successful payment is
 * confirmed by checking the user's VIP state with the server again. Each outcome is reported
 * through PurchaseMgr.reporter and passed to the stored callback, which is then cleared.
 */
package com.go.purchase.wechat

import android.content.Intent
import com.go.purchase.LoginCallback
import com.go.purchase.PurchaseCallback
import com.go.purchase.PurchaseMgr
import com.go.purchase.QueryCallback
import com.go.purchase.R
import com.go.purchase.user.UserManager2
import com.go.purchase.api.AccountRepository
import com.go.purchase.bean.CheckInfo
import com.go.purchase.bean.PrePayInfo
import com.go.purchase.bean.UserInfo
import com.go.purchase.billing.PurchaseParams
import com.go.purchase.callback.ApiRepository
import com.go.purchase.callback.ResultCallback
import com.go.purchase.util.ConfigStore
import com.go.purchase.util.LogUtil
import com.go.purchase.ui.ToastUtil
import com.go.purchase.sku.TokenResponse
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.modelpay.PayResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

internal object WeChatManager {
    /**
     * Created and registered the first time this object is accessed, so PurchaseMgr.app and
     * mAppInfo must already be set up before any member here is used.
     */
    private val wxApi: IWXAPI =
        WXAPIFactory.createWXAPI(
            PurchaseMgr.app,
            PurchaseMgr.mAppInfo.weChatAppId,
            false
        ).apply {
            registerApp(PurchaseMgr.mAppInfo.weChatAppId)
        }

    /**
     * Set by login and cleared by onLoginSuccess, onLoginFail or onLoginBindError; calling login
     * again before a result replaces the earlier callback, and that earlier callback then never
     * fires.
     */
    private var loginCallback: LoginCallback? = null
    /**
     * Set together with purchaseParams by pay, and both are cleared together by onPayFail and
     * onPaySuccess.
     */
    private var purchaseCallback: PurchaseCallback? = null

    /**
     * Kept so the page name (from) can go into the reports sent when WeChat answers the payment
     * later.
     */
    private var purchaseParams: PurchaseParams? = null

    fun login(loginCallback: LoginCallback) {
        // Without WeChat installed, only a toast is shown and the callback is never invoked.
        if (!wxApi.isWXAppInstalled) {
            ToastUtil.showShortToast(R.string.no_install_wx)
            return
        }
        PurchaseMgr.reporter.reportMap("login", mapOf("state" to "start"))
        this.loginCallback = loginCallback
        val req = SendAuth.Req().apply {
            scope = "snsapi_userinfo"
            state = "easy_retouch_wx_lg"
        }
        // sendReq only starts the flow; loginCallback stays pending until one of the onLogin
        // methods runs.
        wxApi.sendReq(req)
    }

    fun pay(params: PurchaseParams, callback: PurchaseCallback) {
        if (!wxApi.isWXAppInstalled) {
            ToastUtil.showShortToast(R.string.no_install_wx)
            return
        }
        // The callback and params are stored before the server call, so onPayFail and
        // onPayResponse can find them.
        purchaseCallback = callback
        purchaseParams = params
        PurchaseMgr.reporter.reportMap("pay", mapOf("state" to "start", "page" to params.from))
        // The open id is "" when no user is stored; it is passed on as is.
        requestPrePay(params, UserManager2.getOpenId()) {
            // it is null both when the server call fails and when a successful response carries no
            // data.
            if (it != null) {
                wxApi.sendReq(createPayReq(it))
            } else {
                // No prepay info could be fetched from the server
                onPayFail(10003, params.from)
            }
        }
    }


    private fun requestPrePay(
        params: PurchaseParams,
        openId: String?,
        function: (PrePayInfo?) -> Unit
    ) {
        // A null open id is sent to the server as an empty string.
        ApiRepository.pay(params.skuId, openId ?: "",
            object : ResultCallback<TokenResponse<PrePayInfo>> {
                override fun onError(code: Int) {
                    function(null)
                }

                override fun onSuccess(result: TokenResponse<PrePayInfo>) {
                    // The full response is logged only when PurchaseMgr.isDebug() is true.
                    if (PurchaseMgr.isDebug()) {
                        LogUtil.logTagged("WxApiManager", "PrePayInfo:" + result)
                    }
                    function(result.data)
                }
            })
    }

    /**
     * Copies the seven prepay fields from the server one-to-one into a WeChat PayReq, with pkg
     * going to packageValue.
     */
    private fun createPayReq(info: PrePayInfo): PayReq {
        val request = PayReq()
        request.appId = info.appid
        request.prepayId = info.prepayid
        request.timeStamp = info.timestamp
        request.partnerId = info.partnerid
        request.packageValue = info.pkg
        request.nonceStr = info.noncestr
        request.sign = info.sign
        return request
    }


    fun onAuthResponse(authResp: SendAuth.Resp) {
        // errCode 0 means WeChat granted authorization. The returned code is exchanged with the
        // server for UserInfo. A non-VIP user stores the new open id and checks VIP status again.
        // A current VIP instead binds the WeChat open id to the account from ConfigStore.getTo().
        if (authResp.errCode == 0) {
            ApiRepository.login(authResp.code, object : ResultCallback<TokenResponse<UserInfo>> {
                override fun onSuccess(result: TokenResponse<UserInfo>) {
                    val manager = UserManager2
                    if (!manager.isVip()) {
                        ConfigStore.setWo(result.data.openId)
                        manager.persistUserInfo(result.data)
                        checkUser(result.data.openId, CheckUserCallback())
                    } else {
                        // Loaded before persistUserInfo runs, so SyncAccountCallback receives the
                        // user info as it was before this login.
                        val userInfo = manager.loadUserInfo()
                        manager.persistUserInfo(result.data)
                        AccountRepository.bindWechat(
                            ConfigStore.getTo(),
                            result.data.openId,
                            SyncAccountCallback(userInfo, result)
                        )
                    }
                }

                override fun onError(code: Int) {
                    onLoginFail(code)
                }
            })
        } else {
            // Any non-zero WeChat errCode is passed to onLoginFail unchanged.
            onLoginFail(authResp.errCode)
        }
    }

    fun onLoginBindError(errorCode: Int) {
        // The code goes into the state string, so errorCode 5 is reported as "bind_error_5".
        PurchaseMgr.reporter.reportMap("login", mapOf("state" to "bind_error_$errorCode"))
        loginCallback?.onBindError()
        loginCallback = null
    }

    fun onLoginFail(errorCode: Int) {
        PurchaseMgr.reporter.reportMap("login", mapOf("state" to "error_$errorCode"))
        loginCallback?.onFail(errorCode)
        loginCallback = null
    }

    fun onLoginSuccess() {
        PurchaseMgr.reporter.reportMap("login", mapOf("state" to "success"))
        loginCallback?.onSuccess()
        loginCallback = null
    }

    fun queryUser(OpenId: String, callback: QueryCallback?) {
        checkUser(OpenId, QueryUserCallback(callback))
    }

    /**
     * On success UserManager2 is updated before callback.onSuccess runs, so the callback already
     * sees the new VIP state.
     */
    private fun checkUser(openId: String?, callback: PurchaseResultCallback) {
        ApiRepository.checkVip(
            openId ?: "",
            object : ResultCallback<TokenResponse<CheckInfo>> {
                override fun onError(code: Int) {
                    callback.onFail(code)
                }

                override fun onSuccess(result: TokenResponse<CheckInfo>) {
                    UserManager2.updateFromCheck(result.data)
                    callback.onSuccess()
                }
            })
    }


    fun onPayResponse(payResp: PayResp) {
        if (payResp.errCode == 0) {
            // A zero errCode from WeChat is not trusted on its own. The purchase counts only after
            // a server VIP check succeeds, and a failed check is reported as a pay failure.
            checkUser(UserManager2.getOpenId(), object : PurchaseResultCallback {
                override fun onFail(errorCode: Int) {
                    // purchaseParams can be null when no pay is pending, and then the page is
                    // reported as null.
                    onPayFail(errorCode, purchaseParams?.from)
                }

                override fun onSuccess() {
                    onPaySuccess(purchaseParams?.from)
                }

            })
        } else {
            onPayFail(payResp.errCode, purchaseParams?.from)
        }
    }

    /**
     * Clearing both pay fields means a later WeChat response without a new pay call reports a null
     * page and invokes no callback.
     */
    private fun onPayFail(errorCode: Int, page: String?) {
        PurchaseMgr.reporter.reportMap("pay", mapOf("state" to "error_$errorCode", "page" to page))
        purchaseCallback?.onFail()
        purchaseCallback = null
        purchaseParams = null
    }

    fun handleIntent(intent: Intent?, wxCallback: IWXAPIEventHandler?) {
        // The WeChat SDK reads the intent and passes any request or response it finds to
        // wxCallback.
        wxApi.handleIntent(intent, wxCallback)
    }

    private fun onPaySuccess(page: String?) {
        PurchaseMgr.reporter.reportMap("pay", mapOf("state" to "success", "page" to page))
        purchaseCallback?.onSuccess()
        purchaseCallback = null
        purchaseParams = null
    }
}
