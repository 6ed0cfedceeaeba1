/*
 * Exercises the recorder screen under Robolectric, with ToneSource supplying what AudioRecord
 * reads: a tone, or a source whose every read fails. Each test opens the screen through
 * MainActivity's shortcut, then taps the switch button to start, pause or resume. ToneSource.pass
 * advances both real time, for the recording thread, and the main looper, for timers. So tests
 * alternate taps with pass calls and poll until asynchronous results appear. setUp grants audio
 * and storage permissions before any screen opens, and tearDown ends the controller and clears the
 * AudioRecord source so nothing carries into the next test.
 */
package com.almefen.translate.business.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.almefen.translate.Const;
import com.almefen.translate.R;
import com.almefen.translate.api.db.entity.FileEntity;
import com.almefen.translate.api.folder.FileCellBean;
import com.almefen.translate.business.main.MainActivity;
import com.almefen.translate.business.main.folder.FolderDataSource;
import com.almefen.translate.view.dialog.EditTextDialog;
import com.almefen.translate.view.dialog.TwoBtnDialog;
import com.sellalin.kit.utils.common.RDDateUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class RecorderActivityTest {

    /**
     * Screen under test, set by start(); tests read package-visible views and fields such as
     * mFilePath and mRecorderTime directly.
     */
    private RecorderActivity activity;
    /**
     * Kept so tearDown can run pause, stop and destroy; a test that destroys the screen itself
     * sets it to null so teardown does not repeat it.
     */
    private ActivityController<RecorderActivity> controller;

    @Before
    public void setUp() {
        Application app = ApplicationProvider.getApplicationContext();
        // Granted before any screen opens so the permission check run on the shortcut tap passes
        // and goes on to start the recorder.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // The lifecycle is walked down in order so the screen's pause, stop and destroy
            // handlers all run.
            controller.pause().stop().destroy();
        }
        // Removes the source set by ToneSource.install or installBroken.
        ShadowAudioRecord.clearSource();
    }

    /** Opens the recorder from the home shortcut, as the user does. */
    public static Intent openFromHome(int shortcut, Class<? extends Activity> expected) throws InterruptedException {
        // setup() runs create, start and resume; idling the main looper then lets posted start-up
        // work finish before the click.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(shortcut).performClick();
        Intent next = null;
        // the permission check runs off the main thread
        for (int i = 0; i < 100 && next == null; i++) {
            // Polls up to 100 times at 50 ms, about 5 seconds; pass both sleeps and drains the
            // main looper, giving the background check time to start the next activity.
            ToneSource.pass(50);
            next = shadowOf(main).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    private void start() throws InterruptedException {
        // Builds the recorder from the Intent the shortcut actually produced, so whatever it
        // carries reaches the screen.
        controller = Robolectric.buildActivity(RecorderActivity.class, openFromHome(R.id.llRecorder, RecorderActivity.class)).setup();
        activity = controller.get();
    }

    private void tap(View view) {
        view.performClick();
        // Runs what the click posted to the main looper, such as dialogs or toasts, before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private EditTextDialog saveAs(String name) {
        tap(activity.findViewById(R.id.btnSave));
        // The latest dialog must be the save dialog; the typed name has no extension, and the
        // dialog is returned so callers can check whether it stayed open.
        EditTextDialog dialog = (EditTextDialog) ShadowDialog.getLatestDialog();
        dialog.getEditText().setText(name);
        tap(dialog.tvSure);
        return dialog;
    }

    private static FileCellBean inLibrary(String name) {
        // Linear scan by exact name including extension; null when absent, which the save test
        // uses as its polling condition.
        for (FileCellBean bean : FolderDataSource.getAllFiles()) {
            if (name.equals(bean.entity.getName())) {
                return bean;
            }
        }
        return null;
    }

    @Test
    public void recordsPausesAndSavesIntoLibrary() throws Exception {
        // 1000 ms on and 0 ms off means the tone has no silent gaps.
        ToneSource.install(1000, 0);
        start();
        tap(activity.ivSwitch);
        // Wall-clock start of the first recording span, used later to bound the saved file's
        // duration.
        long recording = System.nanoTime();
        String generated = activity.mFilePath;
        // The generated name is a fixed prefix, eight digits, six digits and .mp3.
        assertTrue(new File(generated).getName().matches("录音\\d{8}\\d{6}\\.mp3"));
        assertTrue(generated.startsWith(Const.AUDIO_DIR));
        ToneSource.pass(2000);
        // After 2000 ms of pass the timer must read exactly two seconds, formatted by the same
        // helper.
        assertEquals(RDDateUtils.secToTimeRetain(2), activity.tvTime.getText().toString());
        assertFalse(activity.audioWave.getRecList().isEmpty());

        tap(activity.ivSwitch); // pause
        long recorded = System.nanoTime() - recording;
        // Length taken right after pausing; it must not grow over the next 1000 ms, and the timer
        // must stay at two seconds.
        long paused = new File(generated).length();
        assertTrue(paused > 0);
        ToneSource.pass(1000);
        assertEquals(paused, new File(generated).length());
        assertEquals(RDDateUtils.secToTimeRetain(2), activity.tvTime.getText().toString());

        tap(activity.ivSwitch); // resume
        recording = System.nanoTime();
        ToneSource.pass(1000);

        saveAs("会议录音");
        // recorded now holds both spans, about 2 s plus 1 s plus the time the taps took.
        recorded += System.nanoTime() - recording;
        // Saving finishes asynchronously; polls up to 40 times at 50 ms, about 2 s, for the entry
        // to appear.
        for (int i = 0; i < 40 && inLibrary("会议录音.mp3") == null; i++) {
            ToneSource.pass(50);
        }
        FileCellBean saved = inLibrary("会议录音.mp3");
        assertNotNull(saved);
        // The saved path is the audio folder plus the typed name with .mp3 appended, and the
        // generated file no longer exists under its old name.
        assertEquals(Const.AUDIO_DIR + "会议录音.mp3", saved.entity.getPath());
        assertFalse(new File(generated).exists());
        double seconds = ToneSource.duration(saved.entity.getPath());
        // 3 s recorded: the tone arrives in real time, so no more than the time spent recording
        assertTrue("duration " + seconds + " of " + recorded / 1e9, seconds > 2.5 && seconds < recorded / 1e9 + 0.3);
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The default 0 makes a missing extra_go_to fail as well as a wrong one.
        assertEquals(1, main.getIntExtra("extra_go_to", 0));
    }

    @Test
    public void saveUnderOneSecondIsRefused() throws Exception {
        ToneSource.install(1000, 0);
        start();
        tap(activity.ivSwitch);
        // Save right after the first tap, with no pass, is under one second.
        tap(activity.findViewById(R.id.btnSave));
        assertEquals("还未录制音频", ShadowToast.getTextOfLatestToast());
        // Accepts either no dialog ever created or one that is not showing.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void backAfterRecordingAsksFirst() throws Exception {
        ToneSource.install(1000, 0);
        start();
        tap(activity.ivSwitch);
        tap(activity.findViewById(R.id.ivBack));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Back during a recording must show the TwoBtnDialog rather than finish the activity.
        assertTrue(dialog instanceof TwoBtnDialog && dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void nameInUseIsRefused() throws Exception {
        ToneSource.install(1000, 0);
        start();
        // the library is loaded by now; a file named 重名.mp3 joins it
        FileEntity other = new FileEntity();
        other.setName("重名.mp3");
        other.setPath(Const.AUDIO_DIR + "重名.mp3");
        // Only the in-memory library gets the entry; no file is written on disk.
        FolderDataSource.addFile(new FileCellBean(other));
        tap(activity.ivSwitch);
        // 1500 ms puts the recording past the one-second minimum, so the name check is what
        // decides.
        ToneSource.pass(1500);
        String generated = activity.mFilePath;

        // The name typed without extension still clashes with the .mp3 entry; the dialog stays
        // open for another name and the recording file is kept.
        EditTextDialog dialog = saveAs("重名");
        assertEquals("文件名称已被使用，请修改", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertTrue(new File(generated).exists());
    }

    @Test
    public void microphoneErrorDropsTheFile() throws Exception {
        // Every read returns ERROR_INVALID_OPERATION.
        ToneSource.installBroken();
        start();
        tap(activity.ivSwitch);
        String generated = activity.mFilePath;
        // Waits up to 60 times 50 ms, about 3 s, for the recording thread's error to reach the
        // main thread as a toast.
        for (int i = 0; i < 60 && ShadowToast.getTextOfLatestToast() == null; i++) {
            ToneSource.pass(50);
        }
        assertEquals("没有麦克风权限", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(generated).exists());
        // mFilePath is reset to the empty string after the file is deleted.
        assertEquals("", activity.mFilePath);
    }

    @Test
    public void switchAfterMicrophoneErrorRecordsAgain() throws Exception {
        ToneSource.installBroken();
        start();
        tap(activity.ivSwitch);
        for (int i = 0; i < 60 && ShadowToast.getTextOfLatestToast() == null; i++) {
            ToneSource.pass(50);
        }
        // A working source is installed before the second tap, so the screen must record again
        // after the error; 1200 ms lets data reach a file.
        ToneSource.install(1000, 0);
        tap(activity.ivSwitch);
        ToneSource.pass(1200);
        assertTrue(new File(activity.mFilePath).exists());
    }

    @Test
    public void tickStopsWhenTheScreenIsDestroyed() throws Exception {
        ToneSource.install(1000, 0);
        start();
        tap(activity.ivSwitch);
        ToneSource.pass(1200);
        controller.pause().stop().destroy();
        // Cleared so tearDown does not destroy a second time.
        controller = null;
        int counted = activity.mRecorderTime;
        ToneSource.pass(2000);
        // The count sampled after destroy must not change over 2000 ms of main-looper time.
        assertEquals(counted, activity.mRecorderTime);
    }
}
