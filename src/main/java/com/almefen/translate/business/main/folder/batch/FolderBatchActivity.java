/*
 * Batch-selection screen for the entries under one parent folder, whose id arrives in the
 * "extra_parent_id" extra. onCreate builds an empty adapter and then loads the map from
 * FolderDataSource. Selection lives in each bean's isChecked flag and in mSelectCount, which is
 * adjusted by hand, and that count drives the title, the select-all box and whether the move and
 * delete buttons work. Move passes the checked ids to FolderMoveActivity. Delete asks for
 * confirmation, deletes, and opens MainActivity.
 */
package com.almefen.translate.business.main.folder.batch;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.sellalin.kit.components.RDBaseActivity;
import com.almefen.translate.R;
import com.almefen.translate.api.folder.FileCellBean;
import com.almefen.translate.api.folder.FolderDaoHelper;
import com.almefen.translate.api.folder.FolderManager;
import com.almefen.translate.business.main.FolderViewHolder;
import com.almefen.translate.business.main.MainActivity;
import com.almefen.translate.business.main.folder.FolderDataSource;
import com.almefen.translate.business.main.folder.move.FolderMoveActivity;
import com.almefen.translate.view.dialog.TwoBtnDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;

@SuppressLint("NonConstantResourceId")
public class FolderBatchActivity extends RDBaseActivity implements FolderViewHolder.ItemActionCallback, FolderBatchAdapter.OnItemCheckedChangeListener {

    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.cbCheckAll)
    public CheckBox cbCheckAll;
    @BindView(R.id.tvMove)
    public TextView tvMove;
    @BindView(R.id.tvDelete)
    public TextView tvDelete;
    @BindView(R.id.ivMove)
    public ImageView ivMove;
    @BindView(R.id.ivDelete)
    public ImageView ivDelete;
    @BindView(R.id.llMove)
    public RelativeLayout llMove;
    @BindView(R.id.llDelete)
    public RelativeLayout llDelete;

    public FolderBatchAdapter mAdapter;

    /**
     * Must equal the number of beans whose isChecked is true. Each toggle path adjusts it by one,
     * and select-all sets it outright.
     */
    public int mSelectCount = 0;
    /**
     * Keyed by entry type, and the adapter lists the key 1 entries before the key 0 entries. It is
     * null until updateData runs.
     */
    public Map<Integer, List<FileCellBean>> mFileMap;

    public long mParentID;

    /**
     * The extra key must match the one read in onCreate.
     */
    public static void startActivity(Activity activity, long parentId) {
        Intent intent = new Intent(activity, FolderBatchActivity.class);
        intent.putExtra("extra_parent_id", parentId);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder_batch);
        setupImmersionBar(R.color.white);
        ButterKnife.bind(this);
        // Falls back to the root parent when the caller sent no id.
        mParentID = getIntent().getLongExtra("extra_parent_id", FolderDaoHelper.ROOT_PARENT_ID);
        initView();
        updateData();
    }

    public final void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // mFileMap is still null at this point, so the adapter starts empty. initView must run
        // before updateData, which calls into mAdapter.
        mAdapter = new FolderBatchAdapter(this, mFileMap, this);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemCheckedChangeListener(this);
    }

    public final void updateData() {
        mFileMap = FolderDataSource.getFilesMapByParent(mParentID);
        mAdapter.updateData(mFileMap);
        updateTitle();
        updateFooter();
    }

    public void updateTitle() {
        // With 3 entries checked, the format gives "已选3项".
        if (mSelectCount <= 0) {
            tvTitle.setText("选择文件");
        } else {
            tvTitle.setText(String.format("已选%s项", mSelectCount));
        }
    }

    public void updateFooter() {
        if (mFileMap == null) {
            return;
        }
        // moving is disabled once any entry of type 1 is selected
        boolean moveEnable = mSelectCount > 0;
        List<FileCellBean> folders = mFileMap.get(1);
        if (mSelectCount > 0 && folders != null) {
            for (FileCellBean bean : folders) {
                if (bean != null && bean.isChecked) {
                    moveEnable = false;
                    break;
                }
            }
        }
        // Delete only needs a non-empty selection, but move also needs no key 1 entry to be
        // checked. For example, two files checked enables both buttons, while one file and one
        // folder checked enables only delete.
        if (moveEnable) {
            llMove.setClickable(true);
            tvMove.setTextColor(getResources().getColor(R.color.color_text));
            ivMove.setImageResource(R.mipmap.icon_folder_move_normal);
        } else {
            llMove.setClickable(false);
            tvMove.setTextColor(getResources().getColor(R.color.color_sub_text));
            ivMove.setImageResource(R.mipmap.icon_folder_move_gray);
        }
        if (mSelectCount > 0) {
            llDelete.setClickable(true);
            tvDelete.setTextColor(getResources().getColor(R.color.color_text));
            ivDelete.setImageResource(R.mipmap.icon_folder_delete_normal);
        } else {
            llDelete.setClickable(false);
            tvDelete.setTextColor(getResources().getColor(R.color.color_sub_text));
            ivDelete.setImageResource(R.mipmap.icon_folder_delete_gray);
        }
    }

    @Override
    public void onItemClick(int position, FileCellBean bean) {
        // Returns null when the row is not laid out, and then the tap changes nothing at all.
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
        if (viewHolder instanceof FolderViewHolder) {
            FolderViewHolder folderViewHolder = (FolderViewHolder) viewHolder;
            bean.isChecked = !bean.isChecked;
            // This programmatic setChecked reaches onItemCheckedChanged through the adapter, which
            // ignores changes whose button is not pressed, so the count is only adjusted below.
            folderViewHolder.checkBox.setChecked(bean.isChecked);
            if (bean.isChecked) {
                mSelectCount++;
            } else {
                mSelectCount--;
            }
            // Checks the select-all box only when every listed row is checked, for example a count
            // of 5 with 5 rows. The resulting callback returns early because the box is not
            // pressed.
            cbCheckAll.setChecked(mSelectCount == mAdapter.getCellList().size());
            updateTitle();
            updateFooter();
        }
    }

    @Override
    public void onItemCheckedChanged(CompoundButton button, boolean isChecked, FileCellBean bean) {
        if (!button.isPressed()) {
            //只是滑动造成的checkBox改变，不应该触发改变事件
            return;
        }
        // The bean's flag is flipped rather than copied from isChecked, so this relies on the flag
        // and the box agreeing before the press.
        bean.isChecked = !bean.isChecked;
        if (bean.isChecked) {
            mSelectCount++;
        } else {
            mSelectCount--;
        }
        cbCheckAll.setChecked(mSelectCount == mAdapter.getCellList().size());
        updateTitle();
        updateFooter();
    }

    @OnCheckedChanged(R.id.cbCheckAll)
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Programmatic setChecked calls, such as the ones in onItemClick and onItemCheckedChanged,
        // also land here. This guard keeps them from selecting or clearing everything.
        if (mFileMap == null || !button.isPressed()) {
            return;
        }
        int selectAll = 0;
        // Walks every key in the map, not only the two the adapter shows. With 2 key 1 entries and
        // 3 key 0 entries, selectAll ends at 5.
        for (Map.Entry<Integer, List<FileCellBean>> entry : mFileMap.entrySet()) {
            if (entry != null && entry.getValue() != null) {
                for (FileCellBean bean : entry.getValue()) {
                    if (bean != null) {
                        bean.isChecked = isChecked;
                        selectAll++;
                    }
                }
            }
        }
        mSelectCount = isChecked ? selectAll : 0;
        // Rebinding redraws every box from the new flags. The setChecked calls made during binding
        // are not presses, so they do not change the count again.
        mAdapter.updateData(mFileMap);
        updateTitle();
        updateFooter();
    }

    @OnClick(R.id.tvCancel)
    public void onCancelClick() {
        finish();
    }

    @OnClick(R.id.llMove)
    public void onMoveClick() {
        if (mFileMap == null) {
            return;
        }
        // Gathers the entity ids of the checked beans in map iteration order.
        List<Long> idList = new ArrayList<>();
        for (Map.Entry<Integer, List<FileCellBean>> entry : mFileMap.entrySet()) {
            if (entry != null && entry.getValue() != null) {
                for (FileCellBean bean : entry.getValue()) {
                    if (bean != null && bean.isChecked) {
                        idList.add(bean.entity.getId());
                    }
                }
            }
        }
        // ArrayUtils.toPrimitive turns Long[] into long[] and throws NullPointerException if any
        // id is null.
        Long[] ids = idList.toArray(new Long[idList.size()]);
        FolderMoveActivity.startActivity(this, mParentID, ArrayUtils.toPrimitive(ids));
    }

    @OnClick(R.id.llDelete)
    public void onDeleteClick() {
        TwoBtnDialog dialog = new TwoBtnDialog(this);
        dialog.setMsg("您确定要删除选中的文件?")
                .setLeftBtn("取消", (di, i) -> di.dismiss())
                .setRightBtn("确定", (di, i) -> {
                    // The checked beans are collected only when the user confirms, so they reflect
                    // the selection at that moment.
                    List<FileCellBean> files = new ArrayList<>();
                    for (Map.Entry<Integer, List<FileCellBean>> entry : mFileMap.entrySet()) {
                        if (entry != null && entry.getValue() != null) {
                            for (FileCellBean bean : entry.getValue()) {
                                if (bean != null && bean.isChecked) {
                                    files.add(bean);
                                }
                            }
                        }
                    }
                    // The list returned by FolderDataSource, not the collected one, is what
                    // FolderManager receives, with a null second argument.
                    files = FolderDataSource.deleteFileList(files);
                    FolderManager.getInstance().delete(files, null);
                    //处理完数据之后，直接返回到首页
                    MainActivity.startActivity(this, 1);
                    // The dialog is dismissed after the navigation call has been made.
                    di.dismiss();
                }).show();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mAdapter != null) {
            // Lets the adapter stop any audio that is playing when the screen goes to the
            // background.
            mAdapter.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        resetData();
    }

    /**
     * Clears the flag on every bean in the map and zeroes the count, so no selection stays on
     * these bean objects once the screen is destroyed.
     */
    public final void resetData() {
        if (mFileMap == null) {
            return;
        }
        for (Map.Entry<Integer, List<FileCellBean>> entry : mFileMap.entrySet()) {
            if (entry != null && entry.getValue() != null) {
                for (FileCellBean bean : entry.getValue()) {
                    if (bean != null) {
                        bean.isChecked = false;
                    }
                }
            }
        }
        mSelectCount = 0;
    }
}
