/*
 * Runs the speech-to-text screen under Robolectric with a ToneSource tone as microphone input. The
 * tests cover dictation, editing while paused, saving into the library, the unpaid time limit,
 * choosing a language, refusing a name already in use, and the timer stopping on destroy. setUp
 * grants permissions and re-runs app init against a local purchase address. start() opens the
 * screen the way the home screen does, and tap() and await() advance the looper and ToneSource
 * time so results can arrive. tearDown destroys any live activity, clears the audio source and
 * login, and puts the purchase property back, so no test leaks state into the next.
 */
package com.almefen.translate.business.asr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.almefen.translate.Const;
import com.almefen.translate.R;
import com.almefen.translate.api.db.entity.FileEntity;
import com.almefen.translate.api.folder.FileCellBean;
import com.almefen.translate.business.edit.EditIndexActivity;
import com.almefen.translate.business.main.folder.FolderDataSource;
import com.almefen.translate.business.purchase.PurchaseActivity;
import com.almefen.translate.business.recorder.RecorderActivityTest;
import com.almefen.translate.business.recorder.ToneSource;
import com.almefen.translate.view.dialog.EditTextDialog;
import com.almefen.translate.InitManager;
import com.go.purchase.BillingTestSupport;
import com.go.purchase.bean.UserInfo;
import com.go.purchase.user.UserManager2;
import com.go.purchase.util.ConfigStore;
import com.sellalin.kit.utils.common.RDFileIOUtils;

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
public class AsrActivityTest {

    private AsrActivity activity;
    /**
     * Set by start(); a test that destroys the screen itself sets it to null so tearDown does not
     * destroy it a second time.
     */
    private ActivityController<AsrActivity> controller;

    /**
     * The purchase.base_url value from before setUp, or null when it was unset, kept so tearDown
     * can restore it exactly.
     */
    private String baseUrl;

