/*
 * Tests the purchase page in its single and option layouts against the billing server, together
 * with money and time formatting, the coupon view and the app-wide countdown. The exit offers are
 * PuchaseExitDialog fragments under the page's content fragment, and offers() collects them.
 * SPUtils holds the state the tests read and set: when an offer last showed, whether the coupon is
 * unlocked, and how much of the countdown is left.
 */
package com.almefen.translate.business.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.almefen.translate.CountDownTimerUtils;
import com.almefen.translate.FormatUtils;
import com.almefen.translate.R;
import com.almefen.translate.business.translate.utils.SPUtils;
import com.almefen.translate.view.CouponView;
import com.almefen.translate.view.PurchaseCardLists;
import com.almefen.translate.view.dialogFragment.PuchaseExitDialog;
import com.go.purchase.BillingTestSupport;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The purchase pages over the products the stand-in serves (cards 301-303, selected 303 at 98
 * yuan, exit offer 304 at 78 yuan with a 20 yuan coupon).
 */
@RunWith(RobolectricTestRunner.class)
public class PurchasePageTest {

    @BeforeClass
    public static void server() throws Exception {
        BillingTestSupport.startServer();
    }

    @Before
    public void init() throws Exception {
        BillingTestSupport.initApp();
    }

    /**
     * Moves the paused main looper's clock forward by ms and runs what falls due, so a delay of
     * seconds passes at once.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * OPEN_TYPE picks the single or the option layout; FROM is set to a fixed label.
     */
    private static PurchaseActivity open(PurchaseActivity.OpenType type) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), PurchaseActivity.class)
                .putExtra("OPEN_TYPE", type).putExtra("FROM", "test");
        return Robolectric.buildActivity(PurchaseActivity.class, intent).setup().get();
    }

    private static List<Fragment> offers(PurchaseActivity page) {
        // A zero advance runs work already posted, so a dialog fragment just shown is attached
        // before the list is read.
        idle(0);
        Fragment fragment = page.getSupportFragmentManager().findFragmentById(android.R.id.content);
        List<Fragment> offers = new ArrayList<>();
        for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
            if (child instanceof PuchaseExitDialog) {
                offers.add(child);
            }
        }
        return offers;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void formatMoneyTurnsHundredthsIntoYuan() {
        // The argument is in hundredths: 3500 gives 35 with no decimals, 990 gives 9.9 with the
        // trailing zero dropped, and 1 gives 0.01.
        assertEquals("35", FormatUtils.formatMoney(3500));
        assertEquals("9.9", FormatUtils.formatMoney(990));
        assertEquals("0.01", FormatUtils.formatMoney(1));
        assertEquals("0", FormatUtils.formatMoney(0));
    }

    @Test
    public void singlePageLocksBackForThreeSecondsThenOffersTheStayProduct() {
        PurchaseActivity page = open(PurchaseActivity.OpenType.TYPE_SINGLE);
        assertEquals("开通永久会员", text(page.getWindow().getDecorView(), R.id.btn_pay_single));
        View close = page.findViewById(R.id.btn_close);
        // The close button stays hidden until the lock ends.
        assertEquals(View.GONE, close.getVisibility());

        // Back during the lock does nothing: the page stays open and shows no offer.
        page.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(page.isFinishing());
        assertTrue(offers(page).isEmpty());

        // After 3000 ms the close button appears.
        idle(3000);
        assertEquals(View.VISIBLE, close.getVisibility());
        // Closing shows the exit offer instead of leaving the page.
        close.performClick();
        View offer = offers(page).get(0).getView();
        assertEquals("永久VIP", text(offer, R.id.tv_purchase_type));
        assertEquals("78", text(offer, R.id.tv_purchase_price));
        assertEquals("20", text(offer, R.id.tv_coupon_price));
        assertEquals("领券开通", text(offer, R.id.btn_pay));
        // Showing the offer sets the coupon flag, which the option page reads later.
        assertTrue(SPUtils.isShowCouponDialog());
        assertFalse(page.isFinishing());
    }

    @Test
    public void exitOfferShowsAtMostOnceInTwoHours() {
        PurchaseActivity first = open(PurchaseActivity.OpenType.TYPE_OPTIONS);
        // The first back shows the offer and records the time it was shown.
        first.findViewById(R.id.btn_back).performClick();
        assertEquals(1, offers(first).size());

        // within two hours back leaves at once with 1003
        PurchaseActivity second = open(PurchaseActivity.OpenType.TYPE_OPTIONS);
        second.findViewById(R.id.btn_back).performClick();
        assertTrue(offers(second).isEmpty());
        assertTrue(second.isFinishing());
        assertEquals(1003, shadowOf(second).getResultCode());

        // Moving the last show time back exactly two hours (7,200,000 ms) makes the offer due
        // again, so the limit counts as passed at two hours.
        SPUtils.setLastPurchaseDialogShowTime(System.currentTimeMillis() - 2 * 60 * 60 * 1000L);
        PurchaseActivity third = open(PurchaseActivity.OpenType.TYPE_OPTIONS);
        third.findViewById(R.id.btn_back).performClick();
        assertEquals(1, offers(third).size());
    }

    @Test
    public void optionPageCardsSetThePayButtonAndTheCouponFollowsTheOffer() throws Exception {
        PurchaseActivity page = open(PurchaseActivity.OpenType.TYPE_OPTIONS);
        PurchaseCardLists cards = page.findViewById(R.id.card_lists);
        // Three cards, with the third selected by default, which sets the button to 98.
        assertEquals(3, cards.getChildCount());
        assertTrue(cards.getChildAt(2).isSelected());
        TextView pay = page.findViewById(R.id.btn_purchase);
        assertEquals("立即开通 98元", pay.getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.view_coupon).getVisibility());

        // Selecting the first card moves the selection and sets the button to its own price, 28.
        cards.getChildAt(0).performClick();
        assertTrue(cards.getChildAt(0).isSelected());
        assertFalse(cards.getChildAt(2).isSelected());
        assertEquals("立即开通 28元", pay.getText().toString());

        // paying goes to the SDK: WeChat is missing here, which is the unpaid answer
        pay.performClick();
        // The answer arrives later, so the test polls for the toast.
        BillingTestSupport.waitFor(() -> "您还没有安装微信".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(page.isFinishing());

        // With the flag set, a fresh page shows the coupon bar with the 20 yuan reduction.
        SPUtils.setShowCouponDialog();
        View coupon = open(PurchaseActivity.OpenType.TYPE_OPTIONS).findViewById(R.id.view_coupon);
        assertEquals(View.VISIBLE, coupon.getVisibility());
        assertEquals("秒杀永久VIP：立减20元", text(coupon, R.id.coupon_tips));
    }

    @Test
    public void couponViewTakesDataAgainAfterBeingReattached() {
        CouponView coupon = open(PurchaseActivity.OpenType.TYPE_OPTIONS).findViewById(R.id.view_coupon);
        ViewGroup parent = (ViewGroup) coupon.getParent();
        parent.removeView(coupon);
        parent.addView(coupon);
        // 2000 hundredths is 20 yuan, matching the reduction in the tip text.
        coupon.setData(2000, "永久VIP");
        assertEquals("秒杀永久VIP：立减20元", text(coupon, R.id.coupon_tips));
        parent.removeView(coupon);
    }

    @Test
    public void countdownIsSharedAndKeepsTheTimeLeft() throws Exception {
        // a fresh process: pages of earlier tests still hold the app-wide countdown
        Field instance = CountDownTimerUtils.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        // Clears the static field so the next getInstance builds a new timer.
        instance.set(null, null);
        List<Long> a = new ArrayList<>();
        List<Long> b = new ArrayList<>();
        CountDownTimerUtils.CountDownListener la = a::add;
        CountDownTimerUtils.CountDownListener lb = b::add;
        // Two listeners share the one timer; the first value is 7,200,000 ms, two hours.
        CountDownTimerUtils.getInstance().startCountDown(la);
        CountDownTimerUtils.getInstance().startCountDown(lb);
        assertEquals(7_200_000L, (long) a.get(0));

        // After 2000 ms both listeners have the same last value, 7,198,000, so one tick reaches
        // both.
        idle(2000);
        assertEquals(7_198_000L, (long) a.get(a.size() - 1));
        assertEquals(a.get(a.size() - 1), b.get(b.size() - 1));

        CountDownTimerUtils.getInstance().stopCountDown(la);
        CountDownTimerUtils.getInstance().stopCountDown(lb);
        // Stopping stores what is left: 7,198 s is 1 h 59 min 58 s, the text checked below.
        assertEquals(7_198_000L, SPUtils.getLeftCountDown());
        FormatUtils.TimeBean time = FormatUtils.formatTimeStamp(7_198_000L);
        assertEquals("01:59:58", FormatUtils.formatTime(time.getHour()) + ":" + FormatUtils.formatTime(time.getMinute()) + ":" + FormatUtils.formatTime(time.getSecond()));
    }
}
