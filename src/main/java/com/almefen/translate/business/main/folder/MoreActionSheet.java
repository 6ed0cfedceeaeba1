/*
 * Bottom sheet dialog that offers actions for one entry of the folder list and carries out the
 * chosen one. The constructor sets up the window, binds the views and attaches an adapter that
 * starts with no items. show(FileCellBean) stores the entry, builds the action list for it and
 * hands that list to the adapter. A tap on a grid cell goes through onItemClick, which launches an
 * activity or opens a confirm or rename dialog, then closes the sheet. The stored mFileCellBean is
 * shared state that every action reads, and no item can be tapped before show has filled the list.
 */
package com.almefen.translate.business.main.folder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sellalin.kit.utils.app.toast.RDToastUtils;
import com.sellalin.kit.utils.common.RDStringUtils;
import com.almefen.translate.R;
import com.almefen.translate.api.folder.FileCellBean;
import com.almefen.translate.api.folder.FolderManager;
import com.almefen.translate.business.cut.CutActivity;
import com.almefen.translate.business.edit.EditIndexActivity;
import com.almefen.translate.business.main.folder.move.FolderMoveActivity;
import com.almefen.translate.business.purchase.PurchaseActivity;
import com.almefen.translate.manager.UserManager;
import com.almefen.translate.view.dialog.EditTextDialog;
import com.almefen.translate.view.dialog.TwoBtnDialog;
import com.almefen.translate.view.edittext.ClickIconEditText;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NonConstantResourceId")
public class MoreActionSheet extends Dialog {
    /**
     * Host activity. Every action uses it to start activities, and it owns the confirm and rename
     * dialogs.
     */
    public final Activity mActivity;
    /**
     * Action list for the entry shown last. It is null until the first show call, so the adapter
     * built in initView starts empty.
     */
    public List<ItemData> mList;
    public SheetAdapter mAdapter;
    /**
     * Entry the actions apply to. show sets it, and onItemClick and the action helpers read it.
     */
    public FileCellBean mFileCellBean;

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    /**
     * The order matters: init sets the content view, ButterKnife.bind can then find recyclerView
     * in it, and initView needs that bound field.
     */
    public MoreActionSheet(@NonNull Activity context) {
        super(context, R.style.BottomDialog);
        mActivity = context;
        init();
        ButterKnife.bind(this, this);
        initView();
    }

    @OnClick({R.id.tvCancel})
    public void onCancelClick() {
        dismiss();
    }

    public final void initView() {
        // Four columns, so a file's five actions take two rows and a folder's two actions fit in
        // one row.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 4);
        recyclerView.setLayoutManager(manager);

        mAdapter = new SheetAdapter(mList);
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Non-folders get to-text, clip and move first, and rename and delete are always added after
     * them. A file ends up with five items and a folder with two.
     */
    public List<ItemData> generateItemData(boolean isFolder) {
        List<ItemData> list = new ArrayList<>();

        if (!isFolder) {
            list.add(new ItemData(MoreActionSheet.FILE_ACTION_TO_TEXT, "转文字", R.mipmap.icon_folder_2text));
            list.add(new ItemData(MoreActionSheet.FILE_ACTION_CLIP, "剪裁", R.mipmap.icon_folder_clip));
            list.add(new ItemData(MoreActionSheet.FILE_ACTION_MOVE, "移动", R.mipmap.icon_folder_move));
        }

        list.add(new ItemData(MoreActionSheet.FILE_ACTION_RENAME, "重命名", R.mipmap.icon_folder_rename));
        list.add(new ItemData(MoreActionSheet.FILE_ACTION_DELETE, "删除", R.mipmap.icon_folder_delete));
        return list;
    }

    /**
     * The list is rebuilt on every call, so reusing one sheet for a folder after a file drops the
     * file-only actions.
     */
    public void show(FileCellBean fileCellBean) {
        super.show();
        mFileCellBean = fileCellBean;
        // file type 1 is a folder
        mList = generateItemData(fileCellBean.entity.getFileType() == 1);
        // The adapter takes the new list and redraws every cell.
        mAdapter.updateData(mList);
    }

    /**
     * Action ids stored in ItemData.id and switched on in onItemClick.
     */
    public static final int FILE_ACTION_CLIP = 2;
    public static final int FILE_ACTION_MOVE = 3;
    public static final int FILE_ACTION_RENAME = 4;
    public static final int FILE_ACTION_DELETE = 5;
    public static final int FILE_ACTION_TO_TEXT = 1;

    /**
     * One grid cell: the action id, its label text and its icon's drawable resource.
     */
    public static class ItemData implements Serializable {
        public int id;
        public String text;
        public int res;

        public ItemData(int id, String text, int res) {
            this.id = id;
            this.text = text;
            this.res = res;
        }
    }

    /**
     * Holds the icon and label views of one cell, looked up once per inflated cell.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;
        public final TextView textView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            textView = itemView.findViewById(R.id.textView);
        }
    }

    /**
     * Inner class, so the adapter can reach the sheet's context and its onItemClick.
     */
    public class SheetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public List<ItemData> mDatas;

        public SheetAdapter(List<ItemData> datas) {
            this.mDatas = datas;
        }

        /**
         * Keeps the given list reference as it is, then redraws all cells.
         */
        public void updateData(List<ItemData> datas) {
            this.mDatas = datas;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false, because RecyclerView adds the cell to the parent
            // itself.
            View item = LayoutInflater.from(getContext()).inflate(R.layout.cell_folder_more_sheet, parent, false);
            return new ItemViewHolder(item);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ItemData data = mDatas.get(position);
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            itemViewHolder.textView.setText(data.text);
            itemViewHolder.imageView.setImageResource(data.res);
            // The click handler fetches the item again by the bound position and passes it to the
            // sheet's onItemClick.
            itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(mDatas.get(position));
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, which is the state between construction and the first
            // show.
            return mDatas == null ? 0 : mDatas.size();
        }

    }


