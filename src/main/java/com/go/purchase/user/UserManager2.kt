/*
 * Keeps the current user as JSON in ConfigStore's login info, serialized with Gson on each save
 * and parsed again on each read, with no in-memory copy. ConfigStore also holds a tourist id (To)
 * and a WeChat id (Wo). syncAccount binds the two on the server when needed, and a successful bind
 * triggers a fresh VIP check through PurchaseMgr. Updates build a new UserInfo instead of changing
 * the stored one.
 */
package com.go.purchase.user

import com.go.purchase.PurchaseMgr
import com.go.purchase.api.AccountRepository
import com.go.purchase.bean.CheckInfo
import com.go.purchase.bean.UserInfo
import com.go.purchase.util.ConfigStore
import com.google.gson.Gson

object UserManager2 {
    fun syncAccount() {
        val userInfo = loadUserInfo()
        userInfo?.let {
            val oldOpenId = ConfigStore.getTo()
            val newOpenId = ConfigStore.getWo()

            // 如果openId相同，不用关注任何事情
            if (oldOpenId.isNotEmpty() && newOpenId.isNotEmpty() && it.openId != newOpenId) {
                AccountRepository.bindWechat(oldOpenId, newOpenId, VipRefreshCallback())
            }
        }
    }

    fun updateFromCheck(checkInfo: CheckInfo) {
        val userInfo = loadUserInfo()
        if (userInfo == null) {
            // The first check with no stored user creates a tourist named "Tourist" with an empty
            // avatar.
            val tourist = UserInfo("Tourist", checkInfo.openId, "", checkInfo.isVip, checkInfo.vipFinishAt)

            saveUserInfo(tourist)
        } else {
            // The nickname and avatar are kept, while the open id and VIP fields come from the
            // check.
            val newUserInfo = UserInfo(
                userInfo.nickname,
                checkInfo.openId,
                userInfo.headImgUrl,
                checkInfo.isVip,
                checkInfo.vipFinishAt
            )
            saveUserInfo(newUserInfo)
        }
    }

    fun setUserInfo(userInfo: UserInfo?) {
        if (userInfo == null) {
            // A null argument falls back to a tourist built from the stored To id, and this is a
            // no-op if user info already exists.
            createTourist(ConfigStore.getTo())
        } else {
            saveUserInfo(userInfo)
        }
    }

    fun createTourist(openId: String) {
        val userInfo = loadUserInfo()
        if (userInfo == null) {
            // To is recorded only when the first user is created.
            ConfigStore.setTo(openId)
            val tourist = UserInfo("Tourist", openId, "", false, 0)
            saveUserInfo(tourist)
        }
    }

    fun clearOpenId() {
        ConfigStore.setTo("")
    }

    fun persistUserInfo(userInfo: UserInfo) {
        val str = Gson().toJson(userInfo)
        ConfigStore.setLoginInfo(str)
    }

    fun loadUserInfo(): UserInfo? {
        val loginInfo = ConfigStore.getLoginInfo()
        return Gson().fromJson(loginInfo, UserInfo::class.java)
    }

    fun saveUserInfo(userInfo: UserInfo) {
        val str = Gson().toJson(userInfo)
        ConfigStore.setLoginInfo(str)
    }

    fun getOpenId(): String {
        val userInfo = loadUserInfo()
        userInfo?.let {
            // An empty string is returned when there is no user or its openId is null.
            userInfo.openId?.let {
                return it
            }
        }
        return ""
    }

    fun hasOpenId(): Boolean {
        return ConfigStore.getWo().isNotEmpty()
    }

    fun isVip(): Boolean {
        val userInfo = loadUserInfo()
        // A missing user counts as non-VIP.
        return userInfo?.isVip == true
    }

    fun updateOpenId(wechatOpenId: String) {
        val userInfo = loadUserInfo()
        // 没用户信息时只做首次使用的逻辑
        if (userInfo == null) {
            createTourist(wechatOpenId)
        } else if (userInfo.openId != wechatOpenId) {
            val newUserInfo =
                UserInfo(userInfo.nickname, wechatOpenId, userInfo.headImgUrl, userInfo.isVip, userInfo.vipFinishAt)
            saveUserInfo(newUserInfo)
        }
    }

    /**
     * Used by syncAccount. A successful bind re-runs the VIP query with no callback, and errors
     * are dropped.
     */
    class VipRefreshCallback : AccountRepository.AccountCallback {
        override fun onError(errorCode: Int) {
            
        }

        override fun onSuccess() {
            PurchaseMgr.checkVip(null)
        }
    }
}
