/*
 * Declares the backend endpoints that Retrofit turns into Observable-returning calls. Paths start
 * with "/", so Retrofit resolves them against the host of the base URL and drops any path part it
 * has. Form-encoded POSTs merge their named fields and the common map into one body.
 * generateOpenId sends the same map as a query string.
 */
package com.go.purchase.callback

import com.go.purchase.bean.CheckInfo
import com.go.purchase.bean.PrePayInfo
import com.go.purchase.bean.UserInfo
import com.go.purchase.sku.BindResult
import com.go.purchase.sku.SkuResponse
import com.go.purchase.sku.TokenResponse
import io.reactivex.rxjava3.core.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

/**
 * API接口定义
 */
interface ApiService {
    @FormUrlEncoded
    @POST("/user/login")
    fun login(@Field("code") uuid:String,
              @FieldMap params: Map<String, String > = ApiRepository.buildCommonParams())
    : Observable<TokenResponse<UserInfo>>

    @FormUrlEncoded
    @POST("/pay/unified_order")
    fun pay(@Field("itemId") itemId: String,
            @Field("openId") openId: String,
            @FieldMap params: Map<String, String> = ApiRepository.buildCommonParams()
    ): Observable<TokenResponse<PrePayInfo>>


    /**
     * There is no default map here; the caller must build the body, as ApiRepository does from the
     * common parameters.
     */
    @POST("/pay/wechat_items/v2")
    fun fetchWeChatItems(@Body body: RequestBody):
            Observable<SkuResponse>

    @FormUrlEncoded
    @POST("/user/bind")
    fun bindWeChat(
        @Field("openId") openID: String,           // 填充到Body
        @Field("wxOpenId") wxOpenId: String,  // 填充到Body
        @FieldMap params: Map<String, String> = ApiRepository.buildCommonParams()
    ): Observable<BindResult>

    @FormUrlEncoded
    @POST("/user/checkVipStatus")
    fun checkVip(
        @Field("openId") openID: String,           // 填充到Body
        @FieldMap params: Map<String, String> = ApiRepository.buildCommonParams()
    ): Observable<TokenResponse<CheckInfo>>

    /**
     * As a GET, the common parameters go into the URL, for example
     * /user/visitor?pkg=…&plat=android.
     */
    @GET("/user/visitor")
    fun generateOpenId(@QueryMap params: Map<String, String> = ApiRepository.buildCommonParams()): Observable<TokenResponse<String>>
}
