/*
 * Wraps one MMKV instance as a string key-value store for the SKU config, login info and two other
 * values, each with a getter and a setter. Reads fall back to a default when a key is absent.
 */
package com.go.purchase.util

import android.content.Context
import com.go.purchase.PurchaseMgr
import com.tencent.mmkv.MMKV

object ConfigStore{

    private const val KEY_LOCAL_CONFIG = "local_config"
    private const val KEY_LOGIN_INFO = "login_info"
    private const val KEY_TO = "TO"
    private const val KEY_WO = "WO"

    val mmkv: MMKV

    /**
     * On first use, copies the old SharedPreferences file into MMKV and sets the UTM flag so the
     * copy runs only once. It then clears the old file.
     */
    init {
        val sp = PurchaseMgr.app
            .getSharedPreferences("p_sp", Context.MODE_PRIVATE)
        mmkv = MMKV.mmkvWithID("p_mmkv")
        if(!mmkv.decodeBool("UTM", false)){
            mmkv.importFromSharedPreferences(sp)
            mmkv.encode("UTM", true)
            sp.edit().clear().apply()
        }
    }


    /**
     * Until a SKU config has been saved, this returns the app's default SKU config.
     */
    fun getLocalConfig():String{
        return getString(KEY_LOCAL_CONFIG, PurchaseMgr.mAppInfo.defaultSkuConfig)
    }

    fun getString(key: String, dfvalue: String): String{
        return mmkv.decodeString(key, dfvalue)?:""
    }


    fun setLocalConfig(config: String){
        putString(KEY_LOCAL_CONFIG, config)
    }

    fun getLoginInfo():String{
        return getString(KEY_LOGIN_INFO, "")
    }

    fun setLoginInfo(config: String){
        putString(KEY_LOGIN_INFO, config)
    }

    fun putString(key: String, value: String){
        mmkv.encode(key, value)
    }

    fun getTo() = getString(KEY_TO, "")

    fun setTo(value: String){
        putString(KEY_TO, value)
    }

    fun getWo() = getString(KEY_WO, "")

    fun setWo(value: String){
        putString(KEY_WO, value)
    }

}
