package com.go.purchase.sku;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of /user/bind; only ret is read.
 */
public final class BindResult {
    @SerializedName("ret")
    private int ret;

    public final int getRet() {
        return this.ret;
    }
}
