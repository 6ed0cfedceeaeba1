package com.almefen.translate.business.main;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.almefen.translate.api.db.DBHelper;
import com.almefen.translate.api.db.entity.FileEntity;
import com.almefen.translate.api.folder.FileCellBean;
import com.almefen.translate.api.folder.FolderManager;
import com.almefen.translate.business.main.folder.FolderDataSource;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** Library tests' set-up: an empty library, audio files MediaPlayer knows, FolderManager's worker. */
public final class LibraryTestSupport {

    private LibraryTestSupport() {
    }

    /** Also re-enables ButterKnife's click debouncer, whose re-enable post a looper reset may drop. */
    public static void emptyLibrary() {
        ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        DBHelper.getDatabase().delete(FileEntity.TABLE, null, null);
        FolderDataSource.setAllFiles(null);
        idle();
    }

    /** A file of size bytes in the app's dir that plays for the given seconds. */
    public static String audioFile(String name, int size, int seconds) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(seconds * 1000, 0));
        return file.getAbsolutePath();
    }

    /** Adds the file to the library as the app does: database, then cache. */
    public static FileCellBean addFile(String path, long parentId) throws InterruptedException {
        AtomicReference<FileCellBean> result = new AtomicReference<>();
        FolderManager.getInstance().addFile(path, "", parentId, result::set);
        FolderDataSource.addFile(await(result));
        idle();
        return result.get();
    }

    public static FileCellBean addFolder(String name) throws InterruptedException {
        AtomicReference<FileCellBean> result = new AtomicReference<>();
        FolderManager.getInstance().addFolder(name, result::set);
        FolderDataSource.addFile(await(result));
        idle();
        return result.get();
    }

    public static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (ref.get() == null && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(5);
        }
        assertNotNull("no answer from FolderManager", ref.get());
        return ref.get();
    }

    /** The rows in the database, read once FolderManager's worker has done all asked before. */
    public static List<FileCellBean> stored() throws InterruptedException {
        AtomicReference<List<FileCellBean>> result = new AtomicReference<>();
        FolderManager.getInstance().getAllFile(result::set);
        await(result);
        idle();
        return result.get();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
