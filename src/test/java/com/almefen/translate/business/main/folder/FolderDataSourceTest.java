/*
 * Tests how FolderManager builds library rows and how the FolderDataSource cache groups files by
 * parent, deletes folders with their contents and announces changes. Both tests start from an
 * empty database and cache, and rows are added through LibraryTestSupport. Database state is read
 * with stored(), which also waits for FolderManager's earlier work.
 */
package com.almefen.translate.business.main.folder;

import static com.almefen.translate.business.main.LibraryTestSupport.*;
import static org.junit.Assert.*;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.almefen.translate.api.folder.FileCellBean;
import com.almefen.translate.api.folder.FolderManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class FolderDataSourceTest {

    @Before
    public void setUp() {
        emptyLibrary();
    }

    @Test
    public void addFileMakesTheRowFromTheFileOnDiskAndAMissingFileFails() throws Exception {
        AtomicReference<FileCellBean> added = new AtomicReference<>();
        // The size 1234 and the 7 s length come from audioFile's written bytes and the registered
        // media info, so name, size and duration are read from the file. The language goes through
        // the database and is read back with stored().
        FolderManager.getInstance().addFileWithLanguage(audioFile("memo.mp3", 1234, 7), "/t.txt", 1737, added::set);
        FileCellBean bean = await(added);
        assertEquals("memo.mp3", bean.entity.getName());
        assertEquals(1234, bean.entity.getFileSize());
        assertEquals(7, bean.entity.getDuring());
        assertEquals(0, bean.entity.getParentID());
        assertEquals(1737, stored().get(0).entity.getLanguage());

        AtomicReference<FileCellBean[]> missing = new AtomicReference<>();
        // A path that does not exist gives a null row. It is wrapped in an array because await
        // treats a null reference as no answer yet.
        FolderManager.getInstance().addFile("/nowhere/gone.mp3", result -> missing.set(new FileCellBean[]{result}));
        assertNull(await(missing)[0]);
    }

    @Test
    public void mapsByParentAndDeletingAFolderTakesItsFilesAndChangesAreAnnounced() throws Exception {
        FileCellBean folder = addFolder("F");
        FileCellBean inside = addFile(audioFile("in.mp3", 10, 2), folder.entity.getId());
        FileCellBean top = addFile(audioFile("top.mp3", 10, 2), 0);
        // In the map, key 1 holds folders and key 0 holds files. Each call builds new lists, as
        // assertNotSame checks. No row has ID 0, and the file count skips the folder: 2.
        Map<Integer, List<FileCellBean>> root = FolderDataSource.getFilesMapByParent(0);
        assertEquals(List.of(folder), root.get(1));
        assertEquals(List.of(top), root.get(0));
        assertNotSame(root.get(0), FolderDataSource.getFilesMapByParent(0).get(0));
        assertTrue(FolderDataSource.getFilesMapByParent(inside.entity.getId()).get(1).isEmpty());
        assertNull(FolderDataSource.getFileByID(0));
        assertEquals(2, FolderDataSource.getAllOnlyFileCount());
        AtomicInteger changes = new AtomicInteger();
        // Counts every Action_data_source_change broadcast sent through LocalBroadcastManager from
        // here on.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                changes.incrementAndGet();
            }
        }, new IntentFilter("Action_data_source_change"));

        // deleteFile removes the folder and its file from the cache and returns both. The database
        // rows go only through the separate FolderManager.delete call, after which one row is
        // left.
        List<FileCellBean> removed = FolderDataSource.deleteFile(folder, true);
        assertTrue(removed.size() == 2 && removed.contains(inside));
        FolderManager.getInstance().delete(removed, null);
        assertEquals(1, stored().size());
        assertEquals(List.of(top), FolderDataSource.getAllFiles());

        FolderDataSource.updateFile(top);
        FolderDataSource.addFile(folder, false);
        // LocalBroadcastManager delivers on the main looper, so idling runs the queued receivers
        // before the total since registration is checked against 2.
        idle();
        assertEquals(2, changes.get());
    }
}
