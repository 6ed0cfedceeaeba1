/*
 * Holds the source page name and the SKU id for one purchase.
 */
package com.go.purchase.billing

data class PurchaseParams(val from: String, val skuId: String)
