/*
 * Wraps the product list under result, so Gson reads and writes it in that shape; getResult is
 * null when the key is missing.
 */
package com.go.purchase.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The stored SKU config, {"result":[...]}; also reads the server's {"ret":200,"result":[...]}.
 */
public final class SkuInfos {
    @SerializedName("result")
    private List<SkuInfo> result;

    public SkuInfos(List<SkuInfo> result) {
        this.result = result;
    }

    public final List<SkuInfo> getResult() {
        return this.result;
    }

    @Override
    public String toString() {
        return "SkuInfos:[ result:" + result + ']';
    }
}
