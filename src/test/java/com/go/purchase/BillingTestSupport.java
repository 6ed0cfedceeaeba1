package com.go.purchase;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.almefen.translate.InitManager;
import com.go.purchase.callback.ApiClient;
import com.go.purchase.util.ConfigStore;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import standin.service.BillingServer;

/**
 * Shared set-up of the purchase tests: the billing stand-in on a free local port (started before
 * the first init, as the SDK reads the address once), a fresh app init per test, and waiting for
 * answers that the SDK delivers on the main looper.
 */
public final class BillingTestSupport {

    private BillingTestSupport() {
    }

    public static void startServer() throws IOException {
        BillingServer.start(0);
    }

    /**
     * Lets InitManager run again for this test's Application, as a new process would: forgets the
     * user that earlier tests left in the SDK's store (kept in memory across tests) and lets the
     * SDK's client follow the current server address.
     */
    public static void forgetInit() {
        InitManager.instance = null;
        followServerAddress();
        if (PurchaseMgr.app != null) {
            ConfigStore.INSTANCE.setLoginInfo("");
            ConfigStore.INSTANCE.setTo("");
            ConfigStore.INSTANCE.setWo("");
        }
    }

    /**
     * Runs the app init and waits until the product list pulled from the stand-in is stored.
     */
    public static void initApp() throws InterruptedException {
        forgetInit();
        InitManager.getInstance().init();
        waitFor(() -> ConfigStore.INSTANCE.getLocalConfig().contains("\"id\":304"));
    }

    /**
     * The SDK reads the server address once per process. Tests share one process, so the running
     * client is given the connection of a client built now for the current address.
     */
    private static void followServerAddress() {
        if (PurchaseMgr.mAppInfo == null) {
            return;
        }
        try {
            Constructor<ApiClient> constructor = ApiClient.class.getDeclaredConstructor();
            constructor.setAccessible(true);
            Field retrofit = ApiClient.class.getDeclaredField("retrofit");
            retrofit.setAccessible(true);
            retrofit.set(ApiClient.Companion.getClient(), retrofit.get(constructor.newInstance()));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("no answer in 10 s", done.getAsBoolean());
    }
}
