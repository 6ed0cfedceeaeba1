/*
 * Tests MainActivity's two tabs and its home list under Robolectric. Every test starts from an
 * empty library, and files are added through LibraryTestSupport, which writes rows with
 * FolderManager and then puts them into FolderDataSource's cache. stored() is called after
 * launching so earlier FolderManager work and posted main-looper tasks finish before asserting.
 * RecyclerView rows are read only after the list is measured and laid out by hand.
 */
package com.almefen.translate.business.main;

import static com.almefen.translate.business.main.LibraryTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.almefen.translate.R;
import com.almefen.translate.api.folder.FileCellBean;
import com.almefen.translate.business.edit.EditIndexActivity;
import com.almefen.translate.business.main.folder.merge.FolderMergeActivity;
import com.almefen.translate.business.main.home.HomeFragment;
import com.almefen.translate.business.purchase.PurchaseActivity;
import com.google.android.material.tabs.TabLayout;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void setUp() {
        emptyLibrary();
    }

    /**
     * Reads the resource id the ImageView's drawable was created from, so a tab's pressed or
     * normal icon can be compared by id.
     */
    private static int icon(View view, int id) {
        return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static int color(TabLayout.Tab tab) {
        return ((TextView) tab.getCustomView().findViewById(R.id.textView)).getCurrentTextColor();
    }

    /**
     * Idling first applies pending adapter updates. The list is then measured and laid out 1080 by
     * 5000 so it binds holders for its few rows. findViewHolderForAdapterPosition returns null for
     * a row that was not laid out.
     */
    static View row(RecyclerView list, int position) {
        idle();
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void tabsSwapOnSelectionAndNewIntentReturnsToLibrary() throws Exception {
        // singleTask in the manifest is what lets newIntent reach the running activity, which the
        // end of this test relies on.
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(
                new ComponentName(RuntimeEnvironment.getApplication(), MainActivity.class), 0);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        TabLayout.Tab home = main.tabLayout.getTabAt(0);
        TabLayout.Tab library = main.tabLayout.getTabAt(1);
        // The selected tab uses color_main for its label, and an unselected tab uses color_text.
        int selected = main.getResources().getColor(R.color.color_main);
        assertEquals("首页", ((TextView) home.getCustomView().findViewById(R.id.textView)).getText().toString());
        assertEquals(R.mipmap.icon_home_pressed, icon(home.getCustomView(), R.id.imageView));
        assertEquals(selected, color(home));
        assertEquals(R.mipmap.icon_folder_normal, icon(library.getCustomView(), R.id.imageView));

        library.select();
        idle();
        assertEquals(1, main.viewPager.getCurrentItem());
        assertEquals(R.mipmap.icon_folder_pressed, icon(library.getCustomView(), R.id.imageView));
        assertEquals(selected, color(library));
        assertEquals(R.mipmap.icon_home_normal, icon(home.getCustomView(), R.id.imageView));
        assertEquals(main.getResources().getColor(R.color.color_text), color(home));

        home.select();
        // With home selected, a new intent carrying extra_go_to 1 moves the pager back to page 1,
        // the library.
        controller.newIntent(new Intent(main, MainActivity.class).putExtra("extra_go_to", 1));
        idle();
        assertEquals(1, main.viewPager.getCurrentItem());
    }

    @Test
    public void homeListsFilesNewestFirstRefreshesOnChangePlaysOpensThemAndShowsTheBanner() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        stored();
        HomeFragment fragment = (HomeFragment) main.pagerAdapter.mFragments[0];
        RecyclerView list = fragment.recyclerView;
        // Even an empty library gives two rows: row 0 of view type 1 and the no-data row.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(1, list.getAdapter().getItemViewType(0));
        assertEquals(HomeFragment.HOME_CELL_TYPE_NO_DATA, list.getAdapter().getItemViewType(1));

        // The pause keeps the two adds apart in time, so newest-first order is well defined. With
        // two files the no-data row goes away: 1 + 2 = 3 items, with newer at position 1.
        FileCellBean older = addFile(audioFile("older.mp3", 100, 3), 0);
        Thread.sleep(5);
        FileCellBean newer = addFile(audioFile("newer.mp3", 200, 4), 0);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("newer.mp3", ((TextView) row(list, 1).findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("older.mp3", ((TextView) row(list, 2).findViewById(R.id.tvTitle)).getText().toString());
        // after the list refreshes, the banner still turns by itself every 3 s
        ViewPager pages = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(0, pages.getCurrentItem());
        // Moving the looper clock 3 s runs the banner's timed page turn, from page 0 to page 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, pages.getCurrentItem());

        // The icon click plays that row's file and sets isPlaying on the same bean the test holds.
        row(list, 2).findViewById(R.id.ivIcon).performClick();
        assertTrue(older.isPlaying);
        assertEquals(R.mipmap.icon_audio_start, icon(row(list, 2), R.id.ivIcon));

        ShadowActivity shadow = shadowOf(main);
        // A row click opens the detail screen with the file's ID in the fileID extra.
        row(list, 1).performClick();
        Intent edit = shadow.getNextStartedActivity();
        assertEquals(EditIndexActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals((long) newer.entity.getId(), edit.getLongExtra("fileID", -1));
        main.findViewById(R.id.llMerge).performClick();
        assertEquals(FolderMergeActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        // shown to a non-VIP user, the banner opens the purchase page
        ViewGroup banner = main.findViewById(R.id.banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        ((ViewGroup) banner.getChildAt(0)).getChildAt(0).performClick();
        // The banner's first page starts PurchaseActivity for a result with request code 1001.
        ShadowActivity.IntentForResult purchase = shadow.getNextStartedActivityForResult();
        assertEquals(PurchaseActivity.class.getName(), purchase.intent.getComponent().getClassName());
        assertEquals(1001, purchase.requestCode);
        fragment.mAdapter.hideBanner();
        // row() lays the list out again, so the header rebinds after hideBanner and the banner
        // becomes GONE.
        row(list, 0);
        assertEquals(View.GONE, banner.getVisibility());
    }
}
