package com.go.purchase.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * Account as answered by /user/login and as stored in login_info. vipFinishAt is in ms; a
 * negative value means a permanent VIP.
 */
public final class UserInfo {
    @SerializedName("nickname")
    private String nickname;
    @SerializedName("openId")
    private String openId;
    @SerializedName("headImgUrl")
    private String headImgUrl;
    @SerializedName("isVip")
    private boolean isVip;
    @SerializedName("vipFinishAt")
    private long vipFinishAt;

    public UserInfo(String nickname, String openId, String headImgUrl, boolean isVip, long vipFinishAt) {
        this.nickname = nickname;
        this.openId = openId;
        this.headImgUrl = headImgUrl;
        this.isVip = isVip;
        this.vipFinishAt = vipFinishAt;
    }

    public final String getNickname() {
        return this.nickname;
    }

    public final String getOpenId() {
        return this.openId;
    }

    public final String getHeadImgUrl() {
        return this.headImgUrl;
    }

    public final boolean isVip() {
        return this.isVip;
    }

    public final long getVipFinishAt() {
        return this.vipFinishAt;
    }

    /**
     * A login answer is usable only when it names an account.
     */
    public final boolean isConfigValid() {
        return !TextUtils.isEmpty(this.openId);
    }

    @Override
    public String toString() {
        return "UserInfo:[ nickname:" + nickname + " openId:" + openId + " isVip:" + isVip + " vipFinishAt:" + vipFinishAt + ']';
    }
}
