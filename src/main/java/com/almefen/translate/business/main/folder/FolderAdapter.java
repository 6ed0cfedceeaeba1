/*
 * Shows one folder level as a flat list of rows, folders first and then files, built from a map
 * keyed 1 and 0. It plays a row's audio when that row's voice control is tapped. FolderViewHolder
 * rows report voice taps back through onVoiceClick, which toggles the isPlaying flag on the
 * matching bean and drives one shared AudioPlayer. A main-looper Handler given to the player
 * clears the playing row when the player posts either of two message codes. onStop lets the host
 * end playback when the screen is hidden or stopped.
 */
package com.almefen.translate.business.main.folder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class FolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements FolderViewHolder.VoiceClickCallback {

    /**
     * Rows in display order, refilled in place by resetData, so its size is what getItemCount
     * reports.
     */
    public final List<FileCellBean> mCellList = new ArrayList<>();
    public final Activity mActivity;
    public final FolderViewHolder.ItemActionCallback mCallback;
    public final AudioPlayer mAudioPlayer;
    /**
     * Bean whose audio was last started, or null when nothing is playing; the player handler and
     * onStop read it to reset that row's flag.
     */
    public FileCellBean mCurrentPlayCellBean;

    public FolderAdapter(Activity activity, Map<Integer, List<FileCellBean>> cellMap, FolderViewHolder.ItemActionCallback callback) {
        this.mActivity = activity;
        this.mCallback = callback;
        resetData(cellMap);

        // Built on the main looper so the player's messages change isPlaying and call
        // notifyDataSetChanged on the UI thread, whatever thread sends them.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Both codes end playback the same way: clear the flag, redraw every row,
                    // forget the bean; any other code is ignored.
                    case -28:
                    case 0:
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
     * A null map leaves the list empty. Key 1 entries are added before key 0 entries, e.g. {1:[A],
     * 0:[x,y]} yields [A, x, y]; the bean objects are the same ones held in the caller's lists.
     */
    public final void resetData(Map<Integer, List<FileCellBean>> cellMap) {
        mCellList.clear();
        if (cellMap == null) {
            return;
        }
        List<FileCellBean> folders = cellMap.get(1);
        List<FileCellBean> files = cellMap.get(0);
        if (folders != null) {
            mCellList.addAll(folders);
        }
        if (files != null) {
            mCellList.addAll(files);
        }
    }

    /**
     * Use this rather than resetData once the adapter is attached, since it also redraws.
     */
    public void updateData(Map<Integer, List<FileCellBean>> cellMap) {
        resetData(cellMap);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.cell_folder, parent, false);
        FolderViewHolder viewHolder = new FolderViewHolder(mActivity, view, mCallback);
        // Registers this adapter so voice taps in the row come back to onVoiceClick.
        viewHolder.setVoiceClickCallback(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FolderViewHolder viewHolder = (FolderViewHolder) holder;
        viewHolder.onBindFolderData(position, mCellList.get(position));
    }

    @Override
    public int getItemCount() {
        return mCellList.size();
    }

    @Override
    public void onVoiceClick(int position, FileCellBean cellBean) {
        // Pausing first means a second tap on the playing row stops it, and a tap on another row
        // switches tracks without overlapping audio.
        mAudioPlayer.pause();
        for (FileCellBean bean : mCellList) {
            // Beans are matched by entity id, so a bean passed from the holder counts even if it
            // is a different object; every other row is reset to not playing.
            if (bean.entity.getId().equals(cellBean.entity.getId())) {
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
     * Does nothing when nothing is playing; otherwise pauses, clears the flag and redraws.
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
