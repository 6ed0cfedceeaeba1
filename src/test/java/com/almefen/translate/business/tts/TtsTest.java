package com.almefen.translate.business.tts;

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

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Text to speech from the home shortcut 文字转语音: compose, settings, sample texts, result and save.
 */
@RunWith(RobolectricTestRunner.class)
public class TtsTest {

    private static final String TEXT = "今天天气很好。我们一起去公园散步吧！";

    @BeforeClass
    public static void server() throws Exception {
        BillingTestSupport.startServer();
    }

    /**
     * A returning user's app (init done, the billing stand-in has answered: unpaid) who has
     * granted storage.
     */
    @Before
    public void setUp() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        BillingTestSupport.initApp();
        BillingTestSupport.waitFor(() -> UserManager2.INSTANCE.loadUserInfo() != null);
    }

    @Test
    public void composeMakesAudioFileInChosenFormat() throws Exception {
        TtsActivity tts = openFromHome();
        TtsFormatSettingDialog format = (TtsFormatSettingDialog) openDialog(tts, R.id.rlFormatSetting);
        format.rlWav.performClick();
        format.findViewById(R.id.tvRight).performClick();
        assertEquals("WAV", tts.tvFormatSetting.getText().toString());

        Intent result = compose(tts, TEXT);
        assertEquals(TEXT, result.getStringExtra("extra_text"));
        String path = result.getStringExtra("extra_file_path");
        assertTrue(path.startsWith(Const.AUDIO_DIR) && path.endsWith(".wav"));
        double seconds = wavSeconds(new File(path));
        assertTrue("duration " + seconds, seconds > 1.5 && seconds < 15);

        // after a start, back asks first
        tts.findViewById(R.id.ivBack).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof TwoBtnDialog);
        assertFalse(tts.isFinishing());
    }

    @Test
    public void voiceSettingsReachSynthesis() throws Exception {
        TtsActivity tts = openFromHome();
        double normal = wavSeconds(new File(compose(tts, TEXT).getStringExtra("extra_file_path")));

        TtsVoiceSettingDialog voice = (TtsVoiceSettingDialog) openDialog(tts, R.id.rlVoiceSetting);
        voice.rbBoy.performClick();
        voice.sbSpeed.setProgress(10);
        voice.sbTone.setProgress(2);
        voice.findViewById(R.id.tvRight).performClick();
        assertEquals("男声 语速:10 音量:5 音调:2", tts.tvVoiceSetting.getText().toString());

        double fast = wavSeconds(new File(compose(tts, TEXT).getStringExtra("extra_file_path")));
        assertTrue(normal + " -> " + fast, fast < normal * 0.8);
    }

    @Test
    public void sampleTextFillsComposeBox() {
        TtsActivity tts = openFromHome();
        tts.findViewById(R.id.rlDemoSetting).performClick();
        Intent demoIntent = shadowOf(tts).getNextStartedActivityForResult().intent;
        assertEquals(TextDemoActivity.class.getName(), demoIntent.getComponent().getClassName());

        TextDemoActivity demo = Robolectric.buildActivity(TextDemoActivity.class, demoIntent).setup().get();
        idle();
        TabLayout tabs = demo.tabLayout;
        assertTrue(tabs.getTabCount() >= 3);
        assertEquals("生活", tabs.getTabAt(0).getText().toString());
        RecyclerView list = demo.viewPager.findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        View row = list.getChildAt(0);
        TextView sub = row.findViewById(R.id.tvSubTitle);
        assertEquals(2, sub.getMaxLines());
        row.performClick();
        assertEquals(Integer.MAX_VALUE, sub.getMaxLines());

        row.findViewById(R.id.tvSelect).performClick();
        assertTrue(demo.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(demo).getResultCode());
        Intent data = shadowOf(demo).getResultIntent();
        shadowOf(tts).receiveResult(demoIntent, Activity.RESULT_OK, data);
        assertEquals(data.getStringExtra("select_text"), tts.etInput.getText().toString());
        assertEquals("早安问候", tts.tvDemoSetting.getText().toString());
    }

    @Test
    public void paidSaveAddsFileAndTextToLibrary() throws Exception {
        UserManager2.INSTANCE.saveUserInfo(new UserInfo("测试", "openid_paid01", "", true, -1L));
        TtsResultActivity result = openResult();
        String oldPath = result.mFilePath;
        save(result, "文字转语音测试");

        Intent main = waitForStarted(result, MainActivity.class);
        assertEquals(1, main.getIntExtra("extra_go_to", 0));
        File audio = new File(Const.AUDIO_DIR + "文字转语音测试.wav");
        assertTrue(audio.exists());
        assertFalse(new File(oldPath).exists());
        FileCellBean saved = null;
        for (FileCellBean bean : FolderDataSource.getAllFiles()) {
            if ("文字转语音测试.wav".equals(bean.entity.getName())) {
                saved = bean;
            }
        }
        assertNotNull(saved);
        assertEquals(TEXT, new String(Files.readAllBytes(new File(saved.entity.getTextPath()).toPath()),
                StandardCharsets.UTF_8));
    }

    @Test
    public void emptyTextIsRefused() {
        TtsActivity tts = openFromHome();
        tts.findViewById(R.id.btnStart).performClick();
        idle();
        assertEquals("转换文字为空，请输入文字", ShadowToast.getTextOfLatestToast());
        assertTrue(tts.hasSaveFile);
    }

    @Test
    public void nameInUseIsRefused() throws Exception {
        UserManager2.INSTANCE.saveUserInfo(new UserInfo("测试", "openid_paid01", "", true, -1L));
        FileEntity entity = new FileEntity();
        entity.setName("重名.wav");
        FolderDataSource.addFile(new FileCellBean(entity));
        TtsResultActivity result = openResult();
        save(result, "重名");
        assertEquals("文件名称已被使用，请修改", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(result.mFilePath).exists());
    }

    @Test
    public void unpaidSaveOpensPurchaseAndSavesNothingWithoutPayment() throws Exception {
        TtsResultActivity result = openResult();
        save(result, "未付费");
        Intent purchase = shadowOf(result).getNextStartedActivityForResult().intent;
        assertEquals(PurchaseActivity.class.getName(), purchase.getComponent().getClassName());
        assertEquals(PurchaseActivity.OpenType.TYPE_OPTIONS, purchase.getSerializableExtra("OPEN_TYPE"));

        shadowOf(result).receiveResult(purchase, 1003, null);
        idle();
        assertFalse(new File(Const.AUDIO_DIR + "未付费.wav").exists());
        assertTrue(new File(result.mFilePath).exists());
    }

    // ---- the app's path from its start ----

    private TtsActivity openFromHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        main.findViewById(R.id.llText2Voice).performClick();
        idle();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(TtsActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(TtsActivity.class, intent).setup().get();
    }

    private Dialog openDialog(TtsActivity tts, int rowId) {
        tts.findViewById(rowId).performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Types text, starts, and waits for the result screen's intent.
     */
    private Intent compose(TtsActivity tts, String text) throws Exception {
        tts.etInput.setText(text);
        tts.findViewById(R.id.btnStart).performClick();
        return waitForStarted(tts, TtsResultActivity.class);
    }

    private TtsResultActivity openResult() throws Exception {
        TtsActivity tts = openFromHome();
        TtsFormatSettingDialog format = (TtsFormatSettingDialog) openDialog(tts, R.id.rlFormatSetting);
        format.rlWav.performClick();
        format.findViewById(R.id.tvRight).performClick();
        Intent intent = compose(tts, TEXT);
        return Robolectric.buildActivity(TtsResultActivity.class, intent).setup().get();
    }

    private void save(TtsResultActivity result, String name) {
        result.findViewById(R.id.btnSave).performClick();
        EditTextDialog dialog = (EditTextDialog) ShadowDialog.getLatestDialog();
        dialog.getEditText().setText(name);
        dialog.tvSure.performClick();
        idle();
    }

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

    private static void idle() {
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
            int rate = (head[24] & 0xff) | (head[25] & 0xff) << 8 | (head[26] & 0xff) << 16;
            assertEquals(16000, rate);
            return (wav.length() - 44) / 2.0 / rate;
        }
    }
}
