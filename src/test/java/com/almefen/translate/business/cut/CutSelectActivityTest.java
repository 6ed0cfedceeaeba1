/*
 * Tests CutSelectActivity against library entries that ffmpeg makes and
 * AudioTestSupport.addToLibrary registers. open() starts the picker with its mode and moves the
 * pager to page 1. clickRow lays out that page's list at 480 by 1600 and clicks the row whose
 * tvTitle matches the name, failing when there is none. The tests check which screen starts next,
 * the toasts for refused choices, and the converted file's format and length via ffprobe. They
 * also check that recreating the picker restores both pages without adding broadcast receivers.
 */
package com.almefen.translate.business.cut;

import static com.almefen.translate.business.cut.AudioTestSupport.addToLibrary;
import static com.almefen.translate.business.cut.AudioTestSupport.duration;
import static com.almefen.translate.business.cut.AudioTestSupport.idle;
import static com.almefen.translate.business.cut.AudioTestSupport.makeAudio;
import static com.almefen.translate.business.cut.AudioTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.almefen.translate.Const;
import com.almefen.translate.R;
import com.almefen.translate.business.main.MainActivity;
import com.almefen.translate.business.main.folder.FolderDataSource;
import com.almefen.translate.business.purchase.PurchaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The picker of split (1), clip (2) and convert (3) on its library tab, with files made by ffmpeg.
 */
@RunWith(RobolectricTestRunner.class)
public class CutSelectActivityTest {

    @Before
    public void setUp() {
        // Also empties the library, so these tests see only the files they add.
        AudioTestSupport.initApp();
    }

    @After
    public void tearDown() {
        AudioTestSupport.restore();
    }

    @Test
    public void convertWritesFileInChosenFormatToLibrary() throws Exception {
        addToLibrary(makeAudio("tone.wav", 3, 440));
        // Paid is set before the picker opens; unpaidUserIsSentToPurchase shows a click otherwise
        // leads to purchase.
        AudioTestSupport.setPaid();
        CutSelectActivity picker = open(3);
        assertEquals("格式转换", picker.tvTitle.getText().toString());

        clickRow(picker, "tone.wav");
        Dialog formats = ShadowDialog.getLatestDialog();
        // In convert mode a row click opens the format list instead of starting a screen.
        assertTrue(formats instanceof CutFormatListDialog);
        formats.findViewById(R.id.rlMp3).performClick();

        waitFor(() -> shadowOf(picker).peekNextStartedActivity() != null);
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The converted file is expected first in getAllOnlyFiles, ahead of tone.wav.
        String out = FolderDataSource.getAllOnlyFiles().get(0).entity.getPath();
        // The name is 转格式, the base name, four digits and .mp3, for example 转格式tone1234.mp3.
        assertTrue(out, out.matches(Const.AUDIO_DIR + "转格式tone\\d{4}\\.mp3"));
        assertEquals(3.0, duration(out), 0.2);
        // The codec name from ffprobe confirms a real mp3 encode, not just a renamed file.
        assertTrue(AudioTestSupport.run("ffprobe", "-v", "error", "-show_entries", "stream=codec_name", out)
                .contains("codec_name=mp3"));
        // The simulated progress stops with its dialog.
        CutSelectFragment page = picker.mAdapter.mFragmentList.get(1);
        int progress = page.mProgress;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(progress, page.mProgress);
    }

    @Test
    public void recreatedPickerKeepsItsPagesWithOneListenerEach() {
        ActivityController<CutSelectActivity> controller =
                Robolectric.buildActivity(CutSelectActivity.class, new Intent().putExtra("type", 3)).setup();
        idle();
        // Counts the DataSourceChangeReceiver registrations before recreating.
        int receivers = receivers();
        controller.recreate();
        idle();
        List<String> folders = new ArrayList<>();
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CutSelectFragment) {
                // Each restored page keeps mode 3, and the folder types come back in order, OTHER
                // then -1.
                assertEquals(3, ((CutSelectFragment) fragment).mType);
                folders.add(((CutSelectFragment) fragment).mFolderType);
            }
        }
        assertEquals(List.of("OTHER", "-1"), folders);
        // An equal count means the old pages' receivers were removed and each restored page
        // registered once.
        assertEquals(receivers, receivers());
    }

    private static int receivers() {
        // Reads LocalBroadcastManager's private mReceivers map by reflection and counts only the
        // DataSourceChangeReceiver keys.
        Map<BroadcastReceiver, ?> map = ReflectionHelpers.getField(
                LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()), "mReceivers");
        return (int) map.keySet().stream().filter(r -> r instanceof CutSelectFragment.DataSourceChangeReceiver).count();
    }

    @Test
    public void convertToOwnFormatIsRefused() throws Exception {
        addToLibrary(makeAudio("tone.wav", 3, 440));
        AudioTestSupport.setPaid();
        CutSelectActivity picker = open(3);
        clickRow(picker, "tone.wav");
        ShadowDialog.getLatestDialog().findViewById(R.id.rlWav).performClick();
        idle();
        assertEquals("当前已是wav格式，无需转换", ShadowToast.getTextOfLatestToast());
        // Picking the file's own format shows a toast and writes nothing, so the library still
        // holds one file.
        assertEquals(1, FolderDataSource.getAllOnlyFiles().size());
    }

    @Test
    public void splitRefusesM4aAndShortFilesAndOpensEditor() throws Exception {
        addToLibrary(makeAudio("voice.m4a", 3, 440));
        addToLibrary(makeAudio("short.mp3", 1, 440));
        String song = makeAudio("song.mp3", 3, 440);
        addToLibrary(song);
        AudioTestSupport.setPaid();
        CutSelectActivity picker = open(1);

        clickRow(picker, "voice.m4a");
        // An m4a is refused with a toast asking for mp3, and a 1 s mp3 as too short; neither
        // starts a screen.
        assertEquals("不支持该格式，请转为mp3格式", ShadowToast.getTextOfLatestToast());
        clickRow(picker, "short.mp3");
        assertEquals("音频时长太短，无法分割", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(picker).getNextStartedActivity());

        clickRow(picker, "song.mp3");
        // A 3 s mp3 opens CutActivity with mode 1 and the picked path.
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(CutActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("type", 0));
        assertEquals(song, next.getStringExtra("filePath"));
    }

    @Test
    public void unpaidUserIsSentToPurchase() throws Exception {
        addToLibrary(makeAudio("song.mp3", 3, 440));
        CutSelectActivity picker = open(2);
        clickRow(picker, "song.mp3");
        // Without setPaid, a row click starts PurchaseActivity.
        assertEquals(PurchaseActivity.class.getName(),
                shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
    }

    private static CutSelectActivity open(int type) {
        Intent intent = new Intent().putExtra("type", type);
        CutSelectActivity picker = Robolectric.buildActivity(CutSelectActivity.class, intent).setup().get();
        // The library tab.
        picker.viewPager.setCurrentItem(1);
        // Idling lets the page switch and the list's data load settle.
        idle();
        return picker;
    }

    private static void clickRow(CutSelectActivity picker, String name) {
        RecyclerView list = picker.mAdapter.mFragmentList.get(1).recyclerView;
        // An exact 480 by 1600 layout makes the RecyclerView create rows; only rows that fit in
        // that height can be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.tvTitle)).getText().toString())) {
                row.performClick();
                idle();
                return;
            }
        }
        // Fails the test outright when no row has that title.
        throw new AssertionError("no row " + name);
    }
}
