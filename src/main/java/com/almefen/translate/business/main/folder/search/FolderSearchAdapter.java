/*
 * Shows search results as folder rows and plays one file's audio at a time. Each row is a
 * FolderViewHolder that gets the activity's item callback, with this adapter as its voice
 * callback. A voice click pauses the player, flips the clicked file's isPlaying flag, clears the
 * flag on every other file, and starts the clicked file's path if its flag turned on. A Handler
 * given to AudioPlayer resets the playing file on message codes 0 and -28. onStop, called by the
 * activity, does the same reset.
 */
package com.almefen.translate.business.main.folder.search;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.shuyu.waveview.AudioPlayer;
import com.almefen.translate.R;
import com.almefen.translate.api.folder.FileCellBean;
import com.almefen.translate.business.main.FolderViewHolder;

import java.util.List;

@SuppressLint("HandlerLeak")
public class FolderSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements FolderViewHolder.VoiceClickCallback {

    private final Activity mActivity;
    private final FolderViewHolder.ItemActionCallback mCallback;
    private final AudioPlayer mAudioPlayer;
    private List<FileCellBean> mCellList;
    /**
     * The bean whose playback was last started. The handler and onStop set it back to null.
     */
    private FileCellBean mCurrentPlayCellBean;

    public FolderSearchAdapter(final Activity activity, List<FileCellBean> list, FolderViewHolder.ItemActionCallback callback) {
        mActivity = activity;
        mCellList = list;
        mCallback = callback;
        // The Handler is created on the constructing thread, the UI thread, so flag changes and
        // notifyDataSetChanged run there.
        Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // player status messages that end playback
                switch (msg.what) {
                    case -28:
                    case 0:
                        // The null check makes repeated end messages harmless once the bean has
                        // been reset.
                        if (mCurrentPlayCellBean != null) {
                            mCurrentPlayCellBean.isPlaying = false;
                            notifyDataSetChanged();
                            mCurrentPlayCellBean = null;
                        }
                        break;
                }
            }
        };
        mAudioPlayer = new AudioPlayer(activity, handler);
    }

    /**
     * Stores the caller's list reference as-is and redraws every row.
     */
    public void updateData(List<FileCellBean> list) {
        mCellList = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.cell_folder, parent, false);
        FolderViewHolder holder = new FolderViewHolder(mActivity, view, mCallback);
        holder.setVoiceClickCallback(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FolderViewHolder viewHolder = (FolderViewHolder) holder;
        viewHolder.onBindFolderData(position, mCellList.get(position));
        // Search rows always hide the more and share icons. This runs after onBindFolderData, so
        // it overrides whatever that method set.
        viewHolder.ivMore.setVisibility(View.GONE);
        viewHolder.ivShare.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, which covers the null list the activity passes before
        // its first search.
        return mCellList == null ? 0 : mCellList.size();
    }

    @Override
    public void onVoiceClick(int position, FileCellBean fileCellBean) {
        // Pausing first keeps two files from ever playing at once when the user switches files.
        mAudioPlayer.pause();
        for (FileCellBean bean : mCellList) {
            // Files are matched by entity id. Example: file A is playing and the user taps file C.
            // A is set to false, C flips to true and starts. Tapping C again flips it to false and
            // leaves the player paused.
            if (bean.entity.getId().equals(fileCellBean.entity.getId())) {
                bean.isPlaying = !bean.isPlaying;
                if (bean.isPlaying) {
                    mCurrentPlayCellBean = bean;
                    mAudioPlayer.setUrl(bean.entity.getPath());
                    mAudioPlayer.startPlay();
                }
            } else {
                bean.isPlaying = false;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Does nothing when no bean is marked playing. Otherwise it clears the flag, pauses the player
     * and redraws.
     */
    public void onStop() {
        if (mCurrentPlayCellBean != null) {
            mCurrentPlayCellBean.isPlaying = false;
            mAudioPlayer.pause();
            notifyDataSetChanged();
            mCurrentPlayCellBean = null;
        }
    }
}
