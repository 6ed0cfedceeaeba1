package com.almefen.translate.business.main;

import static com.almefen.translate.business.main.LibraryTestSupport.addFile;
import static com.almefen.translate.business.main.LibraryTestSupport.audioFile;
import static com.almefen.translate.business.main.LibraryTestSupport.drain;
import static com.almefen.translate.business.main.LibraryTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.almefen.translate.R;
import com.almefen.translate.api.folder.FileCellBean;
import com.almefen.translate.api.folder.FolderDaoHelper;
import com.almefen.translate.business.edit.EditIndexActivity;
import com.almefen.translate.business.main.folder.FolderDataSource;
import com.almefen.translate.business.main.folder.merge.FolderMergeActivity;
import com.almefen.translate.business.main.home.HomeAdapter;
import com.almefen.translate.business.main.home.HomeFragment;
import com.almefen.translate.business.purchase.PurchaseActivity;
import com.google.android.material.tabs.TabLayout;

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
        LibraryTestSupport.emptyLibrary();
    }

    private static int icon(TabLayout.Tab tab) {
        ImageView imageView = tab.getCustomView().findViewById(R.id.imageView);
        return shadowOf(imageView.getDrawable()).getCreatedFromResId();
    }

    private static int color(TabLayout.Tab tab) {
        return ((TextView) tab.getCustomView().findViewById(R.id.textView)).getCurrentTextColor();
    }

    @Test
    public void tabsSwapOnSelectionAndNewIntentReturnsToLibrary() throws Exception {
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(
                new ComponentName(RuntimeEnvironment.getApplication(), MainActivity.class), 0);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        idle();
        TabLayout.Tab home = main.tabLayout.getTabAt(0);
        TabLayout.Tab library = main.tabLayout.getTabAt(1);
        int mainColor = main.getResources().getColor(R.color.color_main);
        int textColor = main.getResources().getColor(R.color.color_text);
        assertEquals("首页", ((TextView) home.getCustomView().findViewById(R.id.textView)).getText().toString());
        assertEquals(R.mipmap.icon_home_pressed, icon(home));
        assertEquals(mainColor, color(home));
        assertEquals(R.mipmap.icon_folder_normal, icon(library));

        library.select();
        idle();
        assertEquals(1, main.viewPager.getCurrentItem());
        assertEquals(R.mipmap.icon_folder_pressed, icon(library));
        assertEquals(mainColor, color(library));
        assertEquals(R.mipmap.icon_home_normal, icon(home));
        assertEquals(textColor, color(home));

        home.select();
        idle();
        controller.newIntent(new Intent(main, MainActivity.class).putExtra("extra_go_to", 1));
        idle();
        assertEquals(1, main.viewPager.getCurrentItem());
        assertEquals(R.mipmap.icon_folder_pressed, icon(library));
    }

    @Test
    public void homeListsFilesNewestFirstPlaysAndOpensThem() throws Exception {
        FileCellBean older = addFile(audioFile("older.mp3", 100, 3), FolderDaoHelper.ROOT_PARENT_ID);
        Thread.sleep(5);
        FileCellBean newer = addFile(audioFile("newer.mp3", 200, 4), FolderDaoHelper.ROOT_PARENT_ID);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        drain();
        HomeFragment fragment = (HomeFragment) main.pagerAdapter.mFragments[0];
        RecyclerView list = fragment.recyclerView;
        HomeAdapter adapter = fragment.mAdapter;
        assertEquals(3, adapter.getItemCount());
        assertEquals(1, adapter.getItemViewType(0));
        layout(list);
        assertEquals("newer.mp3", text(list, 1, R.id.tvTitle));
        assertEquals("older.mp3", text(list, 2, R.id.tvTitle));

        // the row icon plays the file inline
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.ivIcon).performClick();
        idle();
        assertTrue(FolderDataSource.getFileByID(older.entity.getId()).isPlaying);
        layout(list);
        ImageView playing = list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.ivIcon);
        assertEquals(R.mipmap.icon_audio_start, shadowOf(playing.getDrawable()).getCreatedFromResId());

        ShadowActivity shadow = shadowOf(main);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent edit = shadow.getNextStartedActivity();
        assertEquals(EditIndexActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals((long) newer.entity.getId(), edit.getLongExtra("fileID", -1));

        main.findViewById(R.id.llMerge).performClick();
        assertEquals(FolderMergeActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        // the banner, shown to a non-VIP user, opens the purchase page
        android.view.View banner = main.findViewById(R.id.banner);
        assertEquals(android.view.View.VISIBLE, banner.getVisibility());
        androidx.viewpager.widget.ViewPager pages = (androidx.viewpager.widget.ViewPager) ((android.view.ViewGroup) banner).getChildAt(0);
        pages.getChildAt(0).performClick();
        ShadowActivity.IntentForResult purchase = shadow.getNextStartedActivityForResult();
        assertEquals(PurchaseActivity.class.getName(), purchase.intent.getComponent().getClassName());
        assertEquals(1001, purchase.requestCode);
    }

    @Test
    public void homeShowsNoDataRowThenRefreshesOnDataSourceChange() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        drain();
        HomeAdapter adapter = ((HomeFragment) main.pagerAdapter.mFragments[0]).mAdapter;
        assertEquals(2, adapter.getItemCount());
        assertEquals(HomeFragment.HOME_CELL_TYPE_NO_DATA, adapter.getItemViewType(1));

        addFile(audioFile("new.mp3", 100, 2), FolderDaoHelper.ROOT_PARENT_ID);
        assertEquals(2, adapter.getItemCount());
        assertEquals(0, adapter.getItemViewType(1));

        // showBanner and hideBanner do what they say
        android.view.View banner = main.findViewById(R.id.banner);
        adapter.hideBanner();
        layout(((HomeFragment) main.pagerAdapter.mFragments[0]).recyclerView);
        assertEquals(android.view.View.GONE, banner.getVisibility());
        adapter.showBanner();
        layout(((HomeFragment) main.pagerAdapter.mFragments[0]).recyclerView);
        assertEquals(android.view.View.VISIBLE, banner.getVisibility());
    }

    static void layout(RecyclerView list) {
        idle();
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
    }

    static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }
}
