/*
 * Drives the text-to-speech flow under Robolectric: from the home shortcut through composing, the
 * voice and format dialogs, sample texts, the result screen and saving. Each test checks the WAV
 * it produced and the library entries. Each test starts from setUp's fresh app init against a
 * billing server started once per class, with storage permissions granted. The helpers chain
 * together: openFromHome builds MainActivity, clicks the shortcut and builds TtsActivity from the
 * intent it started, keeping its controller in ttsController; compose, openResult and save go on
 * from there. waitForStarted polls the main looper until the expected screen's intent appears.
 * wavSeconds turns a file's size into seconds, so voice settings are checked through the audio
 * itself.
 */
package com.almefen.translate.business.tts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.almefen.translate.Const;
import com.almefen.translate.R;
import com.almefen.translate.api.db.entity.FileEntity;
import com.almefen.translate.api.folder.FileCellBean;
import com.almefen.translate.business.main.MainActivity;
import com.almefen.translate.business.main.folder.FolderDataSource;
import com.almefen.translate.business.purchase.PurchaseActivity;
import com.almefen.translate.business.tts.demo.TextDemoActivity;
import com.almefen.translate.view.dialog.EditTextDialog;
import com.almefen.translate.view.dialog.TwoBtnDialog;
import com.go.purchase.BillingTestSupport;
import com.go.purchase.bean.UserInfo;
import com.go.purchase.user.UserManager2;
import com.google.android.material.tabs.TabLayout;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Text to speech from the home shortcut 文字转语音: compose, settings, sample texts, result and save.
 */
@RunWith(RobolectricTestRunner.class)
public class TtsTest {

    /**
     * Two sentences, so the WAV length checks in the tests have a known, non-trivial input.
     */
    private static final String TEXT = "今天天气很好。我们一起去公园散步吧！";

    /**
     * Runs once for the whole class, so the server is up before setUp's first init.
     */
    @BeforeClass
    public static void server() throws Exception {
        BillingTestSupport.startServer();
    }

