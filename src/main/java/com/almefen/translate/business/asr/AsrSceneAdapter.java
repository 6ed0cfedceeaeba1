/*
 * Lists the scenes and highlights the one whose id equals mSelectedID, which starts as the
 * listener's current scene. A tap changes mSelectedID and reports the position and scene id so the
 * listener can swap the language list; getSceneID keeps the confirmed scene while mSelectedID is
 * only the tapped one. SceneHolder is also used by the language adapter, so its layout must keep a
 * view with id textView.
 */
package com.almefen.translate.business.asr;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.almefen.translate.R;
import com.almefen.translate.api.asr.AsrSceneEntry;

import java.util.List;

/**
 * 识别场景列表。点选后高亮该场景并通知sceneChanged，语言列表随之切换
 */
public class AsrSceneAdapter extends RecyclerView.Adapter<AsrSceneAdapter.SceneHolder> {

    public interface OnSelectedListener {
        void sceneChanged(int position, int sceneID);

        /**
         * 当前已确定的场景
         */
        int getSceneID();
    }

    public List<AsrSceneEntry> mList;
    public OnSelectedListener mListener;
    /**
     * 点选中的场景，未点选时为当前已确定的场景
     */
    public int mSelectedID;

    public AsrSceneAdapter(List<AsrSceneEntry> list, OnSelectedListener listener) {
        mList = list;
        mListener = listener;
        // getSceneID is called in the constructor, so the listener must already answer correctly;
        // a null listener throws here.
        mSelectedID = listener.getSceneID();
    }

    @NonNull
    @Override
    public SceneHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_asr_scene, parent, false);
        return new SceneHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SceneHolder holder, int position) {
        AsrSceneEntry entry = mList.get(position);
        holder.textView.setText(entry.name);
        boolean selected = entry.id == mSelectedID;
        holder.textView.setSelected(selected);
        holder.textView.setTextColor(ContextCompat.getColor(holder.textView.getContext(),
                selected ? R.color.color_main : R.color.color_text));
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            // Selection is by id, not position; rows already drawn change highlight only when
            // something notifies the adapter.
            mSelectedID = mList.get(pos).id;
            mListener.sceneChanged(pos, mSelectedID);
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public static class SceneHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public SceneHolder(@NonNull View itemView) {
            super(itemView);
            // findViewById gives null if the inflated layout lacks textView, and binding would
            // then throw.
            textView = itemView.findViewById(R.id.textView);
        }
    }
}
