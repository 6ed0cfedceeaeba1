/*
 * Drives the merge screen under Robolectric on generated audio files put into the library. Each
 * test selects rows by their title, may reorder or delete entries in the popup that lists the
 * selection, and presses merge. It then checks which activity starts and, for a paid user, how
 * long and how loud the new library file is. Rows are found only among the list's laid-out
 * children, so open, clickRow and layout re-measure the list to a fixed 480 by 1600 after each
 * step that changes it.
 */
package com.almefen.translate.business.main.folder.merge;

import static com.almefen.translate.business.cut.AudioTestSupport.addToLibrary;
import static com.almefen.translate.business.cut.AudioTestSupport.duration;
import static com.almefen.translate.business.cut.AudioTestSupport.idle;
import static com.almefen.translate.business.cut.AudioTestSupport.makeAudio;
import static com.almefen.translate.business.cut.AudioTestSupport.maxVolume;
import static com.almefen.translate.business.cut.AudioTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.almefen.translate.Const;
import com.almefen.translate.R;
import com.almefen.translate.api.folder.FileCellBean;
import com.almefen.translate.business.cut.AudioTestSupport;
import com.almefen.translate.business.main.MainActivity;
import com.almefen.translate.business.main.folder.FolderDataSource;
import com.almefen.translate.business.purchase.PurchaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Merge from the home shortcut's screen, on library files made by ffmpeg. Native graphics, as on
 * a device: the popup decodes a colour as its background bitmap, which yields null there.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FolderMergeActivityTest {

    @Before
    public void setUp() {
        AudioTestSupport.initApp();
    }

    @After
    public void tearDown() {
        // JUnit runs this even after a failed test, so a failing case still undoes what initApp
        // set up.
        AudioTestSupport.restore();
    }

    @Test
    public void mergeJoinsFilesInDraggedOrderAndAddsToLibrary() throws Exception {
        // The later checks take the second argument as seconds and the third as tone frequency:
        // after other.mp3 is dropped, 2 s of tone plus 1 s of the zero-frequency file give the 3.0
        // s result, and the zero-frequency part is the one measured as silent.
        addToLibrary(makeAudio("tone.mp3", 2, 440));
        addToLibrary(makeAudio("quiet.wav", 1, 0));
        addToLibrary(makeAudio("other.mp3", 1, 880));
        // Without this, merge sends the user to the purchase page instead, as the next test shows.
        AudioTestSupport.setPaid();
        FolderMergeActivity merge = open();

        clickRow(merge, "tone.mp3");
        clickRow(merge, "quiet.wav");
        clickRow(merge, "other.mp3");
        // The counter text carries the number of selected files, here 3.
        assertEquals("查看已选(3)", merge.tvSelected.getText().toString());

        // The selected popup: drop "other", then drag "quiet" above "tone".
        merge.tvSelected.performClick();
        // Lets the popup open so mMergeWindow and its list exist before they are read.
        idle();
        RecyclerView popup = merge.mMergeWindow.recyclerView;
        // findViewHolderForAdapterPosition returns null for rows that were never laid out, so the
        // popup is measured first.
        layout(popup);
        // Position 2 is other.mp3, the third file clicked.
        popup.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.ivDelete).performClick();
        // Re-laid out so the holders match the two rows left after the delete.
        layout(popup);
        // Calls the drag callback directly, moving quiet.wav from position 1 to 0, in place of a
        // touch gesture.
        merge.mMergeWindow.mTouchCallBack.onMove(popup, popup.findViewHolderForAdapterPosition(1),
                popup.findViewHolderForAdapterPosition(0));
        assertEquals("quiet.wav", merge.mSelectedFileList.get(0).entity.getName());
        // The index field is one-based: tone.mp3, now second, carries 2.
        assertEquals(2, merge.mSelectedFileList.get(1).index);

        merge.btnMerge.performClick();
        // Merging finishes later than the click, so the test polls until the next activity has
        // been started.
        waitFor(() -> shadowOf(merge).peekNextStartedActivity() != null);
        Intent next = shadowOf(merge).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("extra_go_to", -1));

        // Takes the first library entry as the merged file, so the new file has to sort ahead of
        // the three sources.
        String out = FolderDataSource.getAllOnlyFiles().get(0).entity.getPath();
        // The name is the prefix, exactly 14 digits and .mp3, inside Const.FILE_PATH.
        assertTrue(out, out.matches(Const.FILE_PATH + "合并\\d{14}\\.mp3"));
        assertEquals(3.0, duration(out), 0.2);
        // Reads 0 to 0.8 s, inside the one second of silence that now comes first.
        assertTrue("silence comes first", maxVolume(out, 0, 0.8) < -60);
        // Reads 1.3 s to 2.3 s, inside the tone that runs from 1 s to 3 s.
        assertTrue("then the tone", maxVolume(out, 1.3, 1.0) > -20);
    }

    @Test
    public void selectionIsTwoToFiveAndMergeAsksUnpaidUserToBuy() throws Exception {
        // Six files, one more than the selection can hold.
        for (int i = 1; i <= 6; i++) {
            addToLibrary(makeAudio("f" + i + ".mp3", 1, 440));
        }
        FolderMergeActivity merge = open();
        clickRow(merge, "f1.mp3");
        // One selected file is below the minimum of two, so merge stays off.
        assertFalse(merge.btnMerge.isEnabled());
        for (int i = 2; i <= 6; i++) {
            clickRow(merge, "f" + i + ".mp3");
        }
        // The sixth click is refused with a toast and the list stays at five.
        assertEquals("最多选5个", ShadowToast.getTextOfLatestToast());
        assertEquals(5, merge.mSelectedFileList.size());
        assertTrue(merge.btnMerge.isEnabled());

        // No setPaid here, so the click leads to the purchase page instead of a merge.
        merge.btnMerge.performClick();
        idle();
        assertEquals(PurchaseActivity.class.getName(),
                shadowOf(merge).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mergeTakesAnMp3WhosePathHasASpace() throws Exception {
        // The space in the file name checks that the path reaches the merge whole; two files of 1
        // s must give 2 s.
        addToLibrary(makeAudio("my tone.mp3", 1, 440));
        addToLibrary(makeAudio("other.mp3", 1, 880));
        AudioTestSupport.setPaid();
        FolderMergeActivity merge = open();
        clickRow(merge, "my tone.mp3");
        clickRow(merge, "other.mp3");
        merge.btnMerge.performClick();
        // The loading dialog must close before the next activity appears, so both are waited for
        // in turn.
        waitFor(() -> !merge.mLoadingDialog.isShowing());
        waitFor(() -> shadowOf(merge).peekNextStartedActivity() != null);
        assertEquals(2.0, duration(FolderDataSource.getAllOnlyFiles().get(0).entity.getPath()), 0.2);
    }

    @Test
    public void leavingWhileASearchHidesTheSelectionClearsIt() throws Exception {
        // Keeps the bean so its selection fields can be read after the screen is gone.
        FileCellBean a = addToLibrary(makeAudio("a.mp3", 1, 440));
        addToLibrary(makeAudio("b.mp3", 1, 440));
        // Uses a controller instead of open() so the test can drive pause, stop and destroy
        // itself.
        ActivityController<FolderMergeActivity> controller = Robolectric.buildActivity(FolderMergeActivity.class).setup();
        FolderMergeActivity merge = controller.get();
        idle();
        layout(merge.recyclerView);
        clickRow(merge, "a.mp3");
        // Filtering on "b" hides a.mp3 from the list while it is still selected.
        merge.etSearch.setText("b");
        controller.pause().stop().destroy();
        // Destroying the screen resets the hidden row too: unchecked, with index 0.
        assertFalse(a.isChecked);
        assertEquals(0, a.index);
    }

    @Test
    public void popupShowsTheListItIsGivenAndReportsAMovedRowWhereItIs() throws Exception {
        FileCellBean a = addToLibrary(makeAudio("a.mp3", 1, 440));
        addToLibrary(makeAudio("b.mp3", 1, 440));
        FolderMergeActivity merge = open();
        clickRow(merge, "a.mp3");
        clickRow(merge, "b.mp3");
        merge.tvSelected.performClick();
        idle();
        FolderMergeWindow window = merge.mMergeWindow;
        RecyclerView popup = window.recyclerView;
        layout(popup);
        // Moves b.mp3 above a.mp3, so the delete below targets the moved row.
        window.mTouchCallBack.onMove(popup, popup.findViewHolderForAdapterPosition(1), popup.findViewHolderForAdapterPosition(0));
        layout(popup);
        List<Integer> deleted = new ArrayList<>();
        // Replaces the delete handler with one that only records the position it is given.
        window.setDeleteCallback((position, bean) -> deleted.add(position));
        popup.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivDelete).performClick();
        // The moved row reports 0, its position after the move, not the 1 it had before.
        assertEquals(List.of(0), deleted);

        // updateData swaps in a new list, and the adapter count follows it.
        window.updateData(new ArrayList<>(List.of(a)));
        assertEquals(1, window.mAdapter.getItemCount());
    }

    /**
     * setup runs create, start and resume; idle then runs posted work, and layout makes the rows
     * real children so clickRow can find them.
     */
    private static FolderMergeActivity open() {
        FolderMergeActivity merge = Robolectric.buildActivity(FolderMergeActivity.class).setup().get();
        idle();
        layout(merge.recyclerView);
        return merge;
    }

    /**
     * Looks only at attached children, so the row must fit in the 1600 px laid out; otherwise it
     * fails with an AssertionError naming the file.
     */
    private static void clickRow(FolderMergeActivity merge, String name) {
        RecyclerView list = merge.recyclerView;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.tvTitle)).getText().toString())) {
                row.performClick();
                // Runs work the click posted, then lays out again so the next lookup sees the
                // updated rows.
                idle();
                layout(list);
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * Exact 480 by 1600 specs give the view a fixed size placed at the origin, whatever its layout
     * parameters ask for.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 1600);
    }
}
