/*
 * Lets the user pick two to five audio files from FolderDataSource, put them in order, and
 * concatenate them into one new mp3. Checkbox taps and row clicks both go through processFileData.
 * It keeps mSelectedFileList in selection order, renumbers each bean's index through orderBy, and
 * refreshes the list and footer. The selected-files popup edits that same list by deletion or
 * drag, calling back into onItemDelete and onMove. Merging requires VIP status and runs
 * FFmpegHelper.concat on a worker thread. The result goes to mHandler, which registers the new
 * file and opens MainActivity.
 */
package com.almefen.translate.business.main.folder.merge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.sellalin.kit.components.RDBaseActivity;
import com.sellalin.kit.utils.app.toast.RDToastUtils;
import com.sellalin.kit.utils.common.RDDateUtils;
import com.sellalin.kit.utils.common.RDRandomUtils;
import com.almefen.translate.Const;
import com.almefen.translate.R;
import com.almefen.translate.api.ffmpeg.FFmpegHelper;
import com.almefen.translate.api.folder.FileCellBean;
import com.almefen.translate.api.folder.FolderManager;
import com.almefen.translate.business.main.FolderViewHolder;
import com.almefen.translate.business.main.MainActivity;
import com.almefen.translate.business.main.folder.FolderDataSource;
import com.almefen.translate.business.purchase.PurchaseActivity;
import com.almefen.translate.manager.UserManager;
import com.almefen.translate.view.LoadingWithProcessDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