    /**
     * A returning, unpaid user's app (init done with the billing stand-in) with storage granted.
     */
    @Before
    public void setUp() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // With both permissions already granted, the storage check in openFromHome passes without
        // a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        BillingTestSupport.initApp();
        // ButterKnife's click debounce is one switch for all views, turned back on by a posted
        // task; a test that ended right after a click leaves it off.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // The target is null because the field is static. While it is false, ButterKnife drops
        // clicks, so the first click of this test would do nothing.
        enabled.setBoolean(null, true);
    }

    @Test
    public void composeMakesAudioFileInChosenFormat() throws Exception {
        TtsActivity tts = openFromHome();
        chooseWav(tts);
        Intent result = compose(tts, TEXT);
        assertEquals(TEXT, result.getStringExtra("extra_text"));
        String path = result.getStringExtra("extra_file_path");
        // The path comes from chooseWav's choice; without it the extension check would depend on
        // the default format.
        assertTrue(path.startsWith(Const.AUDIO_DIR) && path.endsWith(".wav"));
        double seconds = wavSeconds(new File(path));
        // Loose bounds: they only prove real speech was written, not an exact length.
        assertTrue("duration " + seconds, seconds > 1.5 && seconds < 15);

        // after a start, back asks first
        click(tts.findViewById(R.id.ivBack));
        // Once a conversion has started, back shows a TwoBtnDialog and leaves the screen open
        // instead of finishing it.
        assertTrue(ShadowDialog.getLatestDialog() instanceof TwoBtnDialog);
        assertFalse(tts.isFinishing());
    }

    @Test
    public void voiceSettingsReachSynthesis() throws Exception {
        TtsActivity tts = openFromHome();
        chooseWav(tts);
        // Baseline length at the default settings, before the dialog changes anything.
        double normal = wavSeconds(new File(compose(tts, TEXT).getStringExtra("extra_file_path")));

        TtsVoiceSettingDialog voice = (TtsVoiceSettingDialog) openDialog(tts, R.id.rlVoiceSetting);
        click(voice.rbBoy);
        voice.sbSpeed.setProgress(10);
        voice.sbTone.setProgress(2);
        click(voice.findViewById(R.id.tvRight));
        // The summary shows volume still at 5, because only speed and tone were moved.
        assertEquals("男声 语速:10 音量:5 音调:2", tts.tvVoiceSetting.getText().toString());

        double fast = wavSeconds(new File(compose(tts, TEXT).getStringExtra("extra_file_path")));
        // Speed 10 must cut the length by more than a fifth; for example, a 4.0 s baseline needs
        // under 3.2 s.
        assertTrue(normal + " -> " + fast, fast < normal * 0.8);
    }

    @Test
    public void sampleTextFillsComposeBox() throws Exception {
        TtsActivity tts = openFromHome();
        click(tts.findViewById(R.id.rlDemoSetting));
        // TtsActivity opens the sample screen for a result, so it is read from the for-result
        // list.
        Intent demoIntent = shadowOf(tts).getNextStartedActivityForResult().intent;
        assertEquals(TextDemoActivity.class.getName(), demoIntent.getComponent().getClassName());

        // Robolectric does not launch started activities itself, so the demo screen is built from
        // the captured intent.
        TextDemoActivity demo = Robolectric.buildActivity(TextDemoActivity.class, demoIntent).setup().get();
        idle();
        TabLayout tabs = demo.tabLayout;
        assertTrue(tabs.getTabCount() >= 3);
        assertEquals("生活", tabs.getTabAt(0).getText().toString());
        RecyclerView list = demo.viewPager.findViewById(R.id.recyclerView);
        list.measure(0, 0);
        // Without a measure and layout pass, the RecyclerView creates no rows and getChildAt(0)
        // would be null.
        list.layout(0, 0, 1080, 1920);
        View row = list.getChildAt(0);
        TextView sub = row.findViewById(R.id.tvSubTitle);
        // Rows start collapsed to two lines; a click on the row expands the subtitle to
        // Integer.MAX_VALUE lines.
        assertEquals(2, sub.getMaxLines());
        click(row);
        assertEquals(Integer.MAX_VALUE, sub.getMaxLines());

        click(row.findViewById(R.id.tvSelect));
        assertTrue(demo.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(demo).getResultCode());
        Intent data = shadowOf(demo).getResultIntent();
        // Passes the demo's result intent into TtsActivity's result handling, as the system would
        // on return.
        shadowOf(tts).receiveResult(demoIntent, Activity.RESULT_OK, data);
        assertEquals(data.getStringExtra("select_text"), tts.etInput.getText().toString());
        // The label takes the title of the chosen sample.
        assertEquals("早安问候", tts.tvDemoSetting.getText().toString());
    }

    @Test
    public void paidSaveAddsFileAndTextToLibrary() throws Exception {
        UserManager2.INSTANCE.saveUserInfo(new UserInfo("测试", "openid_paid01", "", true, -1L));
        TtsResultActivity result = openResult();
        // plays at once; the switch pauses and plays again
        assertTrue(result.apv.isPlaying());
        click(result.ivSwitch);
        assertFalse(result.apv.isPlaying());
        click(result.ivSwitch);
        assertTrue(result.apv.isPlaying());

        // Kept to prove that saving moves the composed file away from its first path.
        String oldPath = result.mFilePath;
        save(result, "文字转语音测试");

        Intent main = waitForStarted(result, MainActivity.class);
        // After saving, MainActivity is opened with extra_go_to set to 1.
        assertEquals(1, main.getIntExtra("extra_go_to", 0));
        File audio = new File(Const.AUDIO_DIR + "文字转语音测试.wav");
        assertTrue(audio.exists());
        assertFalse(new File(oldPath).exists());
        FileCellBean saved = null;
        // Scans the whole library; if several entries share the name, the last one wins.
        for (FileCellBean bean : FolderDataSource.getAllFiles()) {
            if ("文字转语音测试.wav".equals(bean.entity.getName())) {
                saved = bean;
            }
        }
        assertNotNull(saved);
        // The entry's text file holds the composed text, read back as UTF-8.
        assertEquals(TEXT, new String(Files.readAllBytes(new File(saved.entity.getTextPath()).toPath()),
                StandardCharsets.UTF_8));
    }

    @Test
    public void emptyTextIsRefused() throws Exception {
        TtsActivity tts = openFromHome();
        // Starts with the input left empty.
        click(tts.findViewById(R.id.btnStart));
        idle();
        assertEquals("转换文字为空，请输入文字", ShadowToast.getTextOfLatestToast());
        assertTrue(tts.hasSaveFile);
    }

    @Test
    public void nameInUseIsRefused() throws Exception {
        UserManager2.INSTANCE.saveUserInfo(new UserInfo("测试", "openid_paid01", "", true, -1L));
        TtsResultActivity result = openResult();
        // A library entry with no file on disk, so only the library lookup can refuse the name.
        FileEntity entity = new FileEntity();
        entity.setName("重名.wav");
        FolderDataSource.addFile(new FileCellBean(entity));
        save(result, "重名");
        assertTrue(ShadowToast.showedToast("文件名称已被使用，请修改"));
        // The refused save leaves the composed file in place.
        assertTrue(new File(result.mFilePath).exists());

        // a file of that name still in the folder, its library entry deleted
        String path = result.mFilePath;
        // The opposite case: an empty file already on disk under the name, with no library entry.
        Files.write(new File(Const.AUDIO_DIR + "已删除.wav").toPath(), new byte[0]);
        save(result, "已删除");
        assertTrue(ShadowToast.showedToast("文件导入失败"));
        // The failed import does not move the composed file or change its path.
        assertEquals(path, result.mFilePath);
    }

    @Test
    public void unpaidSaveOpensPurchaseAndSavesNothingWithoutPayment() throws Exception {
        TtsResultActivity result = openResult();
        save(result, "未付费");
        Intent purchase = shadowOf(result).getNextStartedActivityForResult().intent;
        assertEquals(PurchaseActivity.class.getName(), purchase.getComponent().getClassName());
        // The purchase screen is opened for a result with the options type.
        assertEquals(PurchaseActivity.OpenType.TYPE_OPTIONS, purchase.getSerializableExtra("OPEN_TYPE"));

        // Returns result code 1003 with no data; after it, no file of the chosen name may exist
        // and the composed file must remain.
        shadowOf(result).receiveResult(purchase, 1003, null);
        idle();
        assertFalse(new File(Const.AUDIO_DIR + "未付费.wav").exists());
        assertTrue(new File(result.mFilePath).exists());
    }

    @Test
    public void leavingDuringSynthesisOrConversionOpensNoResult() throws Exception {
        // the short text is mostly converting by the time the screen closes, the long one still
        // being spoken
        for (String text : new String[]{TEXT, TEXT + TEXT + TEXT + TEXT + TEXT + TEXT}) {
            TtsActivity tts = openFromHome();
            tts.etInput.setText(text);
            click(tts.findViewById(R.id.btnStart));
            // Takes the screen down right after the start click, while work from that start is
            // still running.
            ttsController.pause().stop().destroy();
            // both stages take a few seconds here; nothing may open once the screen is gone
            Intent started = null;
            // Up to 400 rounds of at least 30 ms, over 12 s in all, so late starts are still
            // caught.
            for (int i = 0; i < 400 && started == null; i++) {
                idle();
                Thread.sleep(30);
                started = shadowOf(tts).getNextStartedActivity();
            }
            assertNull(started);
        }
    }

    // ---- the app's path from its start ----

    private ActivityController<TtsActivity> ttsController;

    private TtsActivity openFromHome() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        click(main.findViewById(R.id.llText2Voice));
        // the storage permission check answers on the main thread after a background check
        Intent intent = waitForStarted(main, TtsActivity.class);
        // The controller is kept so a test can pause, stop and destroy the screen itself.
        ttsController = Robolectric.buildActivity(TtsActivity.class, intent).setup();
        return ttsController.get();
    }

    private Dialog openDialog(TtsActivity tts, int rowId) {
        click(tts.findViewById(rowId));
        // This is the latest dialog shown; if the click showed none, it would be an earlier
        // dialog.
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Types text, starts, and waits for the result screen's intent.
     */
    private Intent compose(TtsActivity tts, String text) throws Exception {
        tts.etInput.setText(text);
        click(tts.findViewById(R.id.btnStart));
        return waitForStarted(tts, TtsResultActivity.class);
    }

    private TtsResultActivity openResult() throws Exception {
        TtsActivity tts = openFromHome();
        chooseWav(tts);
        Intent intent = compose(tts, TEXT);
        String path = intent.getStringExtra("extra_file_path");
        // Robolectric's media player knows a length only when told, as a device's decoder would.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path),
                new ShadowMediaPlayer.MediaInfo((int) (wavSeconds(new File(path)) * 1000), 0));
        // Built from compose's intent, so it carries the same text and file path.
        return Robolectric.buildActivity(TtsResultActivity.class, intent).setup().get();
    }

    private void chooseWav(TtsActivity tts) {
        // The cast fails at once if the format row opens a different dialog.
        TtsFormatSettingDialog format = (TtsFormatSettingDialog) openDialog(tts, R.id.rlFormatSetting);
        click(format.rlWav);
        click(format.findViewById(R.id.tvRight));
        assertEquals("WAV", tts.tvFormatSetting.getText().toString());
    }

    private void save(TtsResultActivity result, String name) {
        click(result.findViewById(R.id.btnSave));
        // The save button is expected to show the name dialog at once.
        EditTextDialog dialog = (EditTextDialog) ShadowDialog.getLatestDialog();
        dialog.getEditText().setText(name);
        click(dialog.tvSure);
        idle();
    }

    /**
     * Each intent is taken off the activity's started list as it is read, so intents for other
     * screens are dropped. After 60 s without a match, the test fails.
     */
    private static Intent waitForStarted(Activity from, Class<?> target) throws Exception {
        long end = System.currentTimeMillis() + 60_000;
        while (System.currentTimeMillis() < end) {
            idle();
            Intent intent = shadowOf(from).getNextStartedActivity();
            if (intent != null && target.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
            Thread.sleep(20);
        }
        throw new AssertionError(target.getSimpleName() + " not started");
    }

    private static void click(View view) {
        // idle runs the work the click posted to the main looper before the test checks the
        // result.
        view.performClick();
        idle();
    }

    private static void idle() {
        // Runs every task due on the main looper, since Robolectric does not run them by itself.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Seconds of 16-bit mono audio in a WAV file, from its format header and data size.
     */
    private static double wavSeconds(File wav) throws Exception {
        try (RandomAccessFile f = new RandomAccessFile(wav, "r")) {
            byte[] head = new byte[44];
            f.readFully(head);
            assertEquals("RIFF", new String(head, 0, 4, StandardCharsets.US_ASCII));
            // Little-endian sample rate from header bytes 24 to 26; the top byte is left out,
            // which is enough for 16000.
            int rate = (head[24] & 0xff) | (head[25] & 0xff) << 8 | (head[26] & 0xff) << 16;
            assertEquals(16000, rate);
            // Assumes a 44-byte header with the data right after it, and 2 bytes per sample. For
            // example, a 96044-byte file gives 96000 / 2 / 16000 = 3.0 s.
            return (wav.length() - 44) / 2.0 / rate;
        }
    }
}