    @Before
    public void setUp() {
        // Recording and storage permissions are granted on the shadow application before any
        // activity starts, so the screen can open its recorder without a permission prompt.
        shadowOf((android.app.Application) ApplicationProvider.getApplicationContext()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the app init as after consent; the purchase server is unreachable, so the user stays
        // unpaid unless a test sets it (test code only)
        baseUrl = System.getProperty("purchase.base_url");
        // The property is replaced before the forgetInit and init calls below, so the
        // initialisation they run already sees the local address.
        System.setProperty("purchase.base_url", "http://127.0.0.1:9");
        BillingTestSupport.forgetInit();
        InitManager.getInstance().init();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // Removes the shadow AudioRecord input so a later test does not hear this test's tone.
        ShadowAudioRecord.clearSource();
        // Empties the stored login info, so a paid user saved by paid() does not carry into the
        // next test.
        ConfigStore.INSTANCE.setLoginInfo("");
        if (baseUrl == null) {
            System.clearProperty("purchase.base_url");
        } else {
            System.setProperty("purchase.base_url", baseUrl);
        }
    }

    /**
     * Saves a UserInfo whose fourth argument is true; tests that skip this call run as the unpaid
     * user.
     */
    private static void paid() {
        UserManager2.INSTANCE.saveUserInfo(new UserInfo("测试", "test-open-id", "", true, -1));
    }

    private void start() throws InterruptedException {
        // The intent comes from RecorderActivityTest.openFromHome with the R.id.tvAsr tile, so the
        // screen receives the same extras the home screen would pass; setup() then takes the
        // activity through its start-up lifecycle.
        Intent intent = RecorderActivityTest.openFromHome(R.id.tvAsr, AsrActivity.class);
        controller = Robolectric.buildActivity(AsrActivity.class, intent).setup();
        activity = controller.get();
    }

    private void tap(View view) {
        view.performClick();
        // Idling the main looper runs posted work such as dialogs and handler callbacks, so
        // assertions see the state that follows the click.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private EditTextDialog saveAs(String name) {
        tap(activity.tvSaveFile);
        // The save dialog is the newest dialog on screen; the helper returns it so a caller can
        // check it stayed open after a refusal.
        EditTextDialog dialog = (EditTextDialog) ShadowDialog.getLatestDialog();
        dialog.getEditText().setText(name);
        tap(dialog.tvSure);
        return dialog;
    }

    private static FileCellBean awaitInLibrary(String name) throws InterruptedException {
        // Up to 40 rounds of 50 ms through ToneSource.pass, about 2 s in all; callers pass the
        // name with its extension, and null means the file never appeared.
        for (int i = 0; i < 40; i++) {
            for (FileCellBean bean : FolderDataSource.getAllFiles()) {
                if (name.equals(bean.entity.getName())) {
                    return bean;
                }
            }
            ToneSource.pass(50);
        }
        return null;
    }

    private String shown() {
        return activity.tvAsrInput.getText().toString();
    }

    /** Waits (up to 5 s) for the shown text (finals=false) or the final text to match. */
    private String await(boolean finals, String regex) throws InterruptedException {
        // The text is read again on every round; after the loop it is asserted with itself as the
        // failure message, so a timeout shows what was recognised.
        for (int i = 0; i < 100 && !(finals ? activity.mFinishBuffer.toString() : shown()).matches(regex); i++) {
            ToneSource.pass(50);
        }
        String text = finals ? activity.mFinishBuffer.toString() : shown();
        assertTrue(text, text.matches(regex));
        return text;
    }

    @Test
    public void dictatesEditsAndSavesIntoLibrary() throws Exception {
        paid();
        ToneSource.install(1000, 1000);
        start();
        tap(activity.layoutAsr);
        // The first tap starts recording to a generated file named 转文字 plus 14 digits and .mp3.
        assertTrue(new File(activity.mOutFile).getName().matches("转文字\\d{14}\\.mp3"));
        await(false, "第1句：0\\.\\d秒，约4\\d0赫兹，-\\d+分贝。"); // a partial
        String first = await(true, "第1句：1\\.0秒，约4\\d0赫兹，-1\\d分贝。"); // its final
        // For example, a final of 第1句：1.0秒，约440赫兹，-12分贝。 has 22 characters, so the counter must
        // read 22字.
        assertEquals(first.length() + "字", activity.tvNumber.getText().toString());

        tap(activity.layoutAsr); // pause: the text becomes editable
        assertEquals(View.VISIBLE, activity.etAsrInput.getVisibility());
        assertTrue(activity.etAsrInput.isEnabled());
        assertEquals(first, activity.etAsrInput.getText().toString());
        // Changing the text while paused checks that the edit is kept once dictation resumes.
        activity.etAsrInput.setText(first + "（已校对）");

        tap(activity.layoutAsr); // resume
        // Pattern.quote makes the first sentence literal, including its '.', and the second
        // sentence must follow the edited text directly.
        String text = await(true, java.util.regex.Pattern.quote(first + "（已校对）") + "第2句：1\\.0秒.*");

        saveAs("口述笔记");
        // Read right after confirming; the saved text file must equal this exactly.
        String saving = shown();
        assertTrue(saving.startsWith(text));
        FileCellBean saved = awaitInLibrary("口述笔记.mp3");
        assertNotNull(saved);
        assertEquals(Const.AUDIO_DIR + "口述笔记.mp3", saved.entity.getPath());
        assertTrue(ToneSource.duration(saved.entity.getPath()) > 3.0);
        assertEquals(1537, saved.entity.getLanguage());
        assertEquals(saving, RDFileIOUtils.readFileToString(saved.entity.getTextPath()));
        // After saving, the screen starts EditIndexActivity with the new entity's id under fileID
        // and finishes itself.
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditIndexActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals((long) saved.entity.getId(), edit.getLongExtra("fileID", -1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nonVipGetsFiveSecondsThenPurchase() throws Exception {
        // No paid() call, so this test runs with the unpaid limit.
        ToneSource.install(1000, 0);
        start();
        assertEquals(View.VISIBLE, activity.mTvPurchaseTips.getVisibility());
        assertTrue(activity.mTvPurchaseTips.getText().toString().contains("无限制"));
        tap(activity.layoutAsr);
        // No purchase screen at 5.5 s, but one by 6.1 s, and the recorder is paused; the cutoff
        // lies between the two.
        ToneSource.pass(5500);
        assertTrue(shadowOf(activity).getNextStartedActivity() == null);
        ToneSource.pass(600);
        Intent purchase = shadowOf(activity).getNextStartedActivity();
        assertEquals(PurchaseActivity.class.getName(), purchase.getComponent().getClassName());
        assertTrue(activity.mRecorder.isPause());

        tap(activity.layoutAsr); // no resume past the limit
        assertEquals(PurchaseActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.mRecorder.isPause());
    }

    @Test
    public void chosenLanguageAppliesToNextStart() throws Exception {
        paid();
        ToneSource.install(1000, 1000);
        start();
        tap(activity.tvSetting);
        // The settings sheet holds two lists, scenes and languages; picking a scene refills the
        // languages.
        View sheet = activity.mSettingDialog.getView();
        RecyclerView scenes = sheet.findViewById(R.id.recyclerAsrScene);
        RecyclerView languages = sheet.findViewById(R.id.recyclerAsrLanguage);
        tap(scenes.getChildAt(1)); // 会议记录
        // The scene in row 1 offers two languages.
        assertEquals(2, languages.getAdapter().getItemCount());
        tap(languages.getChildAt(1)); // 英语
        // Lets the choice take effect before the label, mSceneID and the closed sheet are checked.
        ToneSource.pass(200);
        assertEquals(activity.getString(R.string.asr_setting_name, "会议", "英语"), activity.tvSetting.getText().toString());
        assertEquals(2, activity.mSceneID);
        assertTrue(!activity.mSettingDialog.isAdded());

        tap(activity.layoutAsr);
        // With the language from row 1 chosen, results come in English with a trailing space.
        await(true, "Sentence 1: 1\\.0 s, about 4\\d0 Hz, -1\\d dB\\. ");
        saveAs("english");
        FileCellBean saved = awaitInLibrary("english.mp3");
        assertNotNull(saved);
        assertEquals(1737, saved.entity.getLanguage());
    }

    @Test
    public void nameInUseIsRefused() throws Exception {
        paid();
        ToneSource.install(1000, 0);
        start();
        // the library is loaded by now; a file named 重名.mp3 joins it
        FileEntity other = new FileEntity();
        other.setName("重名.mp3");
        other.setPath(Const.AUDIO_DIR + "重名.mp3");
        // Added only to FolderDataSource, with no file on disk, so only the name check can refuse
        // the save.
        FolderDataSource.addFile(new FileCellBean(other));
        tap(activity.layoutAsr);
        // 1.2 s of recording so a generated file exists before the refused save.
        ToneSource.pass(1200);
        String generated = activity.mOutFile;

        EditTextDialog dialog = saveAs("重名");
        assertEquals("文件名称已被使用，请修改", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // A refused save leaves mOutFile and its file untouched.
        assertEquals(generated, activity.mOutFile);
        assertTrue(new File(generated).exists());
    }

    @Test
    public void tickStopsWhenTheScreenIsDestroyed() throws Exception {
        paid();
        ToneSource.install(1000, 0);
        start();
        tap(activity.layoutAsr);
        ToneSource.pass(1200);
        controller.pause().stop().destroy();
        // Cleared so tearDown does not destroy the activity again.
        controller = null;
        int counted = activity.mBaseTime;
        ToneSource.pass(2000);
        // Two more seconds pass without mBaseTime changing, so the counter stops once the screen
        // is destroyed.
        assertEquals(counted, activity.mBaseTime);
    }
}
