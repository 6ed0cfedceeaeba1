package com.go.purchase.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of /user/checkVipStatus. vipFinishAt is in ms; a negative value means a permanent VIP.
 */
public final class CheckInfo {
    @SerializedName("openId")
    private String openId;
    @SerializedName("isVip")
    private boolean isVip;
    @SerializedName("vipFinishAt")
    private long vipFinishAt;

    public final String getOpenId() {
        return this.openId;
    }

    public final boolean isVip() {
        return this.isVip;
    }

    public final long getVipFinishAt() {
        return this.vipFinishAt;
    }

    /**
     * Usable only when the answer names the account it was checked for.
     */
    public final boolean isConfigValid() {
        return !TextUtils.isEmpty(this.openId);
    }

    @Override
    public String toString() {
        return "CheckInfo:[ openId:" + openId + " isVip:" + isVip + " vipFinishAt:" + vipFinishAt + ']';
    }
}
