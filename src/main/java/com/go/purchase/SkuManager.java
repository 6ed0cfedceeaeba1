package com.go.purchase;

import com.go.purchase.bean.SkuInfo;
import com.go.purchase.config.SkuConfigManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the products the purchase pages show from the stored SKU config
 * (SkuConfigManager.loadSkus): the stay-dialog product is the one whose extraConfig says
 * stayDialog, the selected one says selected, and every other product is a card.
 */
public class SkuManager {

    /**
     * The cards of the options page, in config order: every product except the stay-dialog one.
     */
    public static List<SkuInfo> getMultiProducts() {
        List<SkuInfo> products = new ArrayList<>();
        for (SkuInfo skuInfo : SkuConfigManager.INSTANCE.loadSkus()) {
            if (!isStayDialog(skuInfo)) {
                products.add(skuInfo);
            }
        }
        return products;
    }

    /**
     * The product flagged selected (the last one if several are); the first card when none is.
     */
    public static SkuInfo getSelectproduct() {
        List<SkuInfo> products = getMultiProducts();
        SkuInfo selected = products.isEmpty() ? null : products.get(0);
        for (SkuInfo skuInfo : products) {
            Boolean flag = skuInfo.getExtraConfig().getSelected();
            if (flag != null && flag) {
                selected = skuInfo;
            }
        }
        return selected;
    }

    /**
     * The product offered by the exit dialog and the coupon; the selected product when none is
     * flagged stayDialog.
     */
    public static SkuInfo getStayDialogProduct() {
        for (SkuInfo skuInfo : SkuConfigManager.INSTANCE.loadSkus()) {
            if (isStayDialog(skuInfo)) {
                return skuInfo;
            }
        }
        return getSelectproduct();
    }

    private static boolean isStayDialog(SkuInfo skuInfo) {
        Boolean flag = skuInfo.getExtraConfig().getStayDialog();
        return flag != null && flag;
    }
}
