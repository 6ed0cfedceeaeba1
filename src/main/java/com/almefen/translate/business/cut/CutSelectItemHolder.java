/*
 * Binds one FileCellBean to a row showing its title, subtitle, icon, text colours and the action
 * label for mType. Folders (file type 1) show a folder icon and only the date. Files show date,
 * size and duration, and use the main colour while isPlaying is set. A tap on the row goes to
 * ItemActionCallback. A tap on the icon goes to VoiceClickCallback, but only for files and only
 * once that callback has been set.
 */
package com.almefen.translate.business.cut;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sellalin.kit.utils.app.RDResourceUtils;
import com.sellalin.kit.utils.common.RDDateUtils;
import com.sellalin.kit.utils.common.RDFileUtils;
import com.almefen.translate.R;
import com.almefen.translate.api.db.entity.FileEntity;
import com.almefen.translate.api.folder.FileCellBean;

public class CutSelectItemHolder extends RecyclerView.ViewHolder {

    public final Activity activity;
    public final ImageView ivIcon;
    public final TextView tvTitle, tvSubTitle;
    public final TextView tvOperate;
    public final ItemActionCallback mItemActionCallback;
    public final int mType;
    public VoiceClickCallback mVoiceClickCallback;

    /**
     * The action label is always visible, and the title is limited to 20 ems. The views are looked
     * up once here and reused on every bind.
     */
    public CutSelectItemHolder(Activity activity, View itemView, int type, ItemActionCallback itemActionCallback) {
        super(itemView);
        this.activity = activity;
        mItemActionCallback = itemActionCallback;
        mType = type;

        ivIcon = itemView.findViewById(R.id.ivIcon);
        tvTitle = itemView.findViewById(R.id.tvTitle);
        tvTitle.setMaxEms(20);

        tvSubTitle = itemView.findViewById(R.id.tvSubTitle);
        tvOperate = itemView.findViewById(R.id.tvOperate);

        tvOperate.setVisibility(View.VISIBLE);
    }

    /**
     * If the bean or its entity is null, the method returns before anything is set. The views and
     * listeners then stay as the previous bind left them.
     */
    public void onBindFolderData(int position, FileCellBean fileCellBean) {
        if (fileCellBean == null || fileCellBean.entity == null) {
            return;
        }
        FileEntity fileEntity = fileCellBean.entity;
        tvTitle.setText(fileEntity.getName());

        // 1 表示文件夹
        if (fileEntity.getFileType() == 1) {
            ivIcon.setImageResource(R.mipmap.icon_folder);
            tvSubTitle.setText(RDDateUtils.formatTime(fileEntity.getUpdateTime(), "MM/dd HH:mm"));
            tvTitle.setTextColor(activity.getResources().getColor(R.color.color_text));
            tvSubTitle.setTextColor(activity.getResources().getColor(R.color.color_sub_text));
        } else {
            String time = RDDateUtils.formatTime(fileEntity.getUpdateTime(), "MM/dd HH:mm");
            String size = RDFileUtils.formatFileSize(fileEntity.getFileSize());
            String duration = RDDateUtils.secToTimeRetain(fileEntity.getDuring());
            // Joins the three parts with single spaces, as "date size duration". The date uses the
            // pattern "MM/dd HH:mm".
            tvSubTitle.setText(String.format("%s %s %s", time, size, duration));

            if (fileCellBean.isPlaying) {
                ivIcon.setImageResource(R.mipmap.icon_audio_start);
                tvTitle.setTextColor(activity.getResources().getColor(R.color.color_main));
                tvSubTitle.setTextColor(activity.getResources().getColor(R.color.color_main));
            } else {
                ivIcon.setImageResource(R.mipmap.icon_audio_pause);
                tvTitle.setTextColor(activity.getResources().getColor(R.color.color_text));
                tvSubTitle.setTextColor(activity.getResources().getColor(R.color.color_sub_text));
            }
        }

        // Listeners are set again on every bind. A recycled row therefore reports the position and
        // bean of its current item, not those of an earlier one.
        itemView.setOnClickListener(v -> {
            if (mItemActionCallback != null) {
                mItemActionCallback.onItemClick(position, fileCellBean);
            }
        });

        ivIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Icon taps on folders are ignored. Only file rows can reach the voice callback.
                if (fileCellBean.entity.getFileType() == 1) {
                    return;
                }

                if (mVoiceClickCallback != null) {
                    mVoiceClickCallback.onVoiceClick(position, fileCellBean);
                }
            }
        });

        int strId;
        switch (mType) {
            case 1:
                strId = R.string.go_to_split;
                break;
            case 2:
                strId = R.string.go_to_clip;
                break;
            case 3:
                strId = R.string.go_to_convert;
                break;
            default:
                // Any type other than 2 or 3 falls back to the split label, including unknown
                // values.
                strId = R.string.go_to_split;
        }
        tvOperate.setText(RDResourceUtils.getString(strId));
    }

    public interface ItemActionCallback {
        void onItemClick(int position, FileCellBean fileCellBean);
    }

    /**
     * Stays null until this is called. While it is null, icon taps on files do nothing.
     */
    public void setVoiceClickCallback(VoiceClickCallback voiceClickCallback) {
        mVoiceClickCallback = voiceClickCallback;
    }

    public interface VoiceClickCallback {
        void onVoiceClick(int position, FileCellBean fileCellBean);
    }
}
