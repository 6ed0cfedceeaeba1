/*
 * Exercises the purchase SDK's product selection, config pull, VIP check, pay-response handling
 * and purchase start against the local billing server. Each test begins from a fresh app init that
 * waits until the pulled product list, containing product 304, is stored. Results that arrive
 * through callbacks are collected in holders and awaited with BillingTestSupport.waitFor, which
 * idles the main looper.
 */
package com.go.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.almefen.translate.manager.UserManager;
import com.go.purchase.bean.SkuInfo;
import com.go.purchase.bean.UserInfo;
import com.go.purchase.billing.PurchaseParams;
import com.go.purchase.config.SkuConfigManager;
import com.go.purchase.user.UserManager2;
import com.go.purchase.util.ConfigStore;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The purchase SDK's calls, as the app's init sets it up, against the billing stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseSdkTest {

    @BeforeClass
    public static void server() throws Exception {
        // Runs once for the whole class, before the first init reads the server address.
        BillingTestSupport.startServer();
    }

    @Before
    public void init() throws Exception {
        BillingTestSupport.initApp();
    }

    /**
     * Keeps the list's order, so the tests can assert the exact order of the products.
     */
    private static List<Integer> ids(List<SkuInfo> skus) {
        List<Integer> ids = new ArrayList<>();
        for (SkuInfo sku : skus) {
            ids.add(sku.getId());
        }
        return ids;
    }

    @Test
    public void skuManagerPicksProductsOfTheDefaultConfig() {
        // Replaces the pulled config with the app's built-in default, so SkuManager reads the
        // default product set.
        ConfigStore.INSTANCE.setLocalConfig(PurchaseMgr.mAppInfo.getDefaultSkuConfig());

        // The default config lists 115, 116 and 114 in that order and preselects 114.
        assertEquals(List.of(115, 116, 114), ids(SkuManager.getMultiProducts()));
        assertEquals(114, SkuManager.getSelectproduct().getId());
        SkuInfo stay = SkuManager.getStayDialogProduct();
        assertEquals(117, stay.getId());
        assertEquals(2000, stay.getExtraConfig().getCoupon());
        assertEquals("立即开通", stay.getExtraConfig().getButtonText().getText());
        // The default config leaves the selected flag unset, and it reads as null, not false.
        assertNull(SkuManager.getMultiProducts().get(0).getExtraConfig().getSelected());
    }

    @Test
    public void pulledConfigIsStoredWithExtraConfigAsTheServersString() {
        // initApp waited for the pull that PurchaseMgr.init started
        assertEquals(List.of(301, 302, 303), ids(SkuManager.getMultiProducts()));
        assertEquals(303, SkuManager.getSelectproduct().getId());
        assertEquals(304, SkuManager.getStayDialogProduct().getId());
        JsonObject first = JsonParser.parseString(ConfigStore.INSTANCE.getLocalConfig()).getAsJsonObject()
                .getAsJsonArray("result").get(0).getAsJsonObject();
        // In the stored JSON, extraConfig is kept as the server's string and is not expanded into
        // an object.
        assertTrue(first.get("extraConfig").getAsJsonPrimitive().isString());
    }

    @Test
    public void checkVipRoundTripTakesTheServersAnswerOverAStoredPaidFlag() throws Exception {
        // A user stored locally as paid; isVip reads this stored flag before any server check.
        UserManager2.INSTANCE.saveUserInfo(new UserInfo("Tourist", "visitor_test", "", true, -1));
        assertTrue(UserManager.getInstance().isVip());

        AtomicReference<Boolean> answer = new AtomicReference<>();
        PurchaseMgr.checkVip(answer::set);
        BillingTestSupport.waitFor(() -> answer.get() != null);

        // The server's answer replaces the stored flag, while the user's open id is kept.
        assertFalse(answer.get());
        assertFalse(UserManager.getInstance().isVip());
        assertEquals("visitor_test", UserManager2.INSTANCE.getOpenId());
    }

    @Test
    public void checkVipWithoutAnAccountIsRefusedAndStoresNothing() throws Exception {
        AtomicReference<Boolean> answer = new AtomicReference<>();
        PurchaseMgr.checkVip(answer::set);
        BillingTestSupport.waitFor(() -> answer.get() != null);

        assertFalse(answer.get());
        // With no account, the check answers false and no user is saved.
        assertNull(PurchaseMgr.getUserInfo());
    }

    @Test
    public void payResponseWithoutAPendingPurchaseIsOnlyReported() {
        // e.g. a second response, or one that arrives after the process was recreated
        PayResp cancelled = new PayResp();
        cancelled.errCode = -2;
        // There is no assertion here: the test passes as long as handling a response with no
        // pending purchase throws nothing.
        PurchaseMgr.wxHandlePayResp(cancelled);
    }

    @Test
    public void purchaseWithoutUserGetsAVisitorIdThenStopsAtMissingWeChat() throws Exception {
        List<String> results = new ArrayList<>();
        // Product "303" is one of the products in the pulled config.
        PurchaseMgr.purchase(new PurchaseParams("test", "303"), new PurchaseCallback() {
            @Override
            public void onSuccess() {
                results.add("success");
            }

            @Override
            public void onFail() {
                results.add("fail");
            }
        });
        // Purchasing without a user first creates one; the test waits until it is stored.
        BillingTestSupport.waitFor(() -> PurchaseMgr.getUserInfo() != null);

        assertTrue(UserManager2.INSTANCE.getOpenId().startsWith("visitor_"));
        // The generated visitor id is also written to ConfigStore's To value.
        assertEquals(UserManager2.INSTANCE.getOpenId(), ConfigStore.INSTANCE.getTo());
        assertFalse(UserManager.getInstance().isVip());
        assertFalse(PurchaseMgr.isLogin());
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
        // The purchase stops at the missing WeChat toast, and neither callback is called.
        assertTrue(results.isEmpty());
    }
}