@SuppressLint("NonConstantResourceId")
public class FolderMergeActivity extends RDBaseActivity implements FolderMergeAdapter.OnItemCheckedChangeListener, FolderViewHolder.ItemActionCallback, FolderMergeWindow.OnItemDeleteCallback, ItemTouchCallBack.OnItemTouchListener {

    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.llNoData)
    public LinearLayout llNoData;

    @BindView(R.id.btnMerge)
    public Button btnMerge;
    @BindView(R.id.tvSelected)
    public TextView tvSelected;
    @BindView(R.id.etSearch)
    public EditText etSearch;
    @BindView(R.id.ivOrientation)
    public ImageView ivOrientation;

    /**
     * Built in initView before initData fills mFileList, so it starts with a null list and shows
     * nothing until updateData hands it one.
     */
    public FolderMergeAdapter mAdapter;
    /**
     * Rows currently shown: either the full file list or the subset matching the search text.
     */
    public List<FileCellBean> mFileList;
    /**
     * Files chosen for merging, in merge order; each bean's index equals its position plus one,
     * and the click handlers cap the size at five.
     */
    public final List<FileCellBean> mSelectedFileList = new ArrayList<>();
    public LoadingWithProcessDialog mLoadingDialog;
    public FolderMergeWindow mMergeWindow;
    /**
     * Receives the worker thread's merge result on the main thread: what holds concat's return
     * value, where 0 counts as success and anything else as failure, and obj holds the output
     * path.
     */
    public final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissProcessLoading();
            if (msg.what == 0) {
                String path = (String) msg.obj;
                // A null data in the callback means the file could not be registered, which shows
                // the retry toast.
                FolderManager.getInstance().addFile(path, data -> {
                    // 切到main线程更新
                    new Handler(Looper.getMainLooper()).post(() -> {
                        if (data != null) {
                            FolderDataSource.addFile(data);
                            MainActivity.startActivity(FolderMergeActivity.this, 1);
                        } else {
                            showErrorToast("保存文件失败，请重试");
                        }
                    });
                });
            } else {
                RDToastUtils.error("音频合并失败，请重试");
            }
        }
    };

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, FolderMergeActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder_merge);
        setupImmersionBar(R.color.white);
        ButterKnife.bind(this);
        tvTitle.setText("音频合并");
        initView();
        initData();
    }

    public final void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new FolderMergeAdapter(this, mFileList, this);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemCheckedChangeListener(this);
    }

    public final void initData() {
        mFileList = FolderDataSource.getAllOnlyFiles();
        updateData();
    }

    /**
     * Swaps between the list and the empty placeholder, then always refreshes the footer, so the
     * button state and the count follow every selection change, even when the list stays
     * non-empty.
     */
    public final void updateData() {
        boolean hasCell = mFileList != null && !mFileList.isEmpty();
        if (!hasCell) {
            recyclerView.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);
            mAdapter.updateData(mFileList);
        }
        updateFooter();
    }

    @OnClick(R.id.ivBack)
    public void onBackClick() {
        finish();
    }

    public final boolean isVip() {
        return UserManager.getInstance().isVip();
    }

    @OnClick(R.id.btnMerge)
    public void onMergeClick() {
        // Non-VIP users are sent to the purchase screen with request code 1001; onActivityResult
        // restarts the merge when that screen returns result 1002.
        if (!isVip()) {
            PurchaseActivity.openPurchase(this, PurchaseActivity.OpenType.TYPE_OPTIONS, 1001, "merge");
            return;
        }
        showProcessLoading();
        new Thread(() -> {
            // The output name is the merge prefix, then the current date as yyyyMMdd, then six
            // random digits and .mp3, placed under Const.FILE_PATH.
            String path = Const.FILE_PATH + "合并" + RDDateUtils.formatDate(new Date(), "yyyyMMdd") + RDRandomUtils.getRandomNumbers(6) + ".mp3";
            // Reads mSelectedFileList in its current order, so the order set by dragging in the
            // popup decides the order of audio in the output.
            int res = FFmpegHelper.concat(mSelectedFileList, path);
            Message msg = Message.obtain();
            msg.what = res;
            msg.obj = path;
            // Hands the result and path to mHandler, which closes the progress dialog before
            // acting on them.
            mHandler.sendMessage(msg);
        }).start();
    }

    @OnClick(R.id.tvSelected)
    public void onSelectClick() {
        // 将已加入的文件展示给用户可重组
        if (mMergeWindow != null && mMergeWindow.isShowing()) {
            mMergeWindow.dismiss();
            updateOrientation(true);
            return;
        }
        // 更新ui
        updateOrientation(false);
        // 显示
        mMergeWindow = new FolderMergeWindow(this, mSelectedFileList);
        // A new window is built over the selected list on every tap, anchored at the top-left of
        // the decor view; its delete and drag events come back to this activity.
        mMergeWindow.showAtLocation(getWindow().getDecorView(), Gravity.START | Gravity.TOP, 0, 0);
        mMergeWindow.setDeleteCallback(this);
        mMergeWindow.setOnItemTouchListener(this);
        // Dismissal by any route, including onItemDelete emptying the list, restores the
        // closed-state arrow.
        mMergeWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                updateOrientation(true);
            }
        });
    }

    /**
     * true shows the upward arrow used while the popup is closed and false the downward arrow used
     * while it is open; either one turns gray when nothing is selected.
     */
    public void updateOrientation(boolean bottom) {
        if (bottom) {
            ivOrientation.setImageResource(mSelectedFileList.isEmpty() ? R.mipmap.icon_jiantou_up_gray : R.mipmap.icon_jiantou_up);
        } else {
            ivOrientation.setImageResource(mSelectedFileList.isEmpty() ? R.mipmap.icon_jiantou_down_gray : R.mipmap.icon_jiantou_down);
        }
    }

    public final void updateFooter() {
        int count = mSelectedFileList.size();
        // Merging needs at least two files, so with the five-file cap the button is enabled for
        // two to five.
        btnMerge.setEnabled(count >= 2);
        tvSelected.setText(String.format("查看已选(%s)", count));
        tvSelected.setTextColor(count > 0 ? getResources().getColor(R.color.color_main) : getResources().getColor(R.color.color_sub_text));
        updateOrientation(mMergeWindow == null || !mMergeWindow.isShowing());
    }

    @Override
    public void onItemCheckedChanged(CompoundButton buttonView, boolean isChecked, FileCellBean cellBean) {
        // Only user presses are handled. Programmatic setChecked calls from binding, from
        // onItemClick and from the cap rollback below also fire this listener, and would otherwise
        // be processed twice or with a recycled row's old bean.
        if (!buttonView.isPressed()) {
            return;
        }
        // The check comes before adding, so with five already chosen the box is reverted and the
        // selection stays unchanged.
        if (isChecked && mSelectedFileList.size() >= 5) {
            RDToastUtils.info("最多选5个");
            buttonView.setChecked(false);
            return;
        }
        cellBean.isChecked = isChecked;
        processFileData(cellBean);
    }

    @Override
    public void onItemClick(int position, FileCellBean cellBean) {
        // Unchecking is always allowed; checking is refused once five files are selected.
        if (!cellBean.isChecked && mSelectedFileList.size() >= 5) {
            RDToastUtils.info("最多选5个");
            return;
        }
        // Only a row with a bound holder is toggled; if none is found, the click changes neither
        // the bean nor the selection.
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        if (holder instanceof FolderViewHolder) {
            FolderViewHolder vh = (FolderViewHolder) holder;
            cellBean.isChecked = !cellBean.isChecked;
            // This setChecked fires the checkbox listener, but isPressed is false, so
            // onItemCheckedChanged ignores it and processing happens once, here.
            vh.checkBox.setChecked(cellBean.isChecked);
            processFileData(cellBean);
        }
    }

    /**
     * Appends a newly checked bean or removes an unchecked one, zeroing its index so its badge
     * hides, then renumbers and refreshes.
     */
    public final void processFileData(FileCellBean cellBean) {
        if (cellBean.isChecked) {
            mSelectedFileList.add(cellBean);
        } else {
            cellBean.index = 0;
            mSelectedFileList.remove(cellBean);
        }
        orderBy();
        updateData();
    }

    public final void orderBy() {
        // Renumbers from 1 by list position; for example, with A, B and C selected and B removed,
        // A keeps 1 and C moves from 3 to 2.
        for (int i = 0; i < mSelectedFileList.size(); i++) {
            FileCellBean cell = mSelectedFileList.get(i);
            cell.index = i + 1;
        }
    }

    @OnTextChanged(R.id.etSearch)
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String txt = s.toString();
        List<FileCellBean> fileList = FolderDataSource.getAllOnlyFiles();
        if (TextUtils.isEmpty(txt)) {
            mFileList = fileList;
            updateData();
            return;
        }
        List<FileCellBean> newList = new ArrayList<>();
        for (FileCellBean file : fileList) {
            if (file == null) {
                continue;
            }
            String name = file.entity.getName();
            if (name.contains(txt)) {
                newList.add(file);
            }
        }
        mFileList = newList;
        updateData();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops any preview playback when the screen leaves the foreground.
        if (mAdapter != null) {
            mAdapter.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        resetData();
    }

    /**
     * Clears the check flag and index on every selected bean, including those a search hides, and
     * on every non-null bean in mFileList, the list last shown, when the screen is destroyed.
     */
    public final void resetData() {
        for (FileCellBean cellBean : mSelectedFileList) {
            cellBean.isChecked = false;
            cellBean.index = 0;
        }
        if (mFileList == null) {
            return;
        }
        for (FileCellBean cellBean : mFileList) {
            if (cellBean == null) {
                continue;
            }
            cellBean.isChecked = false;
            cellBean.index = 0;
        }
    }

    @Override
    public void onItemDelete(int position, FileCellBean cellBean) {
        // Acts only while the popup is open, since the popup is where deletions come from.
        if (mMergeWindow != null && mMergeWindow.isShowing()) {
            if (cellBean == null) {
                return;
            }
            cellBean.isChecked = false;
            cellBean.index = 0;
            mSelectedFileList.remove(cellBean);
            orderBy();
            updateData();
            // An empty selection closes the popup, and its dismiss listener then resets the arrow.
            if (mSelectedFileList.size() > 0) {
                mMergeWindow.updateData(mSelectedFileList);
            } else {
                mMergeWindow.dismiss();
            }
        }
    }

    @Override
    public void onMove(int fromPosition, int toPosition) {
        if (mMergeWindow != null && mMergeWindow.isShowing()) {
            FileCellBean fromBean = mSelectedFileList.get(fromPosition);
            FileCellBean toBean = mSelectedFileList.get(toPosition);
            fromBean.index = toBean.index;

            // Moves the dragged bean by repeated adjacent swaps, shifting the beans between by
            // one; for example, [A,B,C] moved from 0 to 2 becomes [B,A,C], then [B,C,A].
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(mSelectedFileList, i, i + 1);
                }
            } else {
               for (int i = fromPosition; i > toPosition; i--) {
                   Collections.swap(mSelectedFileList, i, i - 1);
               }
            }
            // orderBy rewrites every index from the new positions, then both the main list and the
            // popup are refreshed.
            orderBy();
            updateData();
            mMergeWindow.notifyDataMove(fromPosition, toPosition);
        }
    }

    public void showProcessLoading() {
        // Created on first use and reused; a call while it is already showing does nothing, so
        // repeated merge taps do not open more dialogs.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingWithProcessDialog(this);
        }
        if (mLoadingDialog.isShowing()) {
            return;
        }
        mLoadingDialog.setProcessTips("音频合并中，请耐心等候");
        mLoadingDialog.show();
    }

    public void dismissProcessLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the purchase flow started by onMergeClick with 1001 is handled; result 1002 retries
        // the merge, which checks VIP status again.
        if (requestCode == 1001 && resultCode == 1002) {
            onMergeClick();
        }
    }
}
