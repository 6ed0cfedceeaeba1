/*
 * Drives CutActivity on real audio that ffmpeg makes, checking output lengths with ffprobe through
 * AudioTestSupport. open() passes the mode in "type" (1 splits, 2 clips) and the file in
 * "filePath". It then gives the seek bar a fixed size so drag() can turn second values into touch
 * positions with valueToX. Results appear after the button click returns, so tests poll with
 * waitFor, which sleeps and idles the main looper for up to 30 s. Other tests cover the player
 * buttons, the speed menu, and the back button asking for confirmation only while a range is set.
 */
package com.almefen.translate.business.cut;

import static com.almefen.translate.business.cut.AudioTestSupport.duration;
import static com.almefen.translate.business.cut.AudioTestSupport.idle;
import static com.almefen.translate.business.cut.AudioTestSupport.makeAudio;
import static com.almefen.translate.business.cut.AudioTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.almefen.translate.Const;
import com.almefen.translate.R;
import com.almefen.translate.business.main.MainActivity;
import com.almefen.translate.business.main.folder.FolderDataSource;
import com.almefen.translate.view.dialog.EditTextDialog;
import com.almefen.translate.view.dialog.TwoBtnDialog;
import com.almefen.translate.view.dialogMenu.CustomDialog;
import com.almefen.translate.view.seekBar.CustomerSeekBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

/**
 * The split and clip editor on files made by ffmpeg; the range is set by dragging the bar.
 */
@RunWith(RobolectricTestRunner.class)
public class CutActivityTest {

    @Before
    public void setUp() {
        // initApp also sets the library to null, so inLibrary only finds files this test writes.
        AudioTestSupport.initApp();
    }

    @After
    public void tearDown() {
        // Puts back the purchase.base_url property saved by initApp.
        AudioTestSupport.restore();
    }

    @Test
    public void splitWritesBothPartsAroundThePoint() throws Exception {
        CutActivity cut = open(1, makeAudio("song.mp3", 6, 440));
        // Split mode shows only the left thumb, one cut point.
        assertFalse(cut.mSeekBar.getRightSeekBar().visible);
        // On a 6 s file, dragging the left thumb from 0 to 2 sets the cut at 2 s.
        drag(cut.mSeekBar, 0, 2);
        assertEquals(2, cut.mLeftCutPosition);

        cut.tvSure.performClick();
        waitFor(() -> shadowOf(cut).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(cut).getNextStartedActivity().getComponent().getClassName());
        assertTrue(cut.isFinishing());
        // Outputs take 分割, the base name without extension, then 1 or 2 and .mp3, so song.mp3
        // gives 分割song1.mp3 and 分割song2.mp3.
        String first = Const.AUDIO_DIR + "分割song1.mp3";
        String second = Const.AUDIO_DIR + "分割song2.mp3";
        // Lengths are compared with a tolerance of 0.15 s.
        assertEquals(2.0, duration(first), 0.15);
        assertEquals(4.0, duration(second), 0.15);
        // The library may update after the next screen starts, so this is polled too.
        waitFor(() -> inLibrary(first) && inLibrary(second));
    }

    @Test
    public void splitKeepsANameWithASpaceAndItsProgressStopsWithTheDialog() throws Exception {
        CutActivity cut = open(1, makeAudio("my song.mp3", 4, 440));
        drag(cut.mSeekBar, 0, 1);
        cut.tvSure.performClick();
        // This test waits for the loading dialog to close rather than for the next screen.
        waitFor(() -> !cut.mLoadingDialog.isShowing());
        assertEquals(1.0, duration(Const.AUDIO_DIR + "分割my song1.mp3"), 0.15);
        assertEquals(3.0, duration(Const.AUDIO_DIR + "分割my song2.mp3"), 0.15);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One more second of looper time leaves mProgress at 0, so the progress updates stop once
        // the dialog closes.
        assertEquals(0, cut.mProgress);
    }

