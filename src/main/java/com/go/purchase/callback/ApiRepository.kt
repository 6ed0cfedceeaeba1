/*
 * Sends each backend request on the RxJava io scheduler and delivers the reply on the Android main
 * thread. A per-endpoint observer turns each reply into a ResultCallback success or an error code.
 * buildCommonParams supplies the shared app and device fields. The ApiService methods take it as a
 * default argument, so it is rebuilt for every request. fetchWeChatItems instead serializes those
 * fields into a JSON body itself. Callers get no handle to the subscription; results arrive only
 * through the callback.
 */
package com.go.purchase.callback

import com.go.purchase.PurchaseMgr
import com.go.purchase.bean.CheckInfo
import com.go.purchase.bean.PrePayInfo
import com.go.purchase.bean.UserInfo
import com.go.purchase.sku.BindResult
import com.go.purchase.sku.SkuResponse
import com.go.purchase.sku.TokenResponse
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * API仓库类
 */
internal object ApiRepository {

    /**
     * The map is rebuilt on each call, so a changed token or identifier is sent with the next
     * request. Null identifiers from xhInfo become empty strings, so all nine keys are always
     * present.
     */
    fun buildCommonParams(): Map<String, String> {
        return PurchaseMgr.mAppInfo.let { MpayInfo ->
            mapOf(
                "pkg" to MpayInfo.applicationId,
                "tk" to (MpayInfo.xhInfo.xhToken ?: ""),
                "plat" to "android",
                "immd5" to (MpayInfo.xhInfo.xhImeiMd5 ?: ""),
                "imnewmd5" to (MpayInfo.xhInfo.xhImnewmd5 ?: ""),
                "oaid" to (MpayInfo.xhInfo.xhOaid ?: ""),
                "anid" to (MpayInfo.xhInfo.xhAndroidId ?: ""),
                "appvn" to MpayInfo.xhInfo.appVersionName,
                "version" to PurchaseMgr.mAppInfo.versionCode
            )
        }
    }

    /**
     * 生成OpenId
     */
    fun generateOpenId(callback: ResultCallback<TokenResponse<String>>) {
        // The returned Disposable is not kept here, so the observer receives the result whenever
        // the request finishes.
        ApiClient.client.createApiService()
            .generateOpenId()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(VisitorObserver(callback))
    }

    /**
     * 检查VIP状态
     */
    fun checkVip(openId: String, callback: ResultCallback<TokenResponse<CheckInfo>>) {

        // The openId is sent as a form field alongside the common parameters that checkVip fills
        // in by default.
        ApiClient.client.createApiService()
            .checkVip(openId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(CheckVipObserver(callback))
    }

    /**
     * 绑定微信账号
     */
    fun bindWeChat(
        openId: String,
        wxOpenId: String,
        callback: ResultCallback<BindResult>
    ) {
        // BindWeChatObserver checks only ret, so any 200 reply reaches onSuccess.
        ApiClient.client.createApiService()
            .bindWeChat(openId, wxOpenId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BindWeChatObserver(callback))
    }

    /**
     * 登录接口
     */
    fun login(code:String,callback: ResultCallback<TokenResponse<UserInfo>>) {

        // The code is posted as the form field named code, together with the common parameters.
        ApiClient.client.createApiService()
            .login(code)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(LoginObserver(callback))
    }

    /**
     * 获取微信商品
     */
    fun fetchWeChatItems(callback: ResultCallback<SkuResponse>) {

        // JSONObject(Map) turns the map into a flat JSON object, for example
        // {"pkg":"…","plat":"android",…}. Unlike the form-encoded endpoints, this one receives the
        // common fields as JSON.
        val jsonBody = JSONObject(buildCommonParams()).toString()
        // This literal is a valid media type, so the body is labelled application/json rather than
        // left without a type.
        val requestBody = jsonBody.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())

        ApiClient.client.createApiService()
            .fetchWeChatItems(requestBody)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(WeChatItemsObserver(callback))
    }


    /**
     * 支付
     */
    fun pay(itemId:String,openId: String, callback: ResultCallback<TokenResponse<PrePayInfo>>) {

        // itemId and openId travel as form fields next to the common parameters; PayObserver also
        // requires data.isConfigValid before reporting success.
        ApiClient.client.createApiService()
            .pay(itemId,openId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(PayObserver(callback))
    }

}
