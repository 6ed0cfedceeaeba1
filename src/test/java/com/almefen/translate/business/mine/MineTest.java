/*
 * Opens the settings page the way the home page does, by clicking tvMine on MainActivity and
 * building MineActivity from the intent it records. The tests check the fragment's header, its
 * grid of 11 items, the contact dialog with its dial intent, the about page, and a header refresh
 * that arrives after the fragment is gone. The billing server starts once for the class, and
 * initApp runs before each test; the header stays empty until the VIP check answers.
 */
package com.almefen.translate.business.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.almefen.translate.R;
import com.almefen.translate.business.main.MainActivity;
import com.almefen.translate.view.dialog.OneBtnDialog;
import com.go.purchase.BillingTestSupport;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The settings page, opened from the home page's header.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    @BeforeClass
    public static void server() throws Exception {
        // Runs once for the whole class, not before each test.
        BillingTestSupport.startServer();
    }

    @Before
    public void setUp() throws Exception {
        BillingTestSupport.initApp();
    }

    @Test
    public void pageShowsHeaderToolGridAndRows() throws Exception {
        MineActivity activity = openFromHome();
        MineFragment fragment = (MineFragment) activity.getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        // the header is filled once the VIP check on resume has been answered
        BillingTestSupport.waitFor(() -> fragment.mUserName.getText().length() > 0);
        // With no login the header shows the guest name and hides the VIP info.
        assertEquals("游客", fragment.mUserName.getText().toString());
        assertEquals(View.GONE, fragment.mVipInfo.getVisibility());

        RecyclerView list = fragment.recyclerView;
        // 11 items on a grid of 4 spans: position 0 takes one span as a tool cell, while position
        // 8 spans all 4 and reads as a full-width row.
        assertEquals(11, list.getAdapter().getItemCount());
        GridLayoutManager grid = (GridLayoutManager) list.getLayoutManager();
        assertEquals(4, grid.getSpanCount());
        assertEquals(1, grid.getSpanSizeLookup().getSpanSize(0));
        assertEquals(4, grid.getSpanSizeLookup().getSpanSize(8));
        assertEquals("实时语音转文字", ((TextView) row(list, 0).findViewById(R.id.tvName)).getText().toString());
        // Position 9 is the contact row; position 10, used later, is the about row.
        assertEquals("联系客服", ((TextView) row(list, 9).findViewById(R.id.tvName)).getText().toString());

        activity.findViewById(R.id.ivBack).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lateHeaderRefreshAfterLeavingThePageDoesNothing() {
        MineActivity activity = openFromHome();
        MineFragment fragment = (MineFragment) activity.getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        // commitNow removes the fragment at once, so it is already detached when the refresh is
        // called.
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        // what the VIP check or the login does when its answer comes after the page is gone
        fragment.updateAvatarInfo();
    }

    @Test
    public void contactRowShowsNumberAndDials() throws Exception {
        MineActivity activity = openFromHome();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Position 9 is the contact row, which opens a one-button dialog.
        row(list, 9).performClick();
        OneBtnDialog dialog = (OneBtnDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.tvMsg.getText().toString().contains("4000000000"));
        // the dialog keeps its 280 dp width, so the whole message fits in its lines
        idle();
        View content = (View) dialog.tvMsg.getParent();
        // 280 dp turned into pixels with the screen density; at a density of 2.0 that is 560 px.
        assertEquals(Math.round(280 * activity.getResources().getDisplayMetrics().density), content.getWidth());
        // A text layout no taller than the view means no line of the message is cut off.
        assertTrue(dialog.tvMsg.getLayout().getHeight() <= dialog.tvMsg.getHeight());

        // The button builds an ACTION_DIAL intent, which opens the dialer with the number and does
        // not place the call, and closes the dialog.
        dialog.tvBtn.performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void aboutRowOpensAboutPage() throws Exception {
        MineActivity activity = openFromHome();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Position 10 is the about row.
        row(list, 10).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutUsActivity.class.getName(), intent.getComponent().getClassName());

        // Robolectric only records started intents, so the about page is built from the recorded
        // one.
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, intent).setup().get();
        assertEquals("关于我们", ((TextView) about.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(about.getString(R.string.app_name), ((TextView) about.findViewById(R.id.tvName)).getText().toString());
        assertEquals("版本 1.0.0", ((TextView) about.findViewById(R.id.tvVersion)).getText().toString());
    }

    /**
     * Builds home, runs posted work, clicks the settings entry and checks that it targets
     * MineActivity before building that page from the same intent.
     */
    private static MineActivity openFromHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        main.findViewById(R.id.tvMine).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MineActivity.class.getName(), intent.getComponent().getClassName());
        MineActivity activity = Robolectric.buildActivity(MineActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * A 1080 by 4000 exact layout is tall enough to bind all 11 items; assertNotNull gives a clear
     * failure in place of a NullPointerException.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull(holder);
        return holder.itemView;
    }

    private static void idle() {
        // Runs the main looper's tasks that are already due, without moving its clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
