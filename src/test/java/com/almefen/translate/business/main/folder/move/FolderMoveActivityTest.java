/*
 * Runs FolderMoveActivity on a library built by LibraryTestSupport, opened from the root (parent
 * 0) to move a single file. One test walks the whole flow: folders listed before dimmed files, a
 * refusal when the target is the folder the file is already in, creating a folder, entering a
 * folder and backing out, and the move itself. It ends by checking every stored parent ID and the
 * return to MainActivity.
 */
package com.almefen.translate.business.main.folder.move;

import static com.almefen.translate.business.main.LibraryTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.almefen.translate.api.folder.FileCellBean;
import com.almefen.translate.business.main.MainActivity;
import com.almefen.translate.business.main.folder.FolderDataSource;
import com.almefen.translate.view.dialog.EditTextDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FolderMoveActivityTest {

    /**
     * Runs pending work, then measures with spec 0 (unspecified, size 0) and lays out at 1080 by
     * 1920 so holders are bound; a position that is not laid out gives a NullPointerException
     * here.
     */
    private static View row(FolderMoveActivity move, int position) {
        idle();
        move.recyclerView.measure(0, 0);
        move.recyclerView.layout(0, 0, 1080, 1920);
        return move.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void movesTheFilesIntoTheFolderOpenedThere() throws Exception {
        // Starts from an empty library so the row positions below are known.
        emptyLibrary();
        FileCellBean folder = addFolder("归档");
        // The last argument puts both files at the root, parent 0, the same parent the intent
        // names.
        FileCellBean a = addFile(audioFile("a.mp3", 10, 2), 0);
        addFile(audioFile("b.mp3", 10, 2), 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FolderMoveActivity.class)
                .putExtra("extra_parent_id", 0L).putExtra("extra_file_ids", new long[]{a.entity.getId()});
        FolderMoveActivity move = Robolectric.buildActivity(FolderMoveActivity.class, intent).setup().get();

        // folders first at full opacity, files dimmed
        assertEquals("归档", move.mAdapter.mCellList.get(0).entity.getName());
        assertEquals(1.0f, row(move, 0).getAlpha(), 0);
        assertEquals(0.5f, row(move, 1).getAlpha(), 0);
        // The target is still the root, where a.mp3 already is, so the move is refused with a
        // toast.
        move.tvMove.performClick();
        idle();
        assertEquals("文件已在该文件夹中", ShadowToast.getTextOfLatestToast());

        move.tvCreateFolder.performClick();
        idle();
        EditTextDialog dialog = (EditTextDialog) ShadowDialog.getLatestDialog();
        dialog.getEditText().setText("新的");
        dialog.tvSure.performClick();
        stored();
        // The new folder takes position 0, pushing the first folder down to 1.
        assertEquals("新的", move.mAdapter.mCellList.get(0).entity.getName());

        // Row 1 is now the first folder; opening it sets the title and shows the empty view, as it
        // holds nothing.
        row(move, 1).performClick();
        assertEquals("移动到：归档", move.tvTitle.getText().toString());
        assertEquals(View.VISIBLE, move.llNoData.getVisibility());
        // Back inside a folder returns to the root listing instead of leaving the page.
        move.onBackPressed();
        assertEquals("移动到：文件库", move.tvTitle.getText().toString());
        row(move, 1).performClick();
        move.tvMove.performClick();
        idle();
        // After the move only a.mp3 has the folder as parent; every other row, the new folder
        // included, stays at 0.
        for (FileCellBean row : stored()) {
            assertEquals(row.entity.getName(), row.entity.getId().equals(a.entity.getId()) ? folder.entity.getId() : 0L, row.entity.getParentID());
        }
        assertEquals(a, FolderDataSource.getFilesMapByParent(folder.entity.getId()).get(0).get(0));
        assertEquals(MainActivity.class.getName(), shadowOf(move).getNextStartedActivity().getComponent().getClassName());
        assertTrue(move.isFinishing());
    }
}
