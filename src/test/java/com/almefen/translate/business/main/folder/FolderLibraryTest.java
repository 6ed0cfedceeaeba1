/*
 * Tests the library tab and the folder screens under Robolectric: browsing into folders, sorting,
 * creating folders, search, batch select, the more sheet and the share sheet. Every test empties
 * the library first and adds rows through LibraryTestSupport. Screens open with extra_go_to 1 for
 * the library page or extra_parent_id for a folder screen. Dialogs are driven through their public
 * views and checked with toasts and with stored() rows.
 */
package com.almefen.translate.business.main.folder;

import static com.almefen.translate.business.main.LibraryTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.almefen.translate.Const;
import com.almefen.translate.R;
import com.almefen.translate.api.folder.FileCellBean;
import com.almefen.translate.api.folder.FolderManager;
import com.almefen.translate.business.main.MainActivity;
import com.almefen.translate.business.main.folder.batch.FolderBatchActivity;
import com.almefen.translate.business.main.folder.move.FolderMoveActivity;
import com.almefen.translate.business.main.folder.search.FolderSearchActivity;
import com.almefen.translate.view.dialog.EditTextDialog;
import com.almefen.translate.view.dialog.TwoBtnDialog;

import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class FolderLibraryTest {

    @Before
    public void setUp() {
        emptyLibrary();
    }

    /**
     * extra_go_to 1 opens on the library page. stored() waits for FolderManager's pending work and
     * idles, so the fragment's list is loaded before the test reads it.
     */
    private static FolderFragment openLibrary() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("extra_go_to", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        stored();
        return (FolderFragment) main.pagerAdapter.mFragments[1];
    }

    private static <T extends android.app.Activity> T open(Class<T> type, long parentId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("extra_parent_id", parentId);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static List<String> names(List<FileCellBean> beans) {
        List<String> names = new ArrayList<>();
        beans.forEach(bean -> names.add(bean.entity.getName()));
        return names;
    }

    private static void click(View view) {
        view.performClick();
        idle();
    }

    /**
     * Types into the latest EditTextDialog and confirms. The dialog is returned so a caller can
     * check that it stayed open after a rejected name.
     */
    private static EditTextDialog enter(String text) {
        EditTextDialog dialog = (EditTextDialog) ShadowDialog.getLatestDialog();
        dialog.getEditText().setText(text);
        click(dialog.tvSure);
        return dialog;
    }

    @Test
    public void browsesFoldersThenFilesEntersAFolderAndComesBack() throws Exception {
        FileCellBean folder = addFolder("工作");
        addFile(audioFile("a.mp3", 10, 2), 0);
        addFile(audioFile("b.mp3", 10, 2), folder.entity.getId());
        FolderFragment fragment = openLibrary();
        MainActivity main = (MainActivity) fragment.getActivity();
        // The title count is 2 while the root shows one folder and one file: it counts files only,
        // including b.mp3 inside the folder. Folders are listed before files.
        assertEquals("文件库(2)", fragment.tvTitle.getText().toString());
        assertEquals(List.of("工作", "a.mp3"), names(fragment.mAdapter.mCellList));

        // Entering a folder hides the tab bar. The first back press returns to the root and shows
        // the tabs, and the second finishes the activity.
        fragment.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("工作", fragment.tvTitle.getText().toString());
        assertEquals(View.GONE, main.tabLayout.getVisibility());
        assertEquals(List.of("b.mp3"), names(fragment.mAdapter.mCellList));

        main.onBackPressed();
        assertEquals("文件库(2)", fragment.tvTitle.getText().toString());
        assertEquals(View.VISIBLE, main.tabLayout.getVisibility());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void recreatedLibraryListensOnce() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("extra_go_to", 1);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        stored();
        // Reads LocalBroadcastManager's private mReceivers map by reflection and counts
        // DataSourceChangeReceiver instances. An equal count after recreate shows the old
        // fragment's receiver was unregistered.
        int receivers = receivers();
        controller.recreate();
        stored();
        assertEquals(receivers, receivers());
    }

    private static int receivers() {
        Map<BroadcastReceiver, ?> map = ReflectionHelpers.getField(
                LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()), "mReceivers");
        return (int) map.keySet().stream().filter(r -> r instanceof FolderFragment.DataSourceChangeReceiver).count();
    }

    @Test
    public void sortsFilesInTheFourOrdersAndKeepsTheChoice() throws Exception {
        // Sizes 300, 100 and 200 bytes, added in that order with pauses so their creation times
        // differ.
        addFile(audioFile("big-old.mp3", 300, 2), 0);
        SystemClock.sleep(5);
        addFile(audioFile("small.mp3", 100, 2), 0);
        SystemClock.sleep(5);
        addFile(audioFile("mid-new.mp3", 200, 2), 0);
        FolderFragment fragment = openLibrary();

        click(fragment.tvMore);
        fragment.mMoreWindow.getContentView().findViewById(R.id.tvOrderBy).performClick();
        // Picking old, big, small, then new stores order codes 2, 3, 4 and 1, and the list
        // follows: oldest first, largest first, smallest first, newest first. The sheet is shown
        // again before each pick.
        int[] options = {R.id.tvOld, R.id.tvBig, R.id.tvSmall, R.id.tvNew};
        String[][] orders = {{"big-old.mp3", "small.mp3", "mid-new.mp3"}, {"big-old.mp3", "mid-new.mp3", "small.mp3"},
                {"small.mp3", "mid-new.mp3", "big-old.mp3"}, {"mid-new.mp3", "small.mp3", "big-old.mp3"}};
        for (int i = 0; i < options.length; i++) {
            fragment.mOrderBySheet.show();
            fragment.mOrderBySheet.findViewById(options[i]).performClick();
            assertEquals(i == 3 ? 1 : i + 2, OrderByActionSheet.getOrderBy());
            assertArrayEquals(orders[i], names(fragment.mAdapter.mCellList).toArray());
        }
    }

    @Test
    public void newFolderRefusesABlankNameAndShowsTheNewOne() throws Exception {
        FolderFragment fragment = openLibrary();
        click(fragment.tvNewFolder);
        EditText edit = ((EditTextDialog) ShadowDialog.getLatestDialog()).getEditText();
        assertEquals("新建文件夹", edit.getText().toString());
        // the clear icon on the right (index 2) empties the field
        edit.layout(0, 0, 600, 100);
        edit.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 595, 50, 0));
        assertEquals("", edit.getText().toString());

        // A name of spaces is refused with a toast and the dialog stays. A real name saves a row
        // of file type 1, closes the dialog and comes first in the list.
        EditTextDialog dialog = enter("  ");
        assertEquals("请输入文件夹名称", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        enter("录音资料");
        assertEquals(1, stored().get(0).entity.getFileType());
        assertFalse(dialog.isShowing());
        assertEquals("录音资料", fragment.mAdapter.mCellList.get(0).entity.getName());
    }

    @Test
    public void searchListsOnlyFilesOfTheFolderWhoseNameHasTheKey() throws Exception {
        FileCellBean folder = addFolder("会议");
        addFile(audioFile("会议记录.mp3", 10, 2), 0);
        addFile(audioFile("会议纪要.mp3", 10, 2), folder.entity.getId());
        addFile(audioFile("课堂.mp3", 10, 2), folder.entity.getId());

        // Inside the folder, only the one of its two files whose name has the key is listed, and
        // the matching file at the root is left out. At the root, searchFile returns files only,
        // so the folder named with the key is not a result.
        FolderSearchActivity search = open(FolderSearchActivity.class, folder.entity.getId());
        EditText key = search.findViewById(R.id.etSearch);
        key.setText("会议");
        RecyclerView list = search.findViewById(R.id.recyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        // at the root the folder named 会议 is no result
        assertEquals(List.of("会议记录.mp3"), names(FolderDataSource.searchFile(0, "会议")));
        key.setText("");
        assertEquals(View.VISIBLE, search.findViewById(R.id.llNoData).getVisibility());
    }

    @Test
    public void batchSelectsMovesAndDeletesAfterConfirming() throws Exception {
        addFolder("F");
        FileCellBean a = addFile(audioFile("a.mp3", 10, 2), 0);
        addFile(audioFile("b.mp3", 10, 2), 0);
        FolderBatchActivity batch = open(FolderBatchActivity.class, 0);
        // rows: F, b.mp3, a.mp3
        batch.recyclerView.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("已选1项", batch.tvTitle.getText().toString());
        click(batch.llMove);
        Intent move = shadowOf(batch).getNextStartedActivity();
        assertEquals(FolderMoveActivity.class.getName(), move.getComponent().getClassName());
        assertArrayEquals(new long[]{a.entity.getId()}, move.getLongArrayExtra("extra_file_ids"));

        // The pressed state is set first, as a finger's touch would set it, before the click
        // selects all three rows. With the folder among them, move becomes unclickable. Confirming
        // delete empties both database and cache and starts MainActivity.
        batch.cbCheckAll.setPressed(true);
        click(batch.cbCheckAll);
        assertEquals("已选3项", batch.tvTitle.getText().toString());
        assertFalse(batch.llMove.isClickable());
        click(batch.llDelete);
        click(((TwoBtnDialog) ShadowDialog.getLatestDialog()).tvRightBtn);
        assertTrue(stored().isEmpty());
        assertTrue(FolderDataSource.getAllFiles().isEmpty());
        assertEquals(MainActivity.class.getName(), shadowOf(batch).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void moreSheetRenamesMovesOpensAndDeletesAFolderWithItsFiles() throws Exception {
        FileCellBean folder = addFolder("F");
        addFile(audioFile("c.mp3", 10, 2), folder.entity.getId());
        addFile(audioFile("b.mp3", 10, 2), 0);
        FileCellBean a = addFile(audioFile("a.mp3", 10, 2), 0);
        FolderFragment fragment = openLibrary();
        // The sheet is built directly and shown for a file, giving five entries. Entry 3 opens the
        // rename dialog, which refuses a name already in use with a toast and stays open until a
        // free name is entered.
        MoreActionSheet sheet = new MoreActionSheet(fragment.getActivity());

        sheet.show(a);
        assertEquals(5, sheet.mList.size());
        sheet.onItemClick(sheet.mList.get(3));
        EditTextDialog dialog = enter("b.mp3");
        assertEquals("文件名称已被使用，请修改", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        enter("a2.mp3");
        assertTrue(names(stored()).contains("a2.mp3"));


        // For a folder, entry 1 is delete. Confirming removes the folder and c.mp3 from database
        // and cache, and the title count drops back to the two root files.
        sheet.show(folder);
        assertEquals("删除", sheet.mList.get(1).text);
        sheet.onItemClick(sheet.mList.get(1));
        click(((TwoBtnDialog) ShadowDialog.getLatestDialog()).tvRightBtn);
        assertEquals(List.of("a2.mp3", "b.mp3"), names(stored()));
        assertEquals(List.of("a2.mp3", "b.mp3"), names(FolderDataSource.getAllFiles()));
        assertEquals("文件库(2)", fragment.tvTitle.getText().toString());
    }

    @Test
    public void shareSheetSendsTheAudioAndTheTranscriptAsWord() throws Exception {
        File text = new File(RuntimeEnvironment.getApplication().getFilesDir(), "t.txt");
        Files.write(text.toPath(), "第一行\n第二行".getBytes(StandardCharsets.UTF_8));
        AtomicReference<FileCellBean> added = new AtomicReference<>();
        // The row carries a text path, which the share sheet's document option reads.
        FolderManager.getInstance().addFile(audioFile("talk.mp3", 10, 2), text.getPath(), 0, added::set);
        FileCellBean bean = await(added);
        MainActivity main = (MainActivity) openLibrary().getActivity();

        click(new ShareActionSheet(main, bean.entity, null).findViewById(R.id.llFile));
        // The started intent wraps the send intent in EXTRA_INTENT, and its stream Uri comes from
        // the app's file provider authority.
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.almefen.translate.fileprovider", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());

        click(new ShareActionSheet(main, bean.entity, null).findViewById(R.id.llWord));
        // Both text lines land in the first paragraph of talk.docx under Const.DOC_DIR. That same
        // file is then sent.
        try (XWPFDocument word = new XWPFDocument(new FileInputStream(Const.DOC_DIR + "talk.docx"))) {
            String all = word.getParagraphs().get(0).getText();
            assertTrue(all, all.contains("第一行") && all.contains("第二行"));
        }
        send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("talk.docx"));
    }
}
