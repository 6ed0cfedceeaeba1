/*
 * Gson shape of a SKU list reply, made of a ret code and a result list of SkuInfo.
 */
package com.go.purchase.sku;

import com.go.purchase.bean.SkuInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class SkuResponse {
    @SerializedName("ret")
    private int ret;
    @SerializedName("result")
    private List<SkuInfo> result;

    public final List<SkuInfo> getResult() {
        return this.result;
    }

    public final int getRet() {
        return this.ret;
    }

    /**
     * Returns false for an empty list. If result was absent from the JSON, the list is null and
     * this call throws.
     */
    public final boolean hasResult() {
        return !this.result.isEmpty();
    }
}
