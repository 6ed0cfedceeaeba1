/*
 * Supplies the merge screen's RecyclerView with file rows built on FolderViewHolder, hiding the
 * more and share icons and showing a checkbox and the bean's selection index. Checkbox changes go
 * to the OnItemCheckedChangeListener with the row's bean, while row clicks go to the
 * ItemActionCallback passed to the constructor. It also owns one AudioPlayer for previews:
 * onVoiceClick plays at most one file at a time, tracked in mCurrentPlayCellBean. Either the
 * player's status messages or onStop clear the playing flag.
 */
package com.almefen.translate.business.main.folder.merge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.shuyu.waveview.AudioPlayer;
import com.almefen.translate.R;
import com.almefen.translate.api.folder.FileCellBean;
import com.almefen.translate.business.main.FolderViewHolder;

import java.util.List;

@SuppressLint("HandlerLeak")
public class FolderMergeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements FolderViewHolder.VoiceClickCallback {

    public final Activity mActivity;
    public final FolderViewHolder.ItemActionCallback mCallback;
    public List<FileCellBean> mCellList;

    /**
     * One player shared by all rows; starting a new preview pauses it first.
     */
    public final AudioPlayer mAudioPlayer;
    public OnItemCheckedChangeListener mOnItemCheckedChangeListener;
    /**
     * The bean currently playing, or null; cleared when playback ends or the screen stops.
     */
    public FileCellBean mCurrentPlayCellBean;

    public FolderMergeAdapter(Activity activity, List<FileCellBean> cellList, FolderViewHolder.ItemActionCallback callback) {
        this.mActivity = activity;
        this.mCellList = cellList;
        this.mCallback = callback;
        // Created without a looper, so it uses the constructing thread's looper, which is the main
        // thread when built from the activity's initView.
        Handler handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int status = msg.what;
                // Either of the two status codes checked here ends the preview: the playing bean's
                // flag is reset and the rows are rebound.
                if (status == -28 || status == 0) {
                    if (mCurrentPlayCellBean != null) {
                        mCurrentPlayCellBean.isPlaying = false;
                        notifyDataSetChanged();
                        mCurrentPlayCellBean = null;
                    }
                }
            }
        };
        mAudioPlayer = new AudioPlayer(activity, handler);
    }

    /**
     * Keeps the given list reference without copying it, then rebinds every row.
     */
    public void updateData(List<FileCellBean> cellList) {
        this.mCellList = cellList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.cell_folder, parent, false);
        FolderViewHolder vh = new FolderViewHolder(mActivity, view, mCallback);
        vh.setVoiceClickCallback(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FolderViewHolder vh = (FolderViewHolder) holder;
        FileCellBean cellBean = mCellList.get(position);
        vh.onBindFolderData(position, cellBean);
        vh.ivMore.setVisibility(View.GONE);
        vh.ivShare.setVisibility(View.GONE);
        vh.checkBox.setVisibility(View.VISIBLE);
        // Setting the state before replacing the listener fires the recycled holder's previous
        // listener with its old bean; the activity ignores that call because the change is not a
        // press.
        vh.checkBox.setChecked(cellBean.isChecked);
        vh.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mOnItemCheckedChangeListener != null) {
                    mOnItemCheckedChangeListener.onItemCheckedChanged(buttonView, isChecked, cellBean);
                }
            }
        });
        // 给一个 index
        int index = cellBean.index;
        // An index of 0 means unselected and hides the badge; selected beans show their 1-based
        // merge position.
        if (index > 0) {
            vh.tvFolderIndex.setText(String.valueOf(index));
            vh.tvFolderIndex.setVisibility(View.VISIBLE);
        } else {
            vh.tvFolderIndex.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Handles the null list the adapter can be constructed with.
        return mCellList == null ? 0 : mCellList.size();
    }

    @Override
    public void onVoiceClick(int position, FileCellBean cellBean) {
        // Pausing first stops any earlier preview. Beans are matched by entity id: the matching
        // bean is toggled and every other bean is marked stopped.
        mAudioPlayer.pause();
        for (FileCellBean bean : mCellList) {
            if (bean.entity.getId().equals(cellBean.entity.getId())) {
                bean.isPlaying = !bean.isPlaying;
                // Only a bean toggled on starts playback; tapping the playing row again leaves the
                // player paused and that bean stopped.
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

    public void onStop() {
        // Called from the activity's onStop; pauses and clears state only when something is
        // playing.
        if (mCurrentPlayCellBean != null) {
            mCurrentPlayCellBean.isPlaying = false;
            mAudioPlayer.pause();
            notifyDataSetChanged();
            mCurrentPlayCellBean = null;
        }
    }

    public void setOnItemCheckedChangeListener(OnItemCheckedChangeListener listener) {
        this.mOnItemCheckedChangeListener = listener;
    }

    public interface OnItemCheckedChangeListener {
        void onItemCheckedChanged(CompoundButton buttonView, boolean isChecked, FileCellBean cellBean);
    }
}