    /**
     * Runs the picked action, then always dismisses the sheet, including for an id that matches no
     * case.
     */
    public final void onItemClick(ItemData itemData) {
        switch (itemData.id) {
            case FILE_ACTION_TO_TEXT: {
                toText();
            }
            break;
            case FILE_ACTION_CLIP: {
                // Only VIP users can clip. Others are sent to the purchase screen with request
                // code 1001 and the given source tag.
                if (!UserManager.getInstance().isVip()) {
                    PurchaseActivity.openPurchase(mActivity, PurchaseActivity.OpenType.TYPE_OPTIONS, 1001, "home_more_clip");
                } else {
                    CutActivity.startActivity(mActivity, 2, mFileCellBean.entity.getPath());
                }
            }
            break;
            case FILE_ACTION_MOVE: {
                // Move passes the entry's parent id and a one-element id array. For example, entry
                // 42 in folder 7 gives (7, {42}).
                FolderMoveActivity.startActivity(mActivity, mFileCellBean.entity.getParentID(), new long[]{mFileCellBean.entity.getId()});
            }
            break;
            case FILE_ACTION_RENAME: {
                reName();
            }
            break;
            case FILE_ACTION_DELETE: {
                delete();
            }
            break;
        }

        // This closes only the sheet. Confirm and rename dialogs opened above are separate dialogs
        // and stay on screen.
        dismiss();
    }

    /**
     * With no transcript path, the editor opens directly. Otherwise the user is asked first, and
     * on confirm the editor opens with the extra true argument.
     */
    public final void toText() {
        if (TextUtils.isEmpty(mFileCellBean.entity.getTextPath())) {
            EditIndexActivity.startActivity(mActivity, mFileCellBean.entity.getId());
        } else {
            new TwoBtnDialog(mActivity)
                    .setMsg("该音频已转写文字，是否需要重新转写?")
                    .setLeftBtn("取消", (dialog, which) -> dialog.dismiss())
                    .setRightBtn("确认", (dialog, which) -> {
                        dialog.dismiss();
                        EditIndexActivity.startActivity(mActivity, mFileCellBean.entity.getId(), true);
                    }).show();
        }
    }


    /**
     * Asks for confirmation first. The message depends on whether the entry is a folder (type 1)
     * or a file.
     */
    public final void delete() {
        String msgIsFold = "您确认要删除文件夹?";
        String msgIsNotFold = "您确认要删除文件?";
        String msg = mFileCellBean.entity.getFileType() == 1 ? msgIsFold : msgIsNotFold;

        new TwoBtnDialog(mActivity).setMsg(msg).setLeftBtn("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setRightBtn("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The list that FolderDataSource.deleteFile returns is passed as is to
                // FolderManager.delete, and the dialog closes only after both calls return.
                List<FileCellBean> list = FolderDataSource.deleteFile(mFileCellBean, true);
                FolderManager.getInstance().delete(list, null);
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Fills in the current name with the cursor at its end, then checks the input when the user
     * confirms.
     */
    public final void reName() {
        String fileName = mFileCellBean.entity.getName();

        EditTextDialog editTextDialog = new EditTextDialog(mActivity);
        ClickIconEditText editText = (ClickIconEditText) editTextDialog.getEditText();
        editText.setText(fileName);
        editText.setSelection(fileName.length());

        // Only icon index 2 clears the field. Other icon indexes do nothing.
        editText.setOnIconClickListener((view, index) -> {
            if (index == 2) {
                editText.setText("");
            }
        });

        editTextDialog.setOnSureListener(view -> {
            // Blank input shows an error and keeps the dialog open. An accepted name is saved
            // untrimmed, so " a " keeps its spaces.
            if (RDStringUtils.isNotBlank(editText.getText().toString())) {
                String name = editText.getText().toString();
                // A name that matches any file from getAllFiles is rejected, and the dialog stays
                // open for another try.
                if (inList(name)) {
                    RDToastUtils.error("文件名称已被使用，请修改");
                } else {
                    // The new name is set on the shared entity and saved through FolderDataSource.
                    // It is then sent to FolderManager in a one-item list, and only then does the
                    // dialog close.
                    mFileCellBean.entity.setName(name);
                    FolderDataSource.updateFile(mFileCellBean);
                    List<FileCellBean> list = new ArrayList<>();
                    list.add(mFileCellBean);
                    FolderManager.getInstance().updateFile(list, null);
                    editTextDialog.dismiss();
                }

            } else {
                RDToastUtils.error("请输入文件名称");
            }
        });

        editTextDialog.setOnCanlceListener(view -> {
            editTextDialog.dismiss();
        });

        editTextDialog.setTile("重命名");
        editTextDialog.show();
    }

    /**
     * Exact, case-sensitive match against each name from FolderDataSource.getAllFiles. Null beans
     * are skipped, and an empty result returns false.
     */
    public final boolean inList(String fileName) {
        for (FileCellBean bean : FolderDataSource.getAllFiles()) {
            if (bean != null && fileName.equals(bean.entity.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Back press and outside taps close the sheet. The window is pinned to the bottom at full
     * width and content height, and those settings are skipped when there is no window.
     */
    public final void init() {
        setContentView(R.layout.dialog_folder_more_sheet);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

}
