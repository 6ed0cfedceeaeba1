package com.almefen.translate.business.cut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.almefen.translate.Const;
import com.almefen.translate.InitManager;
import com.almefen.translate.api.folder.FileCellBean;
import com.almefen.translate.api.folder.FolderManager;
import com.almefen.translate.business.main.folder.FolderDataSource;
import com.go.purchase.BillingTestSupport;
import com.go.purchase.bean.UserInfo;
import com.go.purchase.user.UserManager2;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * Audio tools' test set-up: the app of a returning user, audio files made by ffmpeg and added to
 * the library, and reading a result back with ffprobe.
 */
public final class AudioTestSupport {

    private AudioTestSupport() {
    }

    private static String sBaseUrl;

    /**
     * A returning user's app. No billing server runs here: the SDK's calls to 127.0.0.1 are
     * refused, so the user stays unpaid until a test says otherwise.
     */
    public static void initApp() {
        sBaseUrl = System.getProperty("purchase.base_url");
        System.setProperty("purchase.base_url", "http://127.0.0.1:9");
        BillingTestSupport.forgetInit();
        InitManager.getInstance().init();
        FolderDataSource.setAllFiles(null);
    }

    public static void restore() {
        if (sBaseUrl == null) {
            System.clearProperty("purchase.base_url");
        } else {
            System.setProperty("purchase.base_url", sBaseUrl);
        }
    }

    /** Only tests set a user to paid. */
    public static void setPaid() {
        UserManager2.INSTANCE.saveUserInfo(new UserInfo("测试", "openid_audio", "", true, -1L));
    }

    /** A tone (or silence when hz is 0) of the given seconds, made by ffmpeg. */
    public static String makeAudio(String name, int seconds, int hz) throws Exception {
        File dir = new File(Const.FILE_PATH, "src");
        dir.mkdirs();
        File file = new File(dir, name);
        String source = hz > 0 ? "sine=frequency=" + hz + ":duration=" + seconds
                : "anullsrc=r=44100:cl=mono:d=" + seconds;
        run("ffmpeg", "-nostdin", "-loglevel", "error", "-f", "lavfi", "-i", source, "-y", file.getAbsolutePath());
        // Robolectric's media player knows a length only when told, as the device's decoder would.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(seconds * 1000, 0));
        return file.getAbsolutePath();
    }

    /** Adds the file to the library as the app does. */
    public static FileCellBean addToLibrary(String path) throws Exception {
        AtomicReference<FileCellBean> added = new AtomicReference<>();
        FolderManager.getInstance().addFile(path, added::set);
        waitFor(() -> added.get() != null);
        FolderDataSource.addFile(added.get());
        return added.get();
    }

    public static double duration(String path) throws Exception {
        return Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration",
                "-of", "csv=p=0", path).trim());
    }

    /** Loudest sample in dB of the part [from, from + len) seconds; about -91 for silence. */
    public static double maxVolume(String path, double from, double len) throws Exception {
        String out = run("ffmpeg", "-nostdin", "-ss", String.valueOf(from), "-t", String.valueOf(len), "-i", path,
                "-af", "volumedetect", "-f", "null", "-");
        String tail = out.substring(out.indexOf("max_volume:") + 11);
        return Double.parseDouble(tail.substring(0, tail.indexOf("dB")).trim());
    }

    public static String run(String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        StringBuilder out = new StringBuilder();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            String line;
            while ((line = r.readLine()) != null) {
                out.append(line).append('\n');
            }
        }
        assertEquals(out.toString(), 0, p.waitFor());
        return out.toString();
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            idle();
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
