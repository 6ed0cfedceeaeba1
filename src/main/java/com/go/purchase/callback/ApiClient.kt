/*
 * Builds one shared Retrofit instance lazily, on the first read of the companion's client. It uses
 * 30-second connect, read and write timeouts, a Gson converter and an RxJava 3 call adapter, so
 * service methods return Observables. The base URL and debug flag are read from
 * PurchaseMgr.mAppInfo only when the instance is first created. They must therefore be set before
 * anything touches client, and later changes to them are not picked up.
 */
package com.go.purchase.callback

import android.util.Log
import com.go.purchase.PurchaseMgr
import com.google.gson.Gson
import java.util.concurrent.TimeUnit
import kotlin.Lazy
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class ApiClient private constructor() {

    private val retrofit: Retrofit

    init {
        val okHttpBuilder = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)

        // In debug builds, full request and response bodies, headers included, are written to
        // logcat under the tag ApiClient.
        if(PurchaseMgr.mAppInfo.isDebug) {
            val loggingInterceptor = HttpLoggingInterceptor { message -> Log.d("ApiClient", message) }.apply {
                level = HttpLoggingInterceptor.Level.BODY
            }
            okHttpBuilder.addInterceptor(loggingInterceptor)
        }
        val gson = Gson()
        retrofit = Retrofit.Builder()
            .baseUrl(PurchaseMgr.mAppInfo.baseUrl)
            .client(okHttpBuilder.build())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .build()
    }


    /**
     * Each call creates a new service proxy, but all proxies share this Retrofit and its single
     * OkHttp client.
     */
    fun createApiService(): ApiService {
        return retrofit.create(ApiService::class.java)
    }

    companion object {
        // 懒加载单例
        val client: ApiClient
            get() = ApiClientHolder.client
    }

    private object ApiClientHolder {
        // 使用 lazy 延迟创建实例
        private val lazyClient: Lazy<ApiClient> = lazy { ApiClient() }
        /**
         * Kotlin's lazy defaults to synchronized mode, so concurrent first reads still construct
         * exactly one ApiClient.
         */
        val client: ApiClient get() = lazyClient.value
    }
}
