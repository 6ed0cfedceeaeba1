/*
 * Shows TextDemoBean.ItemData rows in a RecyclerView, each inflated from cell_text_demo with a
 * title, a body text and a select control. Tapping the select control passes the row position to
 * the supplied OnItemClickListener. Tapping elsewhere on the row toggles the body between two
 * lines and unlimited lines. The constructor keeps a reference to the list rather than copying it,
 * so the caller's list is the one shown.
 */
package com.almefen.translate.business.tts.demo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.almefen.translate.R;

import java.util.ArrayList;

public class TextDemoAdapter extends RecyclerView.Adapter<TextDemoAdapter.CellViewHolder> {

    public final Context mContext;
    /**
     * May be null; getItemCount then reports zero rows, so onBindViewHolder is never reached.
     */
    public final ArrayList<TextDemoBean.ItemData> mDataList;
    public OnItemClickListener onItemClickListener;

    public TextDemoAdapter(Context context, ArrayList<TextDemoBean.ItemData> dataList, OnItemClickListener onItemClickListener) {
        this.mContext = context;
        this.mDataList = dataList;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public CellViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.cell_text_demo, parent, false);
        return new CellViewHolder(view);
    }


    @Override
    public void onBindViewHolder(CellViewHolder holder, final int position) {
        final TextDemoBean.ItemData itemData = mDataList.get(position);
        // A null entry skips binding, so the holder keeps whatever texts and listeners it showed
        // before.
        if (itemData == null) {
            return;
        }

        holder.tvTitle.setText(itemData.name);
        holder.tvSubTitle.setText(itemData.content);

        holder.tvSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // position is the value captured at bind time; the fragment uses it to index
                    // the same list it handed to this adapter.
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A body capped at 2 lines becomes unlimited (Integer.MAX_VALUE), and any other
                // cap, including unlimited, goes back to 2. A fresh holder's starting cap comes
                // from the layout, so the layout decides what the first tap does.
                int maxLines = holder.tvSubTitle.getMaxLines();
                int line = 2;
                if (maxLines == line) {
                    line = Integer.MAX_VALUE;
                }
                holder.tvSubTitle.setMaxLines(line);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }


    /**
     * Finds the three text views once per inflated cell, so binding does no view lookups.
     */
    public static class CellViewHolder extends RecyclerView.ViewHolder {

        public final TextView tvTitle;
        public final TextView tvSubTitle;
        public final TextView tvSelect;

        public CellViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvSubTitle = itemView.findViewById(R.id.tvSubTitle);
            tvSelect = itemView.findViewById(R.id.tvSelect);
        }

    }
}
