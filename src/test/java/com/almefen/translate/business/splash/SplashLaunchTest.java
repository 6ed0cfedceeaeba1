/*
 * Runs the launch flow from SplashActivity through consent, init, the purchase page and
 * MainActivity under Robolectric. A local billing server starts once for the class, and
 * BillingTestSupport.forgetInit runs before each test. Time is advanced only by idle(ms) on the
 * main looper, which lets the tests pin exact delays: 2000 ms after agreeing on a first launch,
 * 1000 ms on later ones. The VIP case checks the purchase page is skipped altogether.
 */
package com.almefen.translate.business.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import androidx.fragment.app.Fragment;

import com.almefen.translate.InitManager;
import com.almefen.translate.R;
import com.almefen.translate.business.main.MainActivity;
import com.almefen.translate.business.purchase.PurchaseActivity;
import com.almefen.translate.business.translate.utils.SPUtils;
import com.almefen.translate.view.dialog.TwoBtnDialog;
import com.almefen.translate.view.dialogFragment.PuchaseExitDialog;
import com.go.purchase.BillingTestSupport;
import com.go.purchase.PurchaseMgr;
import com.go.purchase.bean.UserInfo;
import com.go.purchase.user.UserManager2;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The launch path from the launcher activity, as a device runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashLaunchTest {

    /**
     * Used both for preferences and to check that PurchaseMgr was given this same instance.
     */
    private final Application app = ApplicationProvider.getApplicationContext();

    @BeforeClass
    public static void server() throws Exception {
        // Runs once for the class; the base URL assertion later expects PurchaseMgr to point at
        // 127.0.0.1.
        BillingTestSupport.startServer();
    }

    @Before
    public void freshProcess() {
        BillingTestSupport.forgetInit();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void firstLaunchAgreeRunsInitThenPurchasePageThenMain() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TwoBtnDialog dialog = (TwoBtnDialog) ShadowDialog.getLatestDialog();
        // A first launch shows the consent dialog during setup; the title check makes sure it is
        // this dialog.
        assertEquals("隐私协议", dialog.tvTitle.getText().toString());

        dialog.tvRightBtn.performClick();
        // Agreeing works synchronously: the click alone must set isInit, save consent and
        // configure PurchaseMgr.
        assertTrue(InitManager.getInstance().isInit);
        assertTrue(SPUtils.agreeAgreement(app));
        assertEquals(app, PurchaseMgr.app);
        assertTrue(PurchaseMgr.mAppInfo.getBaseUrl().startsWith("http://127.0.0.1:"));

        ShadowActivity shadow = shadowOf(splash);
        // Nothing at 1900 ms and the purchase page 100 ms later pins the delay at 2000 ms.
        idle(1900);
        assertNull(shadow.peekNextStartedActivityForResult());
        idle(100);
        ShadowActivity.IntentForResult purchase = shadow.getNextStartedActivityForResult();
        assertEquals(PurchaseActivity.class.getName(), purchase.intent.getComponent().getClassName());
        // Opened for result with request code 1001 in single mode.
        assertEquals(1001, purchase.requestCode);
        assertEquals(PurchaseActivity.OpenType.TYPE_SINGLE, purchase.intent.getSerializableExtra("OPEN_TYPE"));

        // the purchase page runs and is left with back once its 3-second lock is over; the exit
        // offer shows first and is closed
        ActivityController<PurchaseActivity> page = Robolectric.buildActivity(PurchaseActivity.class, purchase.intent).setup();
        idle(3000);
        page.get().getOnBackPressedDispatcher().onBackPressed();
        // Runs work posted by back so the exit offer is attached before it is looked up.
        idle(0);
        Fragment single = page.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
        // The exit offer is the first child fragment of the page's fragment in
        // android.R.id.content.
        PuchaseExitDialog offer = (PuchaseExitDialog) single.getChildFragmentManager().getFragments().get(0);
        offer.getView().findViewById(R.id.btn_close).performClick();
        ShadowActivity pageShadow = shadowOf(page.get());
        assertTrue(page.get().isFinishing());
        // Closing the offer finishes the page with result code 1003.
        assertEquals(1003, pageShadow.getResultCode());

        // Delivers that code to the splash, which must then start MainActivity and finish;
        // MainActivity built from that Intent must not finish itself at once.
        shadow.receiveResult(purchase.intent, pageShadow.getResultCode(), null);
        Intent main = shadow.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertFalse(Robolectric.buildActivity(MainActivity.class, main).setup().get().isFinishing());
    }

    @Test
    public void firstLaunchDisagreeClosesWithoutSaving() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ((TwoBtnDialog) ShadowDialog.getLatestDialog()).tvLeftBtn.performClick();

        assertTrue(splash.isFinishing());
        // Declining saves no consent and skips init, and even after 3000 ms nothing is started.
        assertFalse(SPUtils.agreeAgreement(app));
        assertFalse(InitManager.getInstance().isInit);
        idle(3000);
        assertNull(shadowOf(splash).getNextStartedActivityForResult());
    }

    @Test
    public void laterLaunchSkipsTheDialogAndGoesOnAfterOneSecond() {
        SPUtils.saveAgreeAgreement(app, true);
        InitManager.getInstance().init(); // what MainApplication.onCreate does once consent is saved

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        // Nothing at 900 ms and the purchase page at 1000 ms.
        idle(900);
        assertNull(shadowOf(splash).peekNextStartedActivityForResult());
        idle(100);
        assertEquals(PurchaseActivity.class.getName(),
                shadowOf(splash).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void vipUserGoesStraightToMain() {
        SPUtils.saveAgreeAgreement(app, true);
        InitManager.getInstance().init();
        // With this user info saved before launch, the purchase page must be skipped.
        UserManager2.INSTANCE.saveUserInfo(new UserInfo("Tourist", "visitor_paid", "", true, -1));

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(1000);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // A second null shows MainActivity was the only activity started.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }
}
