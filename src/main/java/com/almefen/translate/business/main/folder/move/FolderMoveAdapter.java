/*
 * Flattens a map of FileCellBean lists into one list, with folders from key 1 first and then audio
 * entries from key 0, and shows each entry as a row. Entries with file type 1 get a folder icon,
 * the update time and full opacity. Every other entry gets the audio icon, a combined time, size
 * and duration subtitle, and half opacity. Row taps are forwarded to ItemActionCallback with the
 * position the row was bound at.
 */
package com.almefen.translate.business.main.folder.move;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sellalin.kit.utils.common.RDDateUtils;
import com.sellalin.kit.utils.common.RDFileUtils;
import com.almefen.translate.R;
import com.almefen.translate.api.db.entity.FileEntity;
import com.almefen.translate.api.folder.FileCellBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FolderMoveAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context mContext;
    /**
     * Final and reused: resetData clears and refills it, so the reference never changes.
     */
    public final List<FileCellBean> mCellList;
    public final ItemActionCallback mCallback;

    public FolderMoveAdapter(Context context, Map<Integer, List<FileCellBean>> datas, ItemActionCallback callback) {
        mCellList = new ArrayList<>();
        mContext = context;
        // Runs before mCallback is assigned, which is fine because resetData never touches the
        // callback.
        resetData(datas);
        mCallback = callback;
    }

    public void updateData(Map<Integer, List<FileCellBean>> datas) {
        resetData(datas);
        notifyDataSetChanged();
    }

    /**
     * A null map gives an empty list, and a missing key is skipped; keys other than 0 and 1 are
     * ignored. For example, {1: [A, B], 0: [C]} gives A, B, C.
     */
    public final void resetData(Map<Integer, List<FileCellBean>> datas) {
        mCellList.clear();
        if (datas == null) {
            return;
        }
        List<FileCellBean> folderBeans = datas.get(1);
        List<FileCellBean> audioBeans = datas.get(0);
        if (folderBeans != null) {
            mCellList.addAll(folderBeans);
        }
        if (audioBeans != null) {
            mCellList.addAll(audioBeans);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.cell_folder_move, parent, false);
        return new FolderViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FolderViewHolder viewHolder = (FolderViewHolder) holder;
        FileCellBean cellBean = mCellList.get(position);
        // Only rows with both a bean and an entity are filled in and given a click listener.
        if (cellBean != null && cellBean.entity != null) {
            FileEntity fileEntity = cellBean.entity;
            viewHolder.tvTitle.setText(fileEntity.getName());
            // File type 1 is shown as a folder, matching the map key that resetData places first.
            if (fileEntity.getFileType() == 1) {
                viewHolder.ivIcon.setImageResource(R.mipmap.icon_folder);
                String time = RDDateUtils.formatTime(fileEntity.getUpdateTime(), "MM/dd HH:mm");
                viewHolder.tvSubTitle.setText(time);
                viewHolder.itemView.setAlpha(1.0f);
            } else {
                // 设置声音控件状态
                viewHolder.ivIcon.setImageResource(R.mipmap.icon_audio_pause);
                String time = RDDateUtils.formatTime(fileEntity.getUpdateTime(), "MM/dd HH:mm");
                String size = RDFileUtils.formatFileSize(fileEntity.getFileSize());
                String fileTime = RDDateUtils.secToTimeRetain(fileEntity.getDuring());
                // Three parts joined by single spaces: date as MM/dd HH:mm, formatted size, then
                // duration.
                String subTitle = String.format("%s %s %s", time, size, fileTime);
                viewHolder.tvSubTitle.setText(subTitle);
                // Non-folder rows are dimmed to half opacity but still get the click listener
                // below.
                viewHolder.itemView.setAlpha(0.5f);
            }
            // The position is captured when the row is bound and passed as is to the callback.
            viewHolder.itemView.setOnClickListener(view -> {
                if (mCallback != null) {
                    mCallback.onItemClick(position, cellBean);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mCellList.size();
    }

    public static class FolderViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivIcon;
        public TextView tvTitle;
        public TextView tvSubTitle;

        public FolderViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.ivIcon);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvSubTitle = itemView.findViewById(R.id.tvSubTitle);
        }
    }

    public interface ItemActionCallback {
        void onItemClick(int position, FileCellBean cellBean);
    }

}
