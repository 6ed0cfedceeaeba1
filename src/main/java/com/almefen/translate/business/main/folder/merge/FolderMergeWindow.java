/*
 * Shows a popup holding a vertical list of FileCellBean rows whose touch gestures are handled by
 * ItemTouchCallBack through an ItemTouchHelper, and whose delete icons report to an
 * OnItemDeleteCallback. The window and its ItemAdapter share one list reference, and updateData
 * swaps it in both places. After a move is applied to that list, the caller uses notifyDataMove to
 * animate the move and refresh the two affected index labels. Tapping the top view dismisses the
 * window.
 */
package com.almefen.translate.business.main.folder.merge;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.almefen.translate.R;
import com.almefen.translate.api.folder.FileCellBean;
import com.almefen.translate.business.translate.utils.UIUtils;

import java.util.List;

public class FolderMergeWindow extends PopupWindow {

    public RecyclerView recyclerView;
    public ItemAdapter mAdapter;

    /**
     * Same list object the adapter binds from, and notifyDataMove reads index values from it, so
     * both must always point at the same list.
     */
    public List<FileCellBean> mFileCellBeanList;
    public ItemTouchCallBack mTouchCallBack;
    public OnItemDeleteCallback mDeleteCallback; // 删除回调

    public FolderMergeWindow(Context context, List<FileCellBean> dataList) {
        super(context);
        mFileCellBeanList = dataList;
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_folder_merge_pop_window, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Window height is the screen height minus the ds146 offset, so the popup leaves a strip
        // free at the top: for example 2000 px minus 300 px gives 1700 px.
        int screenHeight = UIUtils.getScreenHeight(context);
        int topHeight = context.getResources().getDimensionPixelOffset(R.dimen.ds146);
        int windowHeight = screenHeight - topHeight;
        setHeight(windowHeight);
        BitmapDrawable windowBgDrawable = new BitmapDrawable(context.getResources(),
            BitmapFactory.decodeResource(context.getResources(), R.color.transparent));
        setBackgroundDrawable(windowBgDrawable);
        // Focusable plus outside-touchable lets the popup take key input and close on a touch
        // outside its bounds.
        setFocusable(true);
        setOutsideTouchable(true);
        initView(context, contentView);
    }

    /**
     * The callback must exist before the ItemTouchHelper wraps it, and setOnItemTouchListener
     * depends on mTouchCallBack, so that setter only works after this has run from the
     * constructor.
     */
    public final void initView(Context context, View contentView) {
        mTouchCallBack = new ItemTouchCallBack();
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(mTouchCallBack);
        recyclerView = contentView.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new ItemAdapter(context, mFileCellBeanList);
        recyclerView.setAdapter(mAdapter);
        // Attached after the adapter is set, so gestures act on rows that are already bound.
        itemTouchHelper.attachToRecyclerView(recyclerView);
        contentView.findViewById(R.id.viewTop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Replaces the list in both the window and the adapter so later binds and notifyDataMove read
     * the same data, then rebinds every row.
     */
    public void updateData(List<FileCellBean> dataList) {
        mFileCellBeanList = dataList;
        mAdapter.fileCellBeans = dataList;
        mAdapter.notifyDataSetChanged();
    }

    /**
     * notifyItemMoved only animates and does not rebind, so the two rows' index labels are set by
     * hand. The list must already be reordered, and both positions must have a laid-out holder,
     * since the lookups are used without a null check.
     */
    public void notifyDataMove(int fromPosition, int toPosition) {
        mAdapter.notifyItemMoved(fromPosition, toPosition);
        View fromView = recyclerView.findViewHolderForAdapterPosition(fromPosition).itemView;
        TextView tvIndexFrom = fromView.findViewById(R.id.tvIndex);
        tvIndexFrom.setText(String.valueOf(mFileCellBeanList.get(fromPosition).index));
        View toView = recyclerView.findViewHolderForAdapterPosition(toPosition).itemView;
        TextView tvIndexTo = toView.findViewById(R.id.tvIndex);
        tvIndexTo.setText(String.valueOf(mFileCellBeanList.get(toPosition).index));
    }

    /**
     * Forwards to the callback created in initView.
     */
    public void setOnItemTouchListener(ItemTouchCallBack.OnItemTouchListener onItemTouchListener) {
        mTouchCallBack.setOnItemTouchListener(onItemTouchListener);
    }

    /**
     * 设置删除回调
     */
    public void setDeleteCallback(OnItemDeleteCallback deleteCallback) {
        this.mDeleteCallback = deleteCallback;
    }

    /**
     * Non-static so its rows can reach the window's mDeleteCallback.
     */
    public class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public final Context context;
        public List<FileCellBean> fileCellBeans;

        public ItemAdapter(Context context, List<FileCellBean> fileCellBeans) {
            this.context = context;
            this.fileCellBeans = fileCellBeans;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.cell_folder_move_long_press, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            FileCellBean cellBean = fileCellBeans.get(position);
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            // Shows the bean's own index field, not the adapter position.
            viewHolder.tvIndex.setText(String.valueOf(cellBean.index));
            viewHolder.tvName.setText(cellBean.entity.getName());
            
            // The listener is set again on every bind, replacing the one left by a recycled row. A
            // dragged row is not bound again, so the position is read when the row is tapped.
            viewHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDeleteCallback != null) {
                        mDeleteCallback.onItemDelete(viewHolder.getAdapterPosition(), cellBean);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list gives zero rows instead of failing.
            return fileCellBeans == null ? 0 : fileCellBeans.size();
        }

        public class ItemViewHolder extends RecyclerView.ViewHolder {

            public TextView tvIndex;
            public ImageView ivDelete;
            public TextView tvName;

            public ItemViewHolder(View itemView) {
                super(itemView);
                tvIndex = itemView.findViewById(R.id.tvIndex);
                ivDelete = itemView.findViewById(R.id.ivDelete);
                tvName = itemView.findViewById(R.id.tvName);
            }
        }
    }

    /**
     * 删除回调接口
     */
    public interface OnItemDeleteCallback {
        void onItemDelete(int position, FileCellBean cellBean);
    }
}
