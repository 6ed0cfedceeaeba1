/*
 * Keeps the app's SKU list as JSON in ConfigStore and refreshes it from the server. pullSkuConfig
 * starts a fetch whose ConfigPullCallback filters the returned SKUs by app version and overwrites
 * the stored JSON. Until that callback has run, loadSkus returns the previous list. If the stored
 * JSON fails to parse, loadSkus rethrows in debug mode; otherwise it reports the error and parses
 * the app's default config instead.
 */
package com.go.purchase.config

import com.go.purchase.PurchaseMgr
import com.go.purchase.bean.SkuInfo
import com.go.purchase.bean.SkuInfos
import com.go.purchase.callback.ApiRepository
import com.go.purchase.callback.ResultCallback
import com.go.purchase.util.ConfigStore
import com.go.purchase.util.LogUtil
import com.go.purchase.sku.SkuResponse
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

object SkuConfigManager {
    // Period types of the SKUs; not read anywhere.
    private val skuPeriods = listOf("YEAR", "MONTH", "FOREVER")

    private const val KEY_CONFIG_ERROR = "config_error"

    /**
     * Parses the stored JSON on every call, since the object caches no parsed result.
     */
    fun loadSkus(): List<SkuInfo> {
        return try{
            val config = Gson().fromJson(
                ConfigStore.getLocalConfig(),
                SkuInfos::class.java
            )
            if(PurchaseMgr.isDebug()){
                LogUtil.logTagged(TAG, "config: $config")
            }
            config.result
        }catch (e: JsonSyntaxException){
            if(PurchaseMgr.isDebug()){
                LogUtil.logTagged(TAG, "config error: $e")
                throw e
            }
            // Outside debug mode the parse error is reported as a map event, and then the default
            // config is parsed as a fallback.
            PurchaseMgr.reporter
                .reportMap(KEY_CONFIG_ERROR, mapOf(KEY_CONFIG_ERROR to KEY_CONFIG_ERROR))
            return Gson().fromJson(
                PurchaseMgr.mAppInfo.defaultSkuConfig,
                SkuInfos::class.java
            ).result
        }
    }

    private const val TAG = "SkuConfig"
    fun pullSkuConfig(){
        if(PurchaseMgr.isDebug()) {
            LogUtil.logTagged(TAG, "开始拉取商品配置: ")
        }
        ApiRepository.fetchWeChatItems(ConfigPullCallback())
    }

    class ConfigPullCallback: ResultCallback<SkuResponse>{
        override fun onError(code: Int) {
            if(PurchaseMgr.isDebug()) {
                LogUtil.logTagged(TAG, "pullConfig failed $code")
            }
        }

        override fun onSuccess(t: SkuResponse) {
            if(PurchaseMgr.isDebug()) {
                for (item in t.result) {
                    LogUtil.logTagged("RequestHelper", "SKU Item: $item")
                }
            }
            selectSkusByVersion(t.result)
        }

    }

    /**
     * Keeps the SKUs whose verCode equals the app's versionCode. If none match, it keeps the
     * sorted SKUs that have no verCode. Example: with verCodes [12, null, 11], versionCode 12
     * keeps only the 12 entry, while versionCode 13 keeps only the null one.
     */
    private fun selectSkusByVersion(skuList: List<SkuInfo>){
        var result = ArrayList<SkuInfo>()
        for (sku in skuList){
            val ver = sku.extraConfig?.verCode
            if(ver == PurchaseMgr.mAppInfo.versionCode){
                result.add(sku)
            }
        }
        if(result.isEmpty()){
            val sorted = skuList.sorted()
            result = sorted.filterTo(ArrayList()){
                it.extraConfig?.verCode == null
            }
        }
        if(PurchaseMgr.isDebug()){
            LogUtil.logTagged(TAG,"vercode: ${PurchaseMgr.mAppInfo.versionCode}")
            LogUtil.logTagged(TAG,"skus: ${Gson().toJson(skuList)}")
            LogUtil.logTagged(TAG,"select skus: ${Gson().toJson(result)}")
        }
        //success
        ConfigStore.setLocalConfig(
            Gson().toJson(SkuInfos(result))
        )
    }

}
