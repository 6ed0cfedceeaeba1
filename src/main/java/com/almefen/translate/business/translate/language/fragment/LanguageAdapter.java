/*
 * Shows one flat list of CellBean rows, each drawn as a section header, a no-data placeholder or a
 * selectable language row according to the bean's cellType. The owning fragment swaps the whole
 * list through updateData when the search text changes. It hears about taps through
 * OnItemClickListener, which receives the list currently shown along with the tapped position.
 * Selection state lives in each bean's selected flag and is only drawn here.
 */
package com.almefen.translate.business.translate.language.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almefen.translate.R;

import java.util.List;

@SuppressLint("NonConstantResourceId")
public class LanguageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context mContext;
    /**
     * Not copied: the adapter reads, and the tap listener changes, the same list object the caller
     * handed in.
     */
    public List<CellBean> mCellBeanList;
    public OnItemClickListener mOnItemClickListener;

    public LanguageAdapter(Context context, List<CellBean> cellBeanList) {
        mContext = context;
        mCellBeanList = cellBeanList;
    }

    public void updateData(List<CellBean> cellBeanList) {
        mCellBeanList = cellBeanList;
        // Refreshes everything, because the new list can differ in length and content; no per-item
        // change events are worked out.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 0: section header, 2: no data, otherwise language content
        if (viewType == 0) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_language_section, parent, false);
            return new SectionViewHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_language_no_data, parent, false);
            return new NoDataViewHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_language_content, parent, false);
            return new ContentViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is read again from the bean, so the holder cast below matches what
        // onCreateViewHolder built for that type.
        int viewType = getItemViewType(position);

        if (viewType == 0) {
            ((SectionViewHolder) holder).textView.setText(mCellBeanList.get(position).section);
        } else if (viewType != 2) {
            ContentViewHolder viewHolder = (ContentViewHolder) holder;
            viewHolder.textView.setText(mCellBeanList.get(position).languageEntity.name);
            // Selected rows get the highlight color and a visible tag icon. Unselected rows are
            // reset explicitly, because a recycled holder may still show the previous row's state.
            if (mCellBeanList.get(position).selected) {
                viewHolder.textView.setTextColor(Color.parseColor("#3660FE"));
                viewHolder.ivTag.setVisibility(View.VISIBLE);
            } else {
                viewHolder.textView.setTextColor(Color.parseColor("#13192C"));
                viewHolder.ivTag.setVisibility(View.GONE);
            }

            // The listener captures the position at bind time. This stays correct because every
            // data change goes through notifyDataSetChanged, which rebinds all visible rows.
            viewHolder.rlContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, mCellBeanList, position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The bean's cellType is used as the view type unchanged, so 0 and 2 are special and every
        // other value, such as 1, gives a content row.
        return mCellBeanList.get(position).cellType;
    }

    @Override
    public int getItemCount() {
        return mCellBeanList.size();
    }

    public static class SectionViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.textView)
        public TextView textView;

        public SectionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class ContentViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.textView)
        public TextView textView;
        @BindView(R.id.rlContent)
        public RelativeLayout rlContent;
        @BindView(R.id.ivTag)
        public ImageView ivTag;

        public ContentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder with no bound fields; its placeholder layout is shown as is.
     */
    public static class NoDataViewHolder extends RecyclerView.ViewHolder {
        public NoDataViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, List<CellBean> cellBeanList, int position);
    }
}
