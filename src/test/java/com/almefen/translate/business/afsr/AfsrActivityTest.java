/*
 * Robolectric tests of the local-folder scan and of AfsrActivity's import screen. Before each test
 * the scan's in-memory map and the LocalFileEntity table are emptied. Five audio files are then
 * written: one each for the WE_CHAT, QQ and SYSTEM folder types, plus a three-second and a
 * one-second file in the music folder, which the scan files under OTHER. sync starts a scan and
 * blocks until its change broadcast arrives. names reads the map that the screen lists, and
 * cachedNames reads each folder type's own cache. open launches the screen as the app does and
 * keeps the controller that later tests pause, destroy or recreate.
 */
package com.almefen.translate.business.afsr;

import static com.almefen.translate.business.edit.EditIndexActivityTest.click;
import static com.almefen.translate.business.edit.EditIndexActivityTest.makeAudio;
import static com.almefen.translate.business.cut.AudioTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.almefen.translate.R;
import com.almefen.translate.api.db.DBHelper;
import com.almefen.translate.api.db.entity.LocalFileEntity;
import com.almefen.translate.api.localFolder.LocalFolderAbstractApi;
import com.almefen.translate.api.localFolder.LocalFolderApiFactory;
import com.almefen.translate.api.localFolder.LocalFolderManager;
import com.almefen.translate.business.cut.AudioTestSupport;
import com.almefen.translate.business.edit.EditIndexActivity;
import com.almefen.translate.business.main.folder.FolderDataSource;
import com.almefen.translate.business.purchase.PurchaseActivity;
import com.shuyu.waveview.AudioPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The local-folder scan and the import screen, on audio files placed in the folders where WeChat,
 * QQ, the system recorder and other apps keep them.
 */
@RunWith(RobolectricTestRunner.class)
public class AfsrActivityTest {

    private File root;
    private File weChat;
    private File qq;

    @Before
    public void placeFiles() throws Exception {
        AudioTestSupport.initApp();
        // The scan's cache outlives a test: start each one from an empty cache.
        LocalFolderManager.getInstance().getFileBeanMap().clear();
        DBHelper.getDatabase().delete(LocalFileEntity.TABLE, null, null);

        root = Environment.getExternalStorageDirectory();
        // The last argument of makeAudio sets the length; the scan test expects this file's 3 back
        // from getDuring.
        weChat = makeAudio(new File(root, "tencent/MicroMsg/Download"), "wx_voice.mp3", 3);
        qq = makeAudio(new File(root, "tencent/QQfile_recv"), "qq_talk.wav", 3);
        // The system recorder's folder depends on the phone's brand.
        makeAudio(new File(((LocalFolderAbstractApi) LocalFolderApiFactory.getInstance().getApi("SYSTEM")).getFolderPath()[0]), "meeting.mp3", 3);
        makeAudio(new File(root, Environment.DIRECTORY_MUSIC), "song.mp3", 3);
        // At one second this file goes into the OTHER cache but not into the shown list, which the
        // scan test and shortFileIsRefused rely on.
        makeAudio(new File(root, Environment.DIRECTORY_MUSIC), "beep.mp3", 1);
    }

