/*
 * Lazily created singleton that answers VIP and login questions by delegating to the purchase SDK.
 * It delegates only once InitManager reports initialisation; before that, both answers are false.
 */
package com.almefen.translate.manager;

import com.almefen.translate.InitManager;
import com.go.purchase.PurchaseMgr;
import com.go.purchase.user.UserManager2;

/**
 * 用户状态(VIP、登录),读取购买SDK已保存的用户信息
 */
public class UserManager {

    /**
     * volatile makes the double-checked creation publish a fully built instance to other threads.
     */
    private static volatile UserManager sInstance;

    private UserManager() {
    }

    public static UserManager getInstance() {
        if (sInstance == null) {
            synchronized (UserManager.class) {
                // The second check inside the lock stops two threads that both saw null from
                // creating two instances.
                if (sInstance == null) {
                    sInstance = new UserManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 是否VIP. 购买SDK还没初始化(用户未同意协议)时没有任何用户信息, 按非VIP算
     */
    public boolean isVip() {
        if (!InitManager.getInstance().isInit) {
            return false;
        }
        return UserManager2.INSTANCE.isVip();
    }

    /**
     * 是否已微信登录; 购买SDK还没初始化时按未登录算
     */
    public boolean isLogin() {
        if (!InitManager.getInstance().isInit) {
            return false;
        }
        return PurchaseMgr.isLogin();
    }
}
