/*
 * Lists the languages of one scene, reusing the scene list's row layout and holder, and shows the
 * checked flag stored on each entry. A tap clears the checked flag on every language of every
 * scene in AsrSceneData, sets it on the tapped entry and reports the owning scene, the row
 * position and the language id. Since the flag lives on the shared static entries, the mark
 * outlasts the adapter and shows again when a list is rebuilt.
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
 * 识别语言列表。点选后标记该语言并通知languageChanged(所属场景id, 位置, 语言id)
 */
public class AsrLanguageAdapter extends RecyclerView.Adapter<AsrSceneAdapter.SceneHolder> {

    public interface OnSelectedListener {
        void languageChanged(int sceneID, int position, int languageID);
    }

    public List<AsrSceneEntry> mList;
    public OnSelectedListener mListener;

    public AsrLanguageAdapter(List<AsrSceneEntry> list, OnSelectedListener listener) {
        mList = list;
        mListener = listener;
    }

    @NonNull
    @Override
    public AsrSceneAdapter.SceneHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_asr_scene, parent, false);
        return new AsrSceneAdapter.SceneHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AsrSceneAdapter.SceneHolder holder, int position) {
        AsrSceneEntry entry = mList.get(position);
        holder.textView.setText(entry.name);
        holder.textView.setSelected(entry.checked);
        holder.textView.setTextColor(ContextCompat.getColor(holder.textView.getContext(),
                entry.checked ? R.color.color_main : R.color.color_text));
        holder.itemView.setOnClickListener(v -> {
            // The position captured at bind time can be stale, so the current adapter position is
            // read at click time; NO_POSITION means the row is on its way out.
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            AsrSceneEntry chosen = mList.get(pos);
            // only one language is chosen across all scenes
            for (List<AsrSceneEntry> languages : AsrSceneData.sceneLanguageMap.values()) {
                for (AsrSceneEntry language : languages) {
                    language.checked = false;
                }
            }
            chosen.checked = true;
            // Nothing here notifies the adapter, so rows bound earlier keep their old highlight
            // until the list is refreshed.
            mListener.languageChanged(AsrSceneData.sceneOf(chosen), pos, chosen.id);
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
