/*
 * Lists candidate audio files for the cut screens and plays a preview when a row's voice button is
 * tapped. One shared AudioPlayer serves every row. Each FileCellBean.isPlaying flag drives the
 * row's play state on rebinding. mCurrentPlayCellBean tracks the row that was last started. The
 * player reports to a handler, which clears that row's state, and onStop clears it as well.
 */
package com.almefen.translate.business.cut;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.shuyu.waveview.AudioPlayer;
import com.almefen.translate.R;
import com.almefen.translate.api.folder.FileCellBean;

import java.util.List;

@SuppressLint("HandlerLeak")
public class CutSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements CutSelectItemHolder.VoiceClickCallback {

    public final Activity mActivity;
    public final int mType;
    public final CutSelectItemHolder.ItemActionCallback mCallback;
    public List<FileCellBean> mCellList;
    public final AudioPlayer mAudioPlayer;
    /**
     * This is the bean whose playback was last started. It is reset to null when the player
     * reports an end or error, and when onStop runs.
     */
    public FileCellBean mCurrentPlayCellBean;

    public CutSelectAdapter(Activity activity, int type, List<FileCellBean> list, CutSelectItemHolder.ItemActionCallback callback) {
        mActivity = activity;
        mType = type;
        mCellList = list;
        mCallback = callback;

        // This handler uses the looper of the thread that builds the adapter, so the player's
        // messages are processed there and may touch adapter state.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // 播放出错或播放完成
                    case -28:
                    case 0:
                        // The list is refreshed before the reference is dropped, so the row shows
                        // its stopped state. If no row is playing, the message is ignored.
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

    // 更新列表数据并刷新UI
    public void updateData(List<FileCellBean> list) {
        mCellList = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mActivity).inflate(R.layout.cell_cut_select, parent, false);
        CutSelectItemHolder itemHolder = new CutSelectItemHolder(mActivity, itemView, mType, mCallback);
        itemHolder.setVoiceClickCallback(this);
        return itemHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CutSelectItemHolder itemHolder = (CutSelectItemHolder) holder;
        itemHolder.onBindFolderData(position, mCellList.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty rather than throwing.
        return mCellList == null ? 0 : mCellList.size();
    }

    /**
     * Playback always pauses first, then each bean is checked by entity id. The tapped item flips
     * its flag and every other item is cleared. For example, if A plays and B is tapped, A becomes
     * false while B becomes true and starts. Tapping A again instead flips it to false, and it
     * stays paused. Beans that share an id with the tapped item all flip together.
     */
    @Override
    public void onVoiceClick(int position, FileCellBean data) {
        mAudioPlayer.pause();
        for (FileCellBean cellBean : mCellList) {
            if (cellBean.entity.getId().equals(data.entity.getId())) {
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
        notifyDataSetChanged();
    }

    /**
     * Does nothing unless a preview was started and has not already been cleared. Otherwise it
     * pauses the player and resets that row.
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
