/*
 * Tests the file detail screen under Robolectric. Each test makes a real audio file with the
 * ffmpeg command-line tool, registers its length with the shadow media player, and adds it to the
 * library through FolderManager and the FolderDataSource cache. It then launches EditIndexActivity
 * from the intent that EditIndexActivity.startActivity builds. Tests click views or dialog labels,
 * idle the main looper, and read back the activity's fields, toasts, the clipboard, started
 * intents and database rows. Work that finishes later, such as transcription and translation, is
 * awaited with waitFor, which polls a condition.
 */
package com.almefen.translate.business.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.almefen.translate.business.cut.AudioTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.almefen.translate.R;
import com.almefen.translate.api.db.entity.FileEntity;
import com.almefen.translate.api.folder.FileCellBean;
import com.almefen.translate.api.folder.FolderDaoHelper;
import com.almefen.translate.api.folder.FolderManager;
import com.almefen.translate.business.cut.AudioTestSupport;
import com.almefen.translate.business.cut.CutActivity;
import com.almefen.translate.business.main.folder.FolderDataSource;
import com.almefen.translate.business.main.folder.ShareActionSheet;
import com.almefen.translate.business.purchase.PurchaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The file detail screen opened on a library file made here: an audio file of two one-second tones
 * with a second of silence between them.
 */
@RunWith(RobolectricTestRunner.class)
public class EditIndexActivityTest {

    /** The app of a returning user; the billing stand-in answers unpaid. */
    @Before
    public void initApp() throws Exception {
        AudioTestSupport.initApp();
    }

    // ---- helpers ----

