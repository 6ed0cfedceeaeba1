package com.go.purchase.sku;

import com.google.gson.annotations.SerializedName;

/**
 * Server answer {"ret":200,"result":...}; the payload under "result" is read as data. Only ret
 * 200 carries a usable payload.
 */
public final class TokenResponse<T> {
    @SerializedName("ret")
    private int ret;
    @SerializedName("result")
    private T data;

    public final int getRet() {
        return this.ret;
    }

    public final T getData() {
        return this.data;
    }

    @Override
    public String toString() {
        return "TokenResponse:[ ret:" + ret + " data:" + data + ']';
    }
}
