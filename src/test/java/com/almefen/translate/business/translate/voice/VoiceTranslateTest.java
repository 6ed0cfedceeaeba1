/*
 * Drives VoiceTranslateActivity through its history file, row playback, clearing, the language
 * swap and press-to-talk. Each test resets singletons through VoiceTestSupport, calls
 * VoiceTranslateActivity.startActivity from a plain Activity, and waits for the Intent that the
 * permission check posts. The screen is then built from that Intent and kept in controller for
 * tearDown. History is seeded by writing JSON to audioRecord.txt before opening, ShadowMediaPlayer
 * is given media info so playback can start, and talking is simulated with raw MotionEvents on the
 * voice buttons.
 */
package com.almefen.translate.business.translate.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.almefen.translate.business.purchase.PurchaseActivity;
import com.almefen.translate.business.translate.VoiceTestSupport;
import com.almefen.translate.business.translate.api.entity.AudioRecord;
import com.almefen.translate.business.translate.utils.FileUtils;
import com.almefen.translate.business.translate.utils.SPUtils;
import com.almefen.translate.view.dialog.TwoBtnDialog;
import com.almefen.translate.MainApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

/**
 * The voice translation screen: history, playback of a row, clearing, swapping and talking.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceTranslateTest {

    /**
     * Two rows, one per side: zh-CHS to en on side 1 and en to zh-CHS on side 2; tests expect both
     * as adapter items.
     */
    private static final String HISTORY = "[{\"id\":\"a1\",\"fromRecord\":\"你好\",\"toRecord\":\"hello\","
            + "\"fromLanguage\":\"zh-CHS\",\"toLanguage\":\"en\",\"whichSide\":1},"
            + "{\"id\":\"a2\",\"fromRecord\":\"thank you\",\"toRecord\":\"谢谢\","
            + "\"fromLanguage\":\"en\",\"toLanguage\":\"zh-CHS\",\"whichSide\":2}]";

    /**
     * Set by open() so tearDown can end the screen's lifecycle.
     */
    private ActivityController<VoiceTranslateActivity> controller;

    @Before
    public void setUp() throws Exception {
        VoiceTestSupport.reset();
    }

    @After
    public void tearDown() {
        // lets ButterKnife's click debouncing re-enable clicks before the next test
        shadowOf(Looper.getMainLooper()).idle();
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** Opens the screen as the home shortcut does once the permissions are granted. */
    private VoiceTranslateActivity open() {
        // A bare Activity is enough to start from, since only the Intents it starts are read.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        VoiceTranslateActivity.startActivity(home);
        // the permission check runs as a background task that answers on the main thread
        Intent intent = null;
        // Polls for up to 10 s of wall time, idling the looper each pass and sleeping 20 ms so the
        // background task can run.
        long end = System.currentTimeMillis() + 10_000;
        while (intent == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(home).getNextStartedActivity();
            SystemClock.sleep(20);
        }
        assertNotNull(intent);
        assertEquals(VoiceTranslateActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(VoiceTranslateActivity.class, intent).setup();
        return controller.get();
    }

    private static String historyPath() {
        // Same path the screen's history uses; tests write it before opening and check it
        // afterwards.
        return MainApplication.getContext().getFilesDir().getPath() + File.separator + "audioRecord.txt";
    }

    @Test
    public void historyLoadsAndRowReadsTranslationAloud() throws Exception {
        FileUtils.writeFile(historyPath(), HISTORY);
        // Every data source reports 800 ms, which covers the synthesised file whose path is not
        // known beforehand.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(800, 0));
        VoiceTranslateActivity screen = open();

        // Both rows load, the empty view hides, and the bottom labels show the stored pair.
        assertEquals(2, screen.recyclerView.getAdapter().getItemCount());
        assertEquals(View.GONE, screen.emptyView.getVisibility());
        assertEquals("中文", screen.leftText.getText().toString());
        assertEquals("英语", screen.rightText.getText().toString());

        AudioRecordAdapter.ViewHolder row = (AudioRecordAdapter.ViewHolder) screen.recyclerView.findViewHolderForAdapterPosition(0);
        // The row shows the first character of its source text.
        assertEquals("你", row.firstChar.getText().toString());
        row.playVoiceView.performClick();
        AudioRecord record = screen.audioRecordList.get(0);
        // Synthesis and prepare are asynchronous; waits up to 20 s for the player to report
        // playing.
        long end = System.currentTimeMillis() + 20_000;
        while (!PlayMgr.getInstance().getMediaPlayer().isPlaying() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(PlayMgr.getInstance().getMediaPlayer().isPlaying());
        assertTrue(record.speakUrl, record.speakUrl.startsWith("file://"));
        File wav = new File(record.speakUrl.substring("file://".length()));
        // More than 44 bytes means audio data past a WAV header; the file's URL is also written
        // back into the history file.
        assertTrue(wav.length() > 44);
        assertTrue(FileUtils.readTextFile(historyPath()).contains(record.speakUrl));
        assertTrue(row.playVoiceView.imageView.getDrawable() instanceof android.graphics.drawable.AnimationDrawable);

        // a second tap plays the stored file without synthesising again
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(record.speakUrl), new ShadowMediaPlayer.MediaInfo(800, 0));
        row.playVoiceView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PlayMgr.getInstance().getMediaPlayer().isPlaying());
    }

    @Test
    public void clearingHistoryAfterConfirmingEmptiesListAndFile() {
        FileUtils.writeFile(historyPath(), HISTORY);
        VoiceTranslateActivity screen = open();

        // The right icon asks first; the dialog's right button confirms.
        screen.ivRight.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TwoBtnDialog dialog = (TwoBtnDialog) ShadowDialog.getLatestDialog();
        dialog.tvRightBtn.performClick();

        // Confirming empties the adapter, shows the empty view and deletes the history file.
        assertEquals(0, screen.recyclerView.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, screen.emptyView.getVisibility());
        assertFalse(new File(historyPath()).exists());
    }

    @Test
    public void swappingExchangesStoredPairAndLabels() {
        VoiceTranslateActivity screen = open();
        // After the swap, currentLanguage follows the left side, which is now en.
        controller.get().findViewById(com.almefen.translate.R.id.ivExChange).performClick();

        assertEquals("英语", screen.tvFrom.getText().toString());
        assertEquals("中文", screen.tvTo.getText().toString());
        assertEquals("英语", screen.leftText.getText().toString());
        assertEquals("en", screen.currentLanguage.language);
    }

    @Test
    public void talkWithBlankStreamKeyEndsInDidNotCatchThatWithoutCrash() {
        VoiceTranslateActivity screen = open();
        // Cleared so only this talk's YdAsr lines are searched.
        ShadowLog.clear();

        touch(screen.layoutLeftVoice, MotionEvent.ACTION_DOWN);
        touch(screen.layoutLeftVoice, MotionEvent.ACTION_UP);
        // Down then up starts recording, and the left label changes while it runs.
        assertTrue(screen.isRecording());
        assertEquals("完成", screen.leftText.getText().toString());

        // Idling lets recognition fail: the log shows the URL could not be built, recording stops,
        // the label returns, the tip hides, a toast shows, and no row or usage count is added.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isRecording());
        assertEquals("中文", screen.leftText.getText().toString());
        assertEquals(View.GONE, screen.tvVoiceTips.getVisibility());
        assertEquals("没有听清，请再说一遍", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowLog.getLogsForTag("YdAsr").stream().anyMatch(l -> l.msg.startsWith("buildUrl failed")));
        assertEquals(0, screen.audioRecordList.size());
        assertEquals(0, SPUtils.getTranslateUsed());
    }

    @Test
    public void nonVipAfterFiveTranslationsGetsPurchasePage() {
        // Five earlier translations are stored; with no VIP user the next talk must go to
        // purchase.
        SPUtils.put(MainApplication.getContext(), "translate_used", 5);
        VoiceTranslateActivity screen = open();

        touch(screen.layoutRightVoice, MotionEvent.ACTION_DOWN);
        touch(screen.layoutRightVoice, MotionEvent.ACTION_UP);

        // No recording starts and no toast shows; the purchase page opens instead.
        assertFalse(screen.isRecording());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(PurchaseActivity.class.getName(), next.getComponent().getClassName());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // Same down and event time, at (10, 10) inside the view; the event is recycled after
        // dispatch because obtain takes it from a pool.
        MotionEvent event = MotionEvent.obtain(now, now, action, 10, 10, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
