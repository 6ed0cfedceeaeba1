/*
 * Lets the user pick a target folder for the files named by the ids in the intent, by browsing the
 * library held in FolderDataSource. Each navigation step changes mCurrentID and calls updateData,
 * which rebuilds the list, the empty view, the title and the back and create-folder buttons from
 * the cache. A new folder is saved through FolderManager, then added to the cache. Confirming
 * moves the files in the cache first, then writes only the entries that actually changed through
 * FolderManager.
 */
package com.almefen.translate.business.main.folder.move;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.almefen.translate.R;
import com.almefen.translate.api.folder.FileCellBean;
import com.almefen.translate.api.folder.FolderDaoHelper;
import com.almefen.translate.api.folder.FolderManager;
import com.almefen.translate.business.main.MainActivity;
import com.almefen.translate.business.main.folder.FolderDataSource;
import com.almefen.translate.view.dialog.EditTextDialog;
import com.almefen.translate.view.edittext.ClickIconEditText;
import com.sellalin.kit.components.RDBaseActivity;
import com.sellalin.kit.utils.app.toast.RDToastUtils;
import com.sellalin.kit.utils.common.RDStringUtils;

import java.util.List;
import java.util.Map;

/**
 * Picks the folder to move files into. It opens at the library root; a tap on a folder opens it,
 * back goes up. Files are listed dimmed and cannot be picked. Moving into the folder the files are
 * already in is refused.
 */
