/*
 * Binds the rows of the "mine" list. getItemViewType returns each bean's cellType, and
 * onCreateViewHolder maps that value to a layout. Binding fills the icon and name from toolsBean
 * for type 0 and the name from cellBean for type 2. Every row, including separators, reports
 * clicks to the listener with the adapter position at the time of the tap.
 */
package com.almefen.translate.business.mine;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.almefen.translate.R;

import java.util.List;

/**
 * 我的页面列表：cellType 0 功能格，1 分隔条，2 列表行
 * Every row reports its taps; the listener decides which ones matter.
 */
public class MineAdapter extends RecyclerView.Adapter<MineAdapter.CellViewHolder> {

    public final Activity mActivity;
    public final List<MineCellBean> mDataList;
    public final OnItemClickListener mOnItemClickListener;

    public MineAdapter(Activity activity, List<MineCellBean> dataList, OnItemClickListener onItemClickListener) {
        mActivity = activity;
        mDataList = dataList;
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        return mDataList.get(position).cellType;
    }

    @NonNull
    @Override
    public CellViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 0 and 1 get their own layouts; any other value, not just 2, gets the list-row layout.
        int layout;
        if (viewType == 0) {
            layout = R.layout.cell_mine_tools;
        } else if (viewType == 1) {
            layout = R.layout.cell_mine_line;
        } else {
            layout = R.layout.cell_mine_item;
        }
        View view = LayoutInflater.from(mActivity).inflate(layout, parent, false);
        return new CellViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CellViewHolder holder, int position) {
        MineCellBean bean = mDataList.get(position);
        // The null checks let a bean of type 0 or 2 without its data bean keep whatever the
        // recycled views last showed.
        if (bean.cellType == 0 && bean.toolsBean != null) {
            holder.ivIcon.setImageResource(bean.toolsBean.iconRes);
            holder.tvName.setText(bean.toolsBean.name);
        } else if (bean.cellType == 2 && bean.cellBean != null) {
            holder.tvName.setText(bean.cellBean.name);
        }
        // The position is read when the tap happens, not when the row was bound, so it stays
        // correct after inserts or moves. It can be RecyclerView.NO_POSITION if the row is being
        // removed.
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return mDataList == null ? 0 : mDataList.size();
    }

    public static class CellViewHolder extends RecyclerView.ViewHolder {

        public final ImageView ivIcon;
        public final TextView tvName;

        public CellViewHolder(View itemView) {
            super(itemView);
            // Separator rows also look up these views; they are only read for types 0 and 2.
            ivIcon = itemView.findViewById(R.id.ivIcon);
            tvName = itemView.findViewById(R.id.tvName);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
