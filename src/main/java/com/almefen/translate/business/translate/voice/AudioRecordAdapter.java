/*
 * Shows each saved voice translation as a chat bubble in a RecyclerView, on the left or right
 * according to the record's whichSide, and lets the user hear the translated text. The adapter
 * holds the activity's list by reference, so the activity adds or clears records itself and then
 * calls notifyDataSetChanged. Tapping a bubble's play icon stops the view that played last, then
 * either plays the cached speakUrl or synthesizes speech and hands the returned path back to the
 * activity to store. mPrePlayingView is the only playback state kept here, and stopPreVoice lets
 * the activity silence it.
 */
package com.almefen.translate.business.translate.voice;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.almefen.translate.R;
import com.almefen.translate.business.translate.api.YoudaoTTSApi;
import com.almefen.translate.business.translate.api.entity.AudioRecord;
import com.almefen.translate.business.translate.network.INetworkCallback;
import com.almefen.translate.business.translate.view.PlayVoiceView;

import java.util.List;

public class AudioRecordAdapter extends RecyclerView.Adapter<AudioRecordAdapter.ViewHolder> {
    public VoiceTranslateActivity mActivity;
    public List<AudioRecord> audioRecordList;
    public PlayVoiceView mPrePlayingView; //前一个正在播放的view

    public AudioRecordAdapter(VoiceTranslateActivity activity, List<AudioRecord> audioRecords) {
        this.mActivity = activity;
        audioRecordList = audioRecords;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;

        // viewType is the record's whichSide: 1 inflates the left bubble and 2 the right one; any
        // other value leaves view null.
        if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_voice_translate_left_item, parent, false);
        } else if (viewType == 2) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_voice_translate_right_item, parent, false);
        }

        ViewHolder holder = new ViewHolder(view);

        //加载图片
        if (viewType == 1) {
            holder.playVoiceView.setDefaultResource(R.mipmap.icon_white_voice);
        } else {
            holder.playVoiceView.setDefaultResource(R.mipmap.icon_grey_voice);
        }
        holder.playVoiceView.setImageAnimationDrawable(R.drawable.anim_play_voice_gray);

        // The previous view is stopped before the recording check, so a tap during recording still
        // silences playback but starts nothing new.
        holder.playVoiceView.setOnClickListener((v)->{
            if (mPrePlayingView != null) {
                mPrePlayingView.stop();
            }

            if (mActivity.isRecording()) {
                return ;
            }

            // The position is read at click time rather than captured here, because one holder is
            // rebound to different rows as the list scrolls.
            int position = holder.getAdapterPosition();
            AudioRecord record = audioRecordList.get(position);

            // With no cached audio, the translated text and its language go to TTS; on success the
            // activity stores the returned path so later taps play it directly, and a failure is
            // ignored.
            if (TextUtils.isEmpty(record.speakUrl)) {
                holder.playVoiceView.play(record.toRecord, YoudaoTTSApi.convertLanguage(record.toLanguage), new INetworkCallback() {
                    @Override
                    public void onSuccess(String result) {
                        mActivity.setSpeakUrl(record, result);
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
            } else {
                holder.playVoiceView.play(record.speakUrl);
            }

            mPrePlayingView = holder.playVoiceView;
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AudioRecord record = audioRecordList.get(position);
        // Shows the first character of the source text; an empty source gives an empty label
        // instead of calling substring on it.
        holder.firstChar.setText(record.fromRecord.isEmpty() ? "" : record.fromRecord.substring(0, 1));

        holder.fromRecord.setText(record.fromRecord);
        holder.toRecord.setText(record.toRecord);

        // A recycled holder may still show the previous row's playing state, so it is reset on
        // every bind. INVISIBLE rather than GONE keeps the bubble's layout when the target
        // language cannot be read aloud.
        holder.playVoiceView.reset();
        if (YoudaoTTSApi.canRead(record.toLanguage)) {
            holder.playVoiceView.setVisibility(View.VISIBLE);
        } else {
            holder.playVoiceView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        AudioRecord record = audioRecordList.get(position);
        return record.whichSide;
    }

    @Override
    public int getItemCount() {
        return audioRecordList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView firstChar;
        public TextView fromRecord;
        public TextView toRecord;
        public PlayVoiceView playVoiceView;

        public ViewHolder(View view) {
            super(view);
            firstChar = view.findViewById(R.id.first_char);
            fromRecord = view.findViewById(R.id.from_record);
            toRecord = view.findViewById(R.id.to_record);
            playVoiceView = view.findViewById(R.id.read_icon);
        }
    }

    /**
     * Lets the activity stop the last played bubble before it records or leaves the screen.
     */
    public void stopPreVoice() {
        if (mPrePlayingView != null) {
            mPrePlayingView.stop();
        }
    }
}
