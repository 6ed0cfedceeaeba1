/*
 * Shows LocalFileEntity rows, each with a name, a subtitle of time, size and duration, and an
 * inline audio player toggled by its icon. mLastPlayViewHolder records the holder whose player was
 * started. The icon click, the player's finish callback, rebinding and stopLastVoicePlay all
 * update that record together with the player's visibility and icon. Row taps go to an optional
 * OnItemClickListener with the bound position, and setData swaps the list and redraws every row.
 */
package com.almefen.translate.business.afsr;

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
import com.almefen.translate.api.db.entity.LocalFileEntity;
import com.almefen.translate.view.AudioPlayerView;

import java.util.List;

public class AfsrAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * May be null, in which case getItemCount reports zero; the caller's list is stored as is, not
     * copied.
     */
    public List<LocalFileEntity> mFileList;
    public OnItemClickListener mOnItemClickListener;
    public final Context mContext;

    public AfsrAdapter(Context context, List<LocalFileEntity> list) {
        this.mContext = context;
        this.mFileList = list;
    }

    public void setData(List<LocalFileEntity> list) {
        this.mFileList = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The icon listener is attached once per holder rather than in onBindViewHolder. It
        // follows the holder across rebinds and works through mLastPlayViewHolder instead of a
        // position.
        ItemViewHolder itemViewHolder = new ItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.cell_afsr_folder, parent, false));
        itemViewHolder.ivIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Three cases: with nothing recorded, this row starts; tapping the recorded row
                // stops it; tapping another row stops the recorded one first, then starts this
                // one. The start icon marks the playing row and the pause icon marks an idle one.
                if (mLastPlayViewHolder == null) {
                    mLastPlayViewHolder = itemViewHolder;
                    itemViewHolder.apv.setVisibility(View.VISIBLE);
                    itemViewHolder.apv.startPlay();
                    itemViewHolder.ivIcon.setImageResource(R.mipmap.icon_audio_start);
                } else if (mLastPlayViewHolder == itemViewHolder) {
                    mLastPlayViewHolder.ivIcon.setImageResource(R.mipmap.icon_audio_pause);
                    mLastPlayViewHolder.apv.stopPlay();
                    mLastPlayViewHolder.apv.setVisibility(View.GONE);
                    mLastPlayViewHolder = null;
                } else {
                    mLastPlayViewHolder.apv.stopPlay();
                    mLastPlayViewHolder.apv.setVisibility(View.GONE);
                    mLastPlayViewHolder.ivIcon.setImageResource(R.mipmap.icon_audio_pause);
                    mLastPlayViewHolder = itemViewHolder;
                    mLastPlayViewHolder.apv.setVisibility(View.VISIBLE);
                    mLastPlayViewHolder.apv.startPlay();
                    itemViewHolder.ivIcon.setImageResource(R.mipmap.icon_audio_start);
                }
            }
        });
        return itemViewHolder;
    }

    /**
     * Compared by identity with holders; null means no row is recorded as playing.
     */
    public ItemViewHolder mLastPlayViewHolder;
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        LocalFileEntity fileEntity = mFileList.get(position);
        // A null entry returns early and leaves the recycled holder showing whatever it displayed
        // before.
        if (fileEntity == null) {return;}
        itemViewHolder.tvTitle.setText(fileEntity.getName());
        String date = RDDateUtils.formatTime(fileEntity.getUpdateTime(), "MM/dd HH:mm");
        String fileSize = RDFileUtils.formatFileSize(fileEntity.getFileSize());
        String during = RDDateUtils.secToTimeRetain(fileEntity.getDuring());
        // For example, an entry updated on 3 March at 14:05 starts with "03/03 14:05", followed by
        // the formatted size and duration, each separated by a single space.
        itemViewHolder.tvSubTitle.setText(String.format("%s %s %s", date, fileSize, during));
        itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, position);
                }
            }
        });

        // The player is initialised on every bind with this entry's path and during value, so a
        // recycled holder is pointed at the newly bound file.
        itemViewHolder.apv.initPlayer(fileEntity.getPath(), fileEntity.during, new AudioPlayerView.PlayerCallback() {
            @Override
            public void start() {

            }

            @Override
            public void seekTo() {

            }

            // Hides the player of the recorded playing row, resets this row's icon and clears
            // mLastPlayViewHolder, so the next tap plays again.
            @Override
            public void finish() {
                if (mLastPlayViewHolder != null) {
                    mLastPlayViewHolder.apv.setVisibility(View.GONE);
                    itemViewHolder.ivIcon.setImageResource(R.mipmap.icon_audio_pause);
                    mLastPlayViewHolder = null;
                }
            }

            @Override
            public void error() {

            }
        });
        // A recycled holder may still be the recorded playing one. The record is cleared and its
        // player stopped, so the new entry does not appear mid-playback.
        if (mLastPlayViewHolder == itemViewHolder) {
            mLastPlayViewHolder = null;
        }
        itemViewHolder.apv.stopPlay();
        itemViewHolder.apv.setVisibility(View.GONE);
        itemViewHolder.ivIcon.setImageResource(R.mipmap.icon_audio_pause);
    }

    @Override
    public int getItemCount() {
        return mFileList == null ? 0 : mFileList.size();
    }

    /**
     * Called when the list is hidden or stopped; it does nothing when no row is recorded.
     */
    public void stopLastVoicePlay() {
        if (mLastPlayViewHolder != null) {
            mLastPlayViewHolder.ivIcon.setImageResource(R.mipmap.icon_audio_pause);
            mLastPlayViewHolder.apv.stopPlay();
            mLastPlayViewHolder.apv.setVisibility(View.GONE);
            mLastPlayViewHolder = null;
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * The four child views are found once per inflated row, so binding does not search the layout
     * again.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public final TextView tvTitle;
        public final TextView tvSubTitle;
        public final AudioPlayerView apv;
        public final ImageView ivIcon;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvSubTitle = itemView.findViewById(R.id.tvSubTitle);
            apv = itemView.findViewById(R.id.apv);
            ivIcon = itemView.findViewById(R.id.ivIcon);
        }
    }
}
