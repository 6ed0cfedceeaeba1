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

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Library tests' set-up: an empty library, audio files on disk the MediaPlayer stand-in knows, and
 * waiting for FolderManager's worker.
 */
public final class LibraryTestSupport {

    private LibraryTestSupport() {
    }

    public static void emptyLibrary() {
        DBHelper.getDatabase().delete(FileEntity.TABLE, null, null);
        FolderDataSource.setAllFiles(null);
        idle();
    }

    /** A file of size bytes that plays for seconds s. */
    public static String audioFile(String name, int size, int seconds) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(seconds * 1000, 0));
        return file.getAbsolutePath();
    }

    /** Adds the file to the library as the app does, in the database and the cache. */
    public static FileCellBean addFile(String path, long parentId) throws InterruptedException {
        AtomicReference<FileCellBean> result = new AtomicReference<>();
        FolderManager.getInstance().addFile(path, "", parentId, result::set);
        FileCellBean bean = await(result);
        FolderDataSource.addFile(bean);
        idle();
        return bean;
    }

    public static FileCellBean addFolder(String name) throws InterruptedException {
        AtomicReference<FileCellBean> result = new AtomicReference<>();
        FolderManager.getInstance().addFolder(name, result::set);
        FileCellBean bean = await(result);
        FolderDataSource.addFile(bean);
        idle();
        return bean;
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

    /** Waits until FolderManager's worker has run everything asked of it so far. */
    public static void drain() throws InterruptedException {
        AtomicReference<Boolean> done = new AtomicReference<>();
        FolderManager.getInstance().getAllFile(list -> done.set(true));
        await(done);
        idle();
    }

    /** The rows stored in the database, as FolderManager reads them. */
    public static java.util.List<FileCellBean> stored() throws InterruptedException {
        AtomicReference<java.util.List<FileCellBean>> result = new AtomicReference<>();
        FolderManager.getInstance().getAllFile(result::set);
        return await(result);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
