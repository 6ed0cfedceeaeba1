/*
 * Holds a prepay order that Gson fills from JSON, with each field mapped to a key by
 * SerializedName. The field pkg reads the key package, because package is a reserved word in Java.
 * The getters expose the fields read-only, and toString prints all seven of them.
 */
package com.go.purchase.bean;

import com.google.gson.annotations.SerializedName;

public final class PrePayInfo {
    @SerializedName("appid")
    private String appid;
    @SerializedName("noncestr")
    private String noncestr;
    @SerializedName("package")
    private String pkg;
    @SerializedName("partnerid")
    private String partnerid;
    @SerializedName("prepayid")
    private String prepayid;
    @SerializedName("sign")
    private String sign;
    @SerializedName("timestamp")
    private String timestamp;

    public final String getAppid() {
        return this.appid;
    }

    public final String getNoncestr() {
        return this.noncestr;
    }

    public final String getPkg() {
        return this.pkg;
    }

    public final String getPartnerid() {
        return this.partnerid;
    }

    public final String getPrepayid() {
        return this.prepayid;
    }

    public final String getSign() {
        return this.sign;
    }

    public final String getTimestamp() {
        return this.timestamp;
    }

    /**
     * Returns true only when prepayid has at least one character. If the key was missing from the
     * JSON, prepayid stays null and this call throws a NullPointerException.
     */
    public final boolean isConfigValid() {
        return this.prepayid.length() > 0;
    }

    @Override
    public String toString() {
        // For example, the output reads PrePayInfo:[ appid:a noncestr:b pkg:c partnerid:d
        // prepayid:e sign:f timestamp:g], and any null field prints as null.
        StringBuilder builder = (new StringBuilder()).append("PrePayInfo:[ appid:");
        builder = builder.append(this.appid).append(" noncestr:").append(this.noncestr).append(" pkg:");
        builder = builder.append(this.pkg).append(" partnerid:").append(this.partnerid).append(" prepayid:");
        builder = builder.append(this.prepayid).append(" sign:").append(this.sign).append(" timestamp:");
        return builder.append(this.timestamp).append(']').toString();
    }
}