    /** Two 1 s tones with 1 s of silence between them, encoded by ffmpeg. */
    public static File makeAudio(File dir, String name, int seconds) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        // The lavfi source makes a 1 s sine, pads it with 1 s of silence and loops it endlessly;
        // -t cuts the loop to the requested seconds, so 3 gives tone, silence, tone. -nostdin
        // keeps ffmpeg off the test's input, -y overwrites a file left by an earlier test, and
        // inheritIO sends ffmpeg's errors to the test console. start() throws if ffmpeg cannot be
        // run.
        Process p = new ProcessBuilder("ffmpeg", "-hide_banner", "-loglevel", "error", "-nostdin", "-f", "lavfi",
                "-i", "sine=f=440:d=1,apad=pad_dur=1,aloop=loop=-1:size=88200", "-t", String.valueOf(seconds),
                "-y", file.getAbsolutePath()).inheritIO().start();
        // A non-zero exit fails here, rather than later as an odd length or a missing file.
        assertEquals(0, p.waitFor());
        // The device's decoder: Robolectric's media player knows the length only when told.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(seconds * 1000, 0));
        return file;
    }

    /**
     * Advances the paused main looper's clock by millis and runs every task due by then, including
     * delayed posts, which plain idle() would leave queued.
     */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Adds the file to the library as the app does after an import. */
    public static FileCellBean addToLibrary(String path, String textPath, int language) throws Exception {
        // FolderManager answers through a callback, so the result is polled until it is set. The
        // bean is then put into the in-memory cache, which the screen reads by ID, matching what
        // the app does after an import.
        AtomicReference<FileCellBean> added = new AtomicReference<>();
        FolderManager.getInstance().addFileWithLanguage(path, textPath, language, added::set);
        waitFor(() -> added.get() != null);
        FolderDataSource.addFile(added.get());
        return added.get();
    }

    private static File dir() {
        return new File(ApplicationProvider.getApplicationContext().getExternalFilesDir(null), "detail");
    }

    /** Opens the screen the way a library row does. */
    private static EditIndexActivity open(FileCellBean bean) {
        // startActivity needs an Activity, so a bare host is built. Robolectric records the
        // started intent instead of launching it, and a second controller builds the screen from
        // that intent so it carries the same extras.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EditIndexActivity.startActivity(host, bean.entity.getId());
        return Robolectric.buildActivity(EditIndexActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    private static FileCellBean withText(String text, int language) throws Exception {
        // nanoTime in both file names gives every call its own text and audio files, so tests in
        // one run don't overwrite each other.
        File txt = new File(dir(), "text" + System.nanoTime() + ".txt");
        dir().mkdirs();
        Files.write(txt.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return addToLibrary(makeAudio(dir(), "t" + System.nanoTime() + ".mp3", 3).getPath(), txt.getPath(), language);
    }

    public static void click(View view) {
        // Idling afterwards runs whatever the click posted to the main looper, such as showing a
        // dialog or a toast, before the caller asserts.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the text view of the latest dialog that shows exactly this text. */
    public static void clickDialogText(String text) {
        // The latest dialog may be one already dismissed, so it must be showing before its text is
        // searched.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View found = find(dialog.getWindow().getDecorView(), text);
        assertNotNull(text, found);
        click(found);
    }

    /**
     * Depth-first search in child order, returning the first TextView whose whole text equals the
     * label. Buttons are TextViews too, so they match. It returns null when nothing matches, and
     * clickDialogText turns that into a failure named by the text.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String clipboard() {
        ClipboardManager cm = (ClipboardManager) ApplicationProvider.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // getPrimaryClip gives null when nothing was copied, so this line throws in that case
        // rather than returning an empty string.
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    // ---- jobs ----

    @Test
    public void playerPlaysSeeksSwitchesOutputAndSpeed() throws Exception {
        // A 3 s file, so the end time reads 00:03 and the seek bar's maximum is 3, counted in
        // seconds. One forward step from the start already reaches the end, and one back step
        // returns to 00:00.
        FileCellBean bean = addToLibrary(makeAudio(dir(), "play.mp3", 3).getPath(), "", 1537);
        EditIndexActivity a = open(bean);
        assertEquals("play.mp3", a.tvTitle.getText().toString());
        assertEquals("00:03", a.tvVoiceEndTime.getText().toString());
        assertEquals(3, a.sbProcess.getMax());

        click(a.ivPlayForward);
        assertEquals("00:03", a.tvVoiceStartTime.getText().toString());
        click(a.ivPlayBack);
        assertEquals("00:00", a.tvVoiceStartTime.getText().toString());

        // Each click on ivPlay flips mIsPlay, first to playing and then back.
        click(a.ivPlay);
        assertTrue(a.mIsPlay);
        click(a.ivPlay);
        assertFalse(a.mIsPlay);

        // The output button is checked against AudioManager's speakerphone state. The first click
        // turns the speaker on and toasts, and the second turns it off.
        AudioManager audio = (AudioManager) a.getSystemService(Context.AUDIO_SERVICE);
        click(a.ivPlayMode);
        assertTrue(audio.isSpeakerphoneOn());
        assertEquals("已切换为扬声器播放", ShadowToast.getTextOfLatestToast());
        click(a.ivPlayMode);
        assertFalse(audio.isSpeakerphoneOn());

        // The speed menu is a dialog. Picking an entry by its label sets both mPlaySpeed and the
        // button's text.
        click(a.tvPlaySpeed);
        clickDialogText("1.5倍速");
        assertEquals(1.5f, a.mPlaySpeed, 0f);
        assertEquals("1.5倍速", a.tvPlaySpeed.getText().toString());
    }

    @Test
    public void missingFileDisablesPlay() throws Exception {
        // The file is deleted after it is added, so the library row exists but its path does not.
        // The screen toasts when it opens, leaves ivPlay unclickable, and repeats the toast when
        // the output button is clicked.
        File audio = makeAudio(dir(), "gone.mp3", 3);
        FileCellBean bean = addToLibrary(audio.getPath(), "", 1537);
        assertTrue(audio.delete());
        EditIndexActivity a = open(bean);
        assertEquals("文件不存在", ShadowToast.getTextOfLatestToast());
        assertFalse(a.ivPlay.isClickable());
        click(a.ivPlayMode);
        assertEquals("文件不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void transcriptionAsksLanguageThenWritesOneLinePerStretchOfSound() throws Exception {
        // Language 0 makes the screen ask for a language first. Confirming the language sheet
        // without a pick leaves mLanguageID at 1537. idle(200) runs the delayed work after
        // confirming, so the loading dialog is showing.
        FileCellBean bean = addToLibrary(makeAudio(dir(), "talk.mp3", 3).getPath(), "", 0);
        EditIndexActivity a = open(bean);
        assertEquals(View.VISIBLE, a.llEmptyView.getVisibility());

        click(a.findViewById(R.id.tvVoiceToText));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertNotNull(sheet.findViewById(R.id.recyclerAsrLanguage));
        click(sheet.findViewById(R.id.tvSure));
        idle(200);
        assertEquals(1537, a.mLanguageID);
        assertTrue(a.mLoadingDialog.isShowing());

        // The text arrives later, so mText is polled. The audio has sound at 0 s and again at 2 s,
        // after a 1 s tone and 1 s of silence, so there are two lines, stamped 00:00 and 00:02.
        waitFor(() -> a.mText != null);
        String[] lines = a.mText.split("\n");
        assertEquals(2, lines.length);
        assertTrue(lines[0], lines[0].startsWith("第1段声音：00:00"));
        assertTrue(lines[1], lines[1].startsWith("第2段声音：00:02"));
        assertEquals(a.mText, a.etAsrInput.getText().toString());
        assertFalse(a.mLoadingDialog.isShowing());

        // The text file is kept as the file's text path, with the language, in the cache and in
        // the database.
        waitFor(() -> {
            // Returns false until this file's database row carries language 1537 and its text path
            // names a file holding exactly mText, because the write lands after mText is shown.
            for (FileEntity e : FolderDaoHelper.queryAll()) {
                if (e.getId().equals(bean.entity.getId())) {
                    return e.getLanguage() == 1537 && a.mText.equals(readOrNull(e.getTextPath()));
                }
            }
            return false;
        });
        // Compares the test's bean with the cached bean for the same ID, so the cache sees the
        // same text path.
        assertEquals(bean.entity.getTextPath(), FolderDataSource.getFileByID(bean.entity.getId()).entity.getTextPath());
    }

    private static String readOrNull(String path) {
        try {
            // A null or empty path gives null without reading. Any read error, such as a file not
            // yet written, also gives null, so the poll keeps waiting instead of failing.
            return path == null || path.isEmpty() ? null : new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    @Test
    public void transcriptionOfUnreadableFileFails() throws Exception {
        File audio = makeAudio(dir(), "broken.mp3", 3);
        FileCellBean bean = addToLibrary(audio.getPath(), "", 1537);
        EditIndexActivity a = open(bean);
        // The file is spoiled only after the screen has opened with valid audio, so transcription
        // alone meets unreadable content. It fails with a toast, hides the loading dialog, and
        // leaves the empty view showing.
        Files.write(audio.toPath(), "not audio".getBytes(StandardCharsets.UTF_8));

        click(a.findViewById(R.id.tvVoiceToText));
        waitFor(() -> "转文字失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.mLoadingDialog.isShowing());
        assertEquals(View.VISIBLE, a.llEmptyView.getVisibility());
    }

    @Test
    public void translationMarksTextWithTargetLanguage() throws Exception {
        // The translated pane shows as soon as a target is picked, while its text arrives later.
        // Each source line gets "[en] " in front, and the line breaks are kept.
        EditIndexActivity a = open(withText("你好\n再见\n", 1537));
        click(a.tvTranslate);
        clickDialogText("翻译为英文");
        assertEquals(View.VISIBLE, a.llTranslate.getVisibility());
        waitFor(() -> a.etTranslate.getText().toString().startsWith("[en]"));
        assertEquals("[en] 你好\n[en] 再见\n", a.etTranslate.getText().toString());
    }

    @Test
    public void translationToTheFilesOwnLanguageShowsTheText() throws Exception {
        // Choosing the option matching the file's language puts the text into the translated pane
        // unchanged, with no prefix.
        EditIndexActivity a = open(withText("你好", 1537));
        click(a.tvTranslate);
        clickDialogText("翻译为中文");
        assertEquals("你好", a.etTranslate.getText().toString());
    }

    @Test
    public void translationOfOverlongTextFails() throws Exception {
        // 5001 characters, one past the 5000 limit named in the expected message. That message
        // appears in the translated pane, not as a toast.
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 5001; i++) {
            text.append('字');
        }
        EditIndexActivity a = open(withText(text.toString(), 1537));
        click(a.tvTranslate);
        clickDialogText("翻译为英文");
        waitFor(() -> "翻译失败，翻译文字不得超过5000字".equals(a.etTranslate.getText().toString()));
    }

    @Test
    public void copyTextThenBothTexts() throws Exception {
        EditIndexActivity a = open(withText("你好", 1537));
        // With only the source text, copy goes straight to the clipboard. Once a translation
        // exists, copy opens a menu, and its copy-all entry joins the source and the translation
        // with no separator.
        click(a.tvCopy);
        assertEquals("你好", clipboard());
        assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());

        click(a.tvTranslate);
        clickDialogText("翻译为英文");
        waitFor(() -> a.etTranslate.getText().toString().startsWith("[en]"));
        click(a.tvCopy);
        clickDialogText("复制全部");
        assertEquals("你好[en] 你好", clipboard());
    }

    @Test
    public void shareWithoutTextTranscribesFirstAndWithTextOpensTheSheet() throws Exception {
        // Without text, share first opens the transcription scene dialog. With text, it shows the
        // ShareActionSheet.
        EditIndexActivity a = open(addToLibrary(makeAudio(dir(), "s.mp3", 3).getPath(), "", 0));
        click(a.findViewById(R.id.tvShare));
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerAsrScene));

        EditIndexActivity b = open(withText("你好", 1537));
        click(b.findViewById(R.id.tvShare));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareActionSheet);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void clipNeedsVipThenOpensTheClipEditor() throws Exception {
        FileCellBean bean = addToLibrary(makeAudio(dir(), "clip.mp3", 3).getPath(), "", 1537);
        EditIndexActivity a = open(bean);
        // Unpaid, clipping opens PurchaseActivity. getNextStartedActivity consumes each intent, so
        // after setPaid the second read sees only the CutActivity start, carrying type 2 and the
        // file's path.
        click(a.findViewById(R.id.tvCut));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PurchaseActivity.class.getName(), next.getComponent().getClassName());

        AudioTestSupport.setPaid();
        click(a.findViewById(R.id.tvCut));
        next = shadowOf(a).getNextStartedActivity();
        assertEquals(CutActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("type", 0));
        assertEquals(bean.entity.getPath(), next.getStringExtra("filePath"));
    }
}
