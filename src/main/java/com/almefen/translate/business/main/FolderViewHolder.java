/*
 * Shows one file or folder row in a RecyclerView list and forwards taps on it. The constructor
 * looks up the row's child views once. onBindFolderData then fills them from a FileCellBean on
 * each bind, choosing folder or audio styling by the entity's file type, and attaches new
 * listeners that capture the bound position and bean. Row taps go to the ItemActionCallback given
 * at construction, icon taps on non-folder rows go to the VoiceClickCallback set later, and the
 * more and share buttons open action sheets.
 */
package com.almefen.translate.business.main;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sellalin.kit.utils.common.RDDateUtils;
import com.sellalin.kit.utils.common.RDFileUtils;
import com.almefen.translate.R;
import com.almefen.translate.api.db.entity.FileEntity;
import com.almefen.translate.api.folder.FileCellBean;
import com.almefen.translate.business.main.folder.MoreActionSheet;
import com.almefen.translate.business.main.folder.ShareActionSheet;

public class FolderViewHolder extends RecyclerView.ViewHolder {


    /**
     * Receives taps on the whole row with the position and bean captured at bind time.
     */
    public interface ItemActionCallback {

        void onItemClick(int position, FileCellBean cellBean);
    }

    /**
     * Receives taps on the icon, only for rows whose entity is not a folder.
     */
    public interface VoiceClickCallback {

        void onVoiceClick(int position, FileCellBean cellBean);
    }

    public final Activity activity;

    public final ItemActionCallback mItemActionCallback;

    /**
     * Not final because it is set after construction through setVoiceClickCallback; while it is
     * null, icon taps do nothing.
     */
    public VoiceClickCallback mVoiceClickCallback;

    public final ImageView ivIcon;
    public final TextView tvTitle;
    public final TextView tvSubTitle;
    public final ImageView ivMore;
    public final ImageView ivShare;
    public final CheckBox checkBox;
    public final TextView tvFolderIndex;


    /**
     * mMoreSheet is created on first use and reused for every later bind of this holder, while
     * mShareSheet is replaced on each share tap.
     */
    public MoreActionSheet mMoreSheet;
    public ShareActionSheet mShareSheet;

    public FolderViewHolder(Activity activity, View itemView,
        ItemActionCallback callback) {
        super(itemView);
        this.activity = activity;
        this.mItemActionCallback = callback;
        ivIcon = itemView.findViewById(R.id.ivIcon);
        tvTitle = itemView.findViewById(R.id.tvTitle);
        tvSubTitle = itemView.findViewById(R.id.tvSubTitle);
        ivMore = itemView.findViewById(R.id.ivMore);
        ivShare = itemView.findViewById(R.id.ivShare);
        checkBox = itemView.findViewById(R.id.checkbox);
        tvFolderIndex = itemView.findViewById(R.id.tvFolderIndex);
    }


    /**
     * A null bean or entity returns before anything is set, so the views keep whatever a previous
     * bind left in them, listeners included.
     */
    public void onBindFolderData(int position, FileCellBean cellBean) {
        if (cellBean == null || cellBean.entity == null) {
            return;
        }
        FileEntity entity = cellBean.entity;
        tvTitle.setText(entity.getName());
        // file type 1 is a folder
        if (entity.getFileType() == 1) {
            // Folder rows show only the update time and hide the share button.
            ivIcon.setImageResource(R.mipmap.icon_folder);
            tvSubTitle.setText(RDDateUtils.formatTime(entity.getUpdateTime(), "MM/dd HH:mm"));
            tvTitle.setTextColor(activity.getResources().getColor(R.color.color_text));
            tvSubTitle.setTextColor(activity.getResources().getColor(R.color.color_sub_text));
            ivMore.setVisibility(View.VISIBLE);
            ivShare.setVisibility(View.GONE);
        } else {
            // The audio subtitle joins date (pattern MM/dd HH:mm), formatted size and duration
            // with single spaces.
            String date = RDDateUtils.formatTime(entity.getUpdateTime(), "MM/dd HH:mm");
            String size = RDFileUtils.formatFileSize(entity.getFileSize());
            String during = RDDateUtils.secToTimeRetain(entity.getDuring());
            ivMore.setVisibility(View.VISIBLE);
            ivShare.setVisibility(View.VISIBLE);
            tvSubTitle.setText(String.format("%s %s %s", date, size, during));
            // Both branches set icon and both text colours because a recycled holder may still
            // show the previous row's playing highlight.
            if (cellBean.isPlaying) {
                ivIcon.setImageResource(R.mipmap.icon_audio_start);
                tvTitle.setTextColor(activity.getResources().getColor(R.color.color_main));
                tvSubTitle.setTextColor(activity.getResources().getColor(R.color.color_main));
            } else {
                ivIcon.setImageResource(R.mipmap.icon_audio_pause);
                tvTitle.setTextColor(activity.getResources().getColor(R.color.color_text));
                tvSubTitle.setTextColor(activity.getResources().getColor(R.color.color_sub_text));
            }
        }
        // Listeners are reassigned on every bind so they act on the current bean and position
        // rather than on whatever this holder showed before.
        ivMore.setOnClickListener(view -> onMoreClick(cellBean));

        ivShare.setOnClickListener(view -> {
            // recycled holders are rebound to other files, so the sheet is built for the current entity
            mShareSheet = new ShareActionSheet(activity, entity, null);
            mShareSheet.show();
        });

        itemView.setOnClickListener(view -> {
            if (mItemActionCallback != null) {
                mItemActionCallback.onItemClick(position, cellBean);
            }
        });

        ivIcon.setOnClickListener(view -> {
            // The file type is read again at tap time, and folder icons ignore the tap.
            if (cellBean.entity.getFileType() == 1) {
                return;
            }
            if (mVoiceClickCallback != null) {
                mVoiceClickCallback.onVoiceClick(position, cellBean);
            }
        });
    }

    // 更多功能
    public final void onMoreClick(FileCellBean cellBean) {
        // One sheet per holder, built lazily; the bean is passed at show time, so the reused sheet
        // always acts on the row tapped last.
        if (mMoreSheet == null) {
            mMoreSheet = new MoreActionSheet(activity);
        }
        mMoreSheet.show(cellBean);
    }

    public void setVoiceClickCallback(VoiceClickCallback callback) {
        this.mVoiceClickCallback = callback;
    }
}
