/*
 * Turns the activity's map into one flat list, with the key 1 entries first and then the key 0
 * entries. Each row is shown through a FolderViewHolder set up for selection, with more and share
 * hidden and a checkbox shown, and checkbox changes are forwarded to an
 * OnItemCheckedChangeListener. It also plays voice entries through a single AudioPlayer. Tapping
 * one entry sets isPlaying to false on every other bean, and the player's handler messages or
 * onStop clear the bean that is playing.
 */
package com.almefen.translate.business.main.folder.batch;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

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
public class FolderBatchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements FolderViewHolder.VoiceClickCallback {

    /**
     * Rebuilt in place by resetData. The activity reads its size to decide whether everything is
     * selected.
     */
    public final List<FileCellBean> mCellList = new ArrayList<>();
    public final Activity mActivity;
    public final FolderViewHolder.ItemActionCallback mCallback;

    public OnItemCheckedChangeListener mOnItemCheckedChangeListener;

    public final AudioPlayer mAudioPlayer;
    /**
     * The bean whose audio was started last. It is cleared when playback ends or when onStop runs.
     */
    public FileCellBean mCurrentPlayCellBean;

    public interface OnItemCheckedChangeListener {
        void onItemCheckedChanged(CompoundButton button, boolean isChecked, FileCellBean bean);
    }

    public FolderBatchAdapter(Activity activity, Map<Integer, List<FileCellBean>> data, FolderViewHolder.ItemActionCallback callback) {
        super();
        mActivity = activity;
        resetData(data);
        mCallback = callback;
        // Bound to the main looper, so the player's messages are handled on the UI thread, where
        // notifyDataSetChanged has to run.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // playback finished or failed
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

    public void updateData(Map<Integer, List<FileCellBean>> data) {
        resetData(data);
        notifyDataSetChanged();
    }

    public List<FileCellBean> getCellList() {
        return mCellList;
    }

    public final void resetData(Map<Integer, List<FileCellBean>> data) {
        mCellList.clear();
        if (data == null) {
            return;
        }
        // Key 1 comes first, key 0 next, and any other key is ignored. For example, {1:[A],
        // 0:[B,C]} gives [A,B,C], and a null map leaves the list empty.
        List<FileCellBean> directory = data.get(1);
        List<FileCellBean> file = data.get(0);
        if (null != directory) {
            mCellList.addAll(directory);
        }
        if (null != file) {
            mCellList.addAll(file);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.cell_folder, parent, false);
        FolderViewHolder viewHolder = new FolderViewHolder(mActivity, view, mCallback);
        viewHolder.setVoiceClickCallback(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FolderViewHolder viewHolder = (FolderViewHolder) holder;
        // The position indexes mCellList directly, so it must be called only with positions below
        // getItemCount.
        FileCellBean cellBean = mCellList.get(position);
        //这里设置checked状态时，会触发CheckBox的onCheckChanged事件回调
        viewHolder.onBindFolderData(position, cellBean);
        viewHolder.ivMore.setVisibility(View.GONE);
        viewHolder.ivShare.setVisibility(View.GONE);
        viewHolder.checkBox.setVisibility(View.VISIBLE);
        // On a recycled holder, this call still runs the listener from the holder's previous
        // binding, which points at the previously bound bean. The receiver's isPressed check is
        // what keeps that call from changing the selection.
        viewHolder.checkBox.setChecked(cellBean.isChecked);
        // The lambda captures this row's bean, so a later change of the box reports the bean bound
        // right now.
        viewHolder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (null != mOnItemCheckedChangeListener) {
                mOnItemCheckedChangeListener.onItemCheckedChanged(buttonView, isChecked, cellBean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mCellList == null ? 0 : mCellList.size();
    }

    @Override
    public void onVoiceClick(int position, FileCellBean bean) {
        //每次点击之前停止上一次音频播放
        mAudioPlayer.pause();
        for (FileCellBean cellBean : mCellList) {
            // Rows are matched by entity id, so every entity in the list needs a non-null id.
            if (cellBean.entity.getId().equals(bean.entity.getId())) {
                // Tapping the row that is already playing turns it off, and nothing new starts
                // because pause already ran. Tapping another row switches the old one off and
                // starts the new one.
                cellBean.isPlaying = !cellBean.isPlaying;
                if (cellBean.isPlaying) {
                    mCurrentPlayCellBean = cellBean;
                    mAudioPlayer.setUrl(cellBean.entity.getPath());
                    mAudioPlayer.startPlay();
                }
            } else {
                cellBean.isPlaying = false;
            }
        }
        // A full refresh is used because any row's playing state may have changed.
        notifyDataSetChanged();
    }

    public void onStop() {
        // Does nothing when nothing has been started. Otherwise it pauses the player and clears
        // the playing mark.
        if (mCurrentPlayCellBean != null) {
            mCurrentPlayCellBean.isPlaying = false;
            mAudioPlayer.pause();
            notifyDataSetChanged();
            mCurrentPlayCellBean = null;
        }
    }

    public void setOnItemCheckedChangeListener(OnItemCheckedChangeListener listener) {
        mOnItemCheckedChangeListener = listener;
    }
}