    private static void sync() throws Exception {
        // An AtomicInteger gives waitFor an up-to-date count, whichever thread delivers the
        // broadcast.
        AtomicInteger received = new AtomicInteger();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.incrementAndGet();
            }
        };
        Context app = ApplicationProvider.getApplicationContext();
        // The receiver is registered before the scan starts, so an early broadcast is not missed.
        // It is removed afterwards, so the next sync in the same test counts only its own
        // broadcast.
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver, new IntentFilter("action_local_file_data_source_change"));
        LocalFolderManager.getInstance().sync();
        // Returns once at least one change broadcast has been counted; any further broadcasts do
        // not matter.
        waitFor(() -> received.get() > 0);
        LocalBroadcastManager.getInstance(app).unregisterReceiver(receiver);
    }

    private static List<String> names(String folderType) {
        List<String> names = new ArrayList<>();
        // A folder type with no key in the map reads as an empty list rather than a failure.
        List<LocalFileEntity> list = LocalFolderManager.getInstance().getFileBeanMap().get(folderType);
        if (list != null) {
            for (LocalFileEntity e : list) {
                names.add(e.getName());
            }
        }
        return names;
    }

    private static List<String> cachedNames(String folderType) {
        List<String> names = new ArrayList<>();
        // Each folder type keeps its own cache, which holds entries the map leaves out, such as
        // the one-second file.
        for (LocalFileEntity e : LocalFolderApiFactory.getInstance().getApi(folderType).getCacheFile()) {
            names.add(e.getName());
        }
        return names;
    }

    // ---- job 1: the scan ----

    @Test
    public void scanKeepsEachFolderTypesAudioInTheDatabase() throws Exception {
        sync();
        assertEquals(List.of("wx_voice.mp3"), names("WE_CHAT"));
        assertEquals(List.of("qq_talk.wav"), names("QQ"));
        assertEquals(List.of("meeting.mp3"), names("SYSTEM"));
        // The one-second file is kept in the database but not offered.
        assertEquals(List.of("song.mp3"), names("OTHER"));
        assertTrue(cachedNames("OTHER").contains("beep.mp3"));

        // The stored entity must mirror the file on disk: its path, length and lastModified are
        // compared with the weChat file written in placeFiles.
        LocalFileEntity wx = LocalFolderManager.getInstance().getFileBeanMap().get("WE_CHAT").get(0);
        assertEquals(weChat.getAbsolutePath(), wx.getPath());
        assertEquals(weChat.length(), wx.getFileSize());
        assertEquals(weChat.lastModified(), wx.getUpdateTime());
        assertEquals(3, wx.getDuring());
    }

    @Test
    public void rescanDropsVanishedFilesAndKeepsTypesApart() throws Exception {
        sync();
        // Deleting the QQ file between two scans checks that the second scan drops its entry from
        // both the map and the QQ cache.
        assertTrue(qq.delete());
        sync();
        assertEquals(List.of(), names("QQ"));
        assertEquals(List.of(), cachedNames("QQ"));
        // The system recordings have their own cache, untouched by the QQ folder's changes.
        assertEquals(List.of("meeting.mp3"), cachedNames("SYSTEM"));
        assertEquals(List.of("meeting.mp3"), names("SYSTEM"));
        assertEquals(List.of("wx_voice.mp3"), cachedNames("WE_CHAT"));
    }

    // ---- job 2: the import screen ----

    private ActivityController<AfsrActivity> controller;

    private AfsrActivity open(String from) throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // Both storage permissions are granted up front, so the screen's folder reading does not
        // depend on a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A plain host activity calls AfsrActivity.startActivity as any caller would, so the
        // intent and request code 85 come from the real launch code.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AfsrActivity.startActivity(host, from);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(85, started.requestCode);
        // Also drains the host's plain started-activity record, so later assertions on the host
        // see only newer launches.
        shadowOf(host).getNextStartedActivity();
        // The screen is built from the captured intent. Its controller stays in the field so tests
        // can pause, destroy or recreate it.
        controller = Robolectric.buildActivity(AfsrActivity.class, started.intent).setup();
        AfsrActivity a = controller.get();
        // rlLoading turning GONE marks the end of the first load; tabs and lists are read only
        // after that.
        waitFor(() -> a.rlLoading.getVisibility() == View.GONE);
        return a;
    }

    private static String tabText(AfsrActivity a, int position) {
        // Each tab has a custom view whose textView holds the tab name followed by its file count,
        // for example (1) for one file.
        return ((TextView) a.tabLayout.getTabAt(position).getCustomView().findViewById(R.id.textView)).getText().toString();
    }

    private static RecyclerView list(AfsrActivity a, int position) {
        RecyclerView recyclerView = a.mAdapter.getFragmentList().get(position).recyclerView;
        // Measuring and laying out at exactly 1080 by 1920 makes the RecyclerView create and bind
        // its rows. Without a layout, findViewHolderForAdapterPosition has no holders to return.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1080, 1920);
        return recyclerView;
    }

    @Test
    public void tabsCountFilesAndSearchFiltersEveryTab() throws Exception {
        AfsrActivity a = open("from_afr");
        assertEquals("导入外部音频", a.tvTitle.getText().toString());
        assertEquals("微信(1)", tabText(a, 0));
        assertEquals("QQ(1)", tabText(a, 1));
        assertEquals("系统录音(1)", tabText(a, 2));
        assertEquals("其他(1)", tabText(a, 3));

        a.etSearch.setText("qq");
        // Running the main looper's pending tasks lets the filter reach every tab. After "qq" only
        // the QQ tab keeps its file, and the first tab switches to its empty view.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("微信(0)", tabText(a, 0));
        assertEquals("QQ(1)", tabText(a, 1));
        assertEquals("其他(0)", tabText(a, 3));
        assertEquals(View.VISIBLE, a.mAdapter.getFragmentList().get(0).llEmptyView.getVisibility());

        // Clearing the search must restore every tab's full count.
        click(a.ivClear);
        assertEquals("微信(1)", tabText(a, 0));

        // Inline preview of a row.
        RecyclerView wx = list(a, 0);
        AfsrAdapter.ItemViewHolder row = (AfsrAdapter.ItemViewHolder) wx.findViewHolderForAdapterPosition(0);
        assertEquals("wx_voice.mp3", row.tvTitle.getText().toString());
        // One tap on the icon opens the row's inline player view, and a second tap closes it.
        click(row.ivIcon);
        assertEquals(View.VISIBLE, row.apv.getVisibility());
        click(row.ivIcon);
        assertEquals(View.GONE, row.apv.getVisibility());
    }

    @Test
    public void shortFileIsRefused() throws Exception {
        AfsrActivity a = open("from_afr");
        // Page 3 shows the OTHER folder type. The one-second file is fed to it directly through
        // notifyDataChange because the scan keeps it out of the shown list. Tapping the row must
        // then show the refusal toast and start no screen.
        AfsrFragment fragment = a.mAdapter.getFragmentList().get(3);
        LocalFileEntity beep = LocalFolderApiFactory.getInstance().getApi("OTHER").getCacheFile().stream()
                .filter(e -> e.getName().equals("beep.mp3")).findFirst().get();
        Map<String, List<LocalFileEntity>> map = new HashMap<>();
        map.put("OTHER", new ArrayList<>(List.of(beep)));
        fragment.notifyDataChange(map);
        click(list(a, 3).findViewHolderForAdapterPosition(0).itemView);
        assertEquals("音频时长较短，无法导入", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void importNeedsVipThenConvertsAddsToLibraryAndOpensTheDetail() throws Exception {
        AfsrActivity a = open("from_afr");
        click(list(a, 1).findViewHolderForAdapterPosition(0).itemView);
        // Without a paid state, the tap sends the user to PurchaseActivity for a result instead of
        // importing.
        assertEquals(PurchaseActivity.class.getName(), shadowOf(a).getNextStartedActivityForResult().intent.getComponent().getClassName());

        AudioTestSupport.setPaid();
        // After setPaid the same tap runs the import. The activity finishes, a toast confirms it,
        // and EditIndexActivity is started with a fileID whose library entry points to a non-empty
        // .mp3.
        click(list(a, 1).findViewHolderForAdapterPosition(0).itemView);
        waitFor(a::isFinishing);
        assertEquals("导入音频已存入文件库", ShadowToast.getTextOfLatestToast());
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(EditIndexActivity.class.getName(), detail.getComponent().getClassName());
        String path = FolderDataSource.getFileByID(detail.getLongExtra("fileID", -1)).entity.getPath();
        assertTrue(path, path.endsWith(".mp3") && new File(path).length() > 0);
    }

    @Test
    public void importFromLibraryReturnsTheMp3Path() throws Exception {
        AudioTestSupport.setPaid();
        // Opened with from_folder, the import opens no detail screen. The activity returns
        // RESULT_OK with the picked file's path in "filePath", here the weChat file on the first
        // tab.
        AfsrActivity a = open("from_folder");
        click(list(a, 0).findViewHolderForAdapterPosition(0).itemView);
        waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(weChat.getAbsolutePath(), shadowOf(a).getResultIntent().getStringExtra("filePath"));
    }

    @Test
    public void rowPlaysAgainWithOneTapAfterItsEndOrARebind() throws Exception {
        AfsrActivity a = open("from_afr");
        AfsrAdapter.ItemViewHolder row = (AfsrAdapter.ItemViewHolder) list(a, 0).findViewHolderForAdapterPosition(0);
        click(row.ivIcon);
        AudioPlayer first = row.apv.mAudioPlayer;
        // Four seconds of main-looper time run past the end of the three-second file, so the
        // player view must close by itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.GONE, row.apv.getVisibility());
        click(row.ivIcon);
        assertEquals(View.VISIBLE, row.apv.getVisibility());
        assertTrue(row.apv.isPlaying());
        // the ended player is let go before the new one starts
        Field player = AudioPlayer.class.getDeclaredField("mMediaPlayer");
        player.setAccessible(true);
        assertNull(player.get(first));

        // a search rebinds the playing row, which stops it
        a.etSearch.setText("wx");
        // assertSame shows the holder was rebound rather than recreated, so the GONE player view
        // comes from the rebind itself.
        assertSame(row, list(a, 0).findViewHolderForAdapterPosition(0));
        assertEquals(View.GONE, row.apv.getVisibility());
        click(row.ivIcon);
        assertEquals(View.VISIBLE, row.apv.getVisibility());
    }

    @Test
    public void searchOnAPageWhoseFolderLeftTheMap() throws Exception {
        AfsrActivity a = open("from_afr");
        // An empty map leaves the QQ page without its folder key. The search must then show a
        // count of 0 and the empty view instead of failing.
        a.mAdapter.getFragmentList().get(1).notifyDataChange(new HashMap<>());
        a.etSearch.setText("qq");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("QQ(0)", tabText(a, 1));
        assertEquals(View.VISIBLE, a.mAdapter.getFragmentList().get(1).llEmptyView.getVisibility());
    }

    @Test
    public void leavingDuringImportStillOpensTheDetailAndStopsListening() throws Exception {
        AudioTestSupport.setPaid();
        AfsrActivity a = open("from_afr");
        click(list(a, 1).findViewHolderForAdapterPosition(0).itemView);
        // The screen is paused, stopped and destroyed while the import is still running. The
        // import must still finish, show its toast and start EditIndexActivity.
        controller.pause().stop().destroy();
        waitFor(() -> "导入音频已存入文件库".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(EditIndexActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // the closed screen no longer follows the folder scan
        a.rlLoading.setVisibility(View.VISIBLE);
        // rlLoading was set visible by hand. A screen that still followed the scan would react to
        // this sync's change broadcast, so rlLoading staying VISIBLE shows the closed screen no
        // longer reacts.
        sync();
        assertEquals(View.VISIBLE, a.rlLoading.getVisibility());
    }

    @Test
    public void pagesComeBackWhenTheScreenIsRecreated() throws Exception {
        open("from_folder");
        AfsrActivity b = controller.recreate().get();
        // Restored pages are tagged after the FragmentPagerAdapter pattern of pager ID and
        // position, so position 1 can be found after recreation. Its folder type and from value
        // must survive the restore.
        AfsrFragment page = (AfsrFragment) b.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":1");
        assertNotNull(page);
        assertEquals("QQ", page.mFolderType);
        assertEquals("from_folder", page.mFrom);
        waitFor(() -> b.rlLoading.getVisibility() == View.GONE);
        b.etSearch.setText("qq");
        shadowOf(Looper.getMainLooper()).idle();
        // A search on the recreated screen must still reach the restored pages: with "qq" the
        // first page shows its empty view.
        assertEquals(View.VISIBLE, ((AfsrFragment) b.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":0")).llEmptyView.getVisibility());
    }
}