@SuppressLint("NonConstantResourceId")
public class FolderMoveActivity extends RDBaseActivity implements FolderMoveAdapter.ItemActionCallback {

    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.ivBack)
    public ImageView ivBack;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.llNoData)
    public View llNoData;
    @BindView(R.id.tvCreateFolder)
    public TextView tvCreateFolder;
    @BindView(R.id.tvMove)
    public TextView tvMove;

    public FolderMoveAdapter mAdapter;
    /**
     * Comes from FolderDataSource.getFilesMapByParent: key 1 holds the folders and key 0 the files
     * of the folder shown, each as a fresh list.
     */
    public Map<Integer, List<FileCellBean>> mFileMap;
    /**
     * The folder the files are in now, and the files to move.
     */
    public long mParentID;
    /**
     * Never null after onCreate; an intent without ids yields an empty array, so a move then
     * changes nothing.
     */
    public long[] mFileIDs;
    /**
     * The folder shown, where the files go.
     */
    public long mCurrentID = FolderDaoHelper.ROOT_PARENT_ID;

    /**
     * Both values travel as intent extras; onCreate reads them back under the same two keys.
     */
    public static void startActivity(Activity activity, long parentId, long[] ids) {
        Intent intent = new Intent(activity, FolderMoveActivity.class);
        intent.putExtra("extra_parent_id", parentId);
        intent.putExtra("extra_file_ids", ids);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder_move);
        setupImmersionBar(R.color.white);
        ButterKnife.bind(this);
        // Without the extra, the files are taken to be at the root, so a move into the root is
        // then refused.
        mParentID = getIntent().getLongExtra("extra_parent_id", FolderDaoHelper.ROOT_PARENT_ID);
        mFileIDs = getIntent().getLongArrayExtra("extra_file_ids");
        if (mFileIDs == null) {
            mFileIDs = new long[0];
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // mFileMap is not loaded yet at this point; the updateData call just below gives the
        // adapter its first real map.
        mAdapter = new FolderMoveAdapter(this, mFileMap, this);
        recyclerView.setAdapter(mAdapter);
        updateData();
    }

    /**
     * Rebuilds everything from the cache, so it is safe to call after any navigation or cache
     * change. The empty view shows only when both the folder list and the file list are empty.
     */
    public final void updateData() {
        mFileMap = FolderDataSource.getFilesMapByParent(mCurrentID);
        mAdapter.updateData(mFileMap);
        boolean isEmpty = mFileMap.get(0).isEmpty() && mFileMap.get(1).isEmpty();
        recyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        llNoData.setVisibility(isEmpty ? View.VISIBLE : View.GONE);

        // getFileByID returns null for the root id and for any id missing from the cache, so both
        // cases get the root title and hide the back button.
        FileCellBean folder = FolderDataSource.getFileByID(mCurrentID);
        if (folder == null) {
            tvTitle.setText("移动到：文件库");
            ivBack.setVisibility(View.GONE);
            // Folders are made at the root only, as in the library page.
            tvCreateFolder.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setText(String.format("移动到：%s", folder.entity.getName()));
            ivBack.setVisibility(View.VISIBLE);
            tvCreateFolder.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(int position, FileCellBean cellBean) {
        // Only folders open; taps on file rows do nothing.
        if (cellBean.entity.getFileType() == 1) {
            mCurrentID = cellBean.entity.getId();
            updateData();
        }
    }

    @OnClick(R.id.ivBack)
    public void onBackClick() {
        // Goes straight to the root, not one level up, whatever folder is shown.
        mCurrentID = FolderDaoHelper.ROOT_PARENT_ID;
        updateData();
    }

    @Override
    public void onBackPressed() {
        // Hardware back first climbs to the root; only at the root does it close the screen.
        if (mCurrentID != FolderDaoHelper.ROOT_PARENT_ID) {
            onBackClick();
        } else {
            super.onBackPressed();
        }
    }

    @OnClick(R.id.tvCreateFolder)
    public void onCreateFolderClick() {
        EditTextDialog editTextDialog = new EditTextDialog(this);
        ClickIconEditText editText = (ClickIconEditText) editTextDialog.getEditText();
        editText.setText("新建文件夹");
        // Puts the cursor after the fifth character, which is the end of the five-character
        // default name.
        editText.setSelection(5);
        editText.setOnIconClickListener((view, type) -> {
            // Only an icon click of type 2 clears the field; other types are ignored.
            if (type == 2) {
                editText.setText("");
            }
        });
        editTextDialog.setOnSureListener(view -> {
            if (RDStringUtils.isNotBlank(editText.getText().toString())) {
                // addFolder reports back through the callback; a null folder means it failed, so
                // the dialog closes and only an error toast shows.
                FolderManager.getInstance().addFolder(editText.getText().toString(), folder -> {
                    editTextDialog.dismiss();
                    if (folder == null) {
                        RDToastUtils.error("添加文件夹异常，请重试");
                        return;
                    }
                    // The folder goes into the cache first so that updateData, which reads only
                    // the cache, lists it.
                    FolderDataSource.addFile(folder);
                    updateData();
                });
            } else {
                RDToastUtils.error("请输入文件夹名称");
            }
        });
        editTextDialog.setOnCanlceListener(view -> editTextDialog.dismiss());
        editTextDialog.setTile("添加文件夹");
        editTextDialog.show();
    }

    /**
     * Moves the files into the folder shown, in the cache and the database, then returns to the
     * file library.
     */
    @OnClick(R.id.tvMove)
    public void onMoveClick() {
        // Refuses when the shown folder is the one the files came from. For example, files opened
        // from folder 7 while folder 7 is still shown get the info toast and nothing moves; the
        // same happens at the root for files that were opened there.
        if (mCurrentID == mParentID) {
            RDToastUtils.info("文件已在该文件夹中");
            return;
        }
        // moveFiles skips folders, unknown ids and files already in the target. It returns only
        // the entries it re-parented, so the database write below covers just those. It passes a
        // null callback and does not wait for the result.
        List<FileCellBean> moved = FolderDataSource.moveFiles(mFileIDs, mCurrentID);
        FolderManager.getInstance().updateFile(moved, null);
        RDToastUtils.info("移动成功");
        MainActivity.startActivity(this, 1);
        finish();
    }

    @OnClick(R.id.tvCancel)
    public void onCancelClick() {
        finish();
    }
}