    @Test
    public void clipWritesTheChosenRangeUnderTheGivenName() throws Exception {
        CutActivity cut = open(2, makeAudio("talk.mp3", 10, 440));
        drag(cut.mSeekBar, 0, 2);
        // The right thumb goes from 10 to 7, giving the range 2 to 7 s, which the 5 s output
        // checks.
        drag(cut.mSeekBar, 10, 7);
        assertEquals(2, cut.mLeftCutPosition);
        assertEquals(7, cut.mRightCutPosition);

        cut.tvSure.performClick();
        idle();
        // In clip mode, confirming asks for a name; the output is Const.AUDIO_DIR plus that name
        // and .mp3.
        EditTextDialog name = (EditTextDialog) ShadowDialog.getLatestDialog();
        name.getEditText().setText("片段");
        name.tvSure.performClick();

        waitFor(() -> shadowOf(cut).peekNextStartedActivity() != null);
        String out = Const.AUDIO_DIR + "片段.mp3";
        assertEquals(5.0, duration(out), 0.15);
        assertTrue(inLibrary(out));
    }

    @Test
    public void playerControlsSpeedAndSpeaker() throws Exception {
        CutActivity cut = open(2, makeAudio("long.mp3", 30, 440));
        cut.ivPlay.performClick();
        idle();
        assertTrue(cut.mIsPlay);
        cut.ivPlayForward.performClick();
        idle();
        // Each forward press jumps 10 s from 0; back returns 10 to 0.
        assertEquals(10, cut.mPlayPosition);
        cut.ivPlayBack.performClick();
        idle();
        assertEquals(0, cut.mPlayPosition);

        cut.ivPlayMode.performClick();
        idle();
        AudioManager audio = (AudioManager) cut.getSystemService(Context.AUDIO_SERVICE);
        // The play-mode button turns the speakerphone on.
        assertTrue(audio.isSpeakerphoneOn());

        cut.tvPlaySpeed.performClick();
        idle();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu instanceof CustomDialog);
        // Choosing 1.5倍速 from the CustomDialog menu sets mPlaySpeed and the label, then closes the
        // menu.
        findText(menu.getWindow().getDecorView(), "1.5倍速").performClick();
        idle();
        assertEquals(1.5f, cut.mPlaySpeed, 0);
        assertEquals("1.5倍速", cut.tvPlaySpeed.getText().toString());
        assertFalse(menu.isShowing());
    }

    @Test
    public void cancelResetsTheRangeAndBackAsksFirst() throws Exception {
        CutActivity cut = open(2, makeAudio("talk.mp3", 10, 440));
        drag(cut.mSeekBar, 0, 3);
        cut.findViewById(R.id.ivBack).performClick();
        idle();
        // With a range set, back shows a TwoBtnDialog and leaves the screen open.
        assertTrue(ShadowDialog.getLatestDialog() instanceof TwoBtnDialog);
        assertFalse(cut.isFinishing());
        ShadowDialog.getLatestDialog().dismiss();

        cut.tvCancel.performClick();
        idle();
        // Cancel returns the left cut and its thumb to 0; with no range, back finishes without
        // asking.
        assertEquals(0, cut.mLeftCutPosition);
        assertEquals(0f, cut.mSeekBar.getLeftSeekBar().getProgress(), 0);
        cut.findViewById(R.id.ivBack).performClick();
        idle();
        assertTrue(cut.isFinishing());
    }

    private static CutActivity open(int type, String path) {
        Intent intent = new Intent().putExtra("type", type).putExtra("filePath", path);
        CutActivity cut = Robolectric.buildActivity(CutActivity.class, intent).setup().get();
        idle();
        CustomerSeekBar bar = cut.mSeekBar;
        // Fixes the bar at 600 by 100 pixels so valueToX maps values onto a known width.
        bar.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 600, 100);
        return cut;
    }

    /** Presses at the thumb sitting on value from and lets go at value to. */
    private static void drag(CustomerSeekBar bar, float from, float to) {
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.valueToX(from), 50, 0));
        // The move goes through the midpoint, for example 8.5 for a drag from 10 to 7; y 50 is the
        // middle of the 100-pixel bar, and the events are 50 ms apart.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, bar.valueToX((from + to) / 2), 50, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, bar.valueToX(to), 50, 0));
        idle();
    }

    private static boolean inLibrary(String path) {
        // new File(path).getPath() puts the expected path into File's normal form before comparing
        // it with each library entry.
        return FolderDataSource.getAllOnlyFiles().stream().anyMatch(b -> new File(path).getPath().equals(b.entity.getPath()));
    }

    /**
     * A depth-first search that returns the first TextView whose text matches exactly, or null.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
