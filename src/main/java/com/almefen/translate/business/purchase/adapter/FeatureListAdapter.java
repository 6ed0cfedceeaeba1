/*
 * Shows purchase-page features as an icon beside a name. The adapter keeps the icon size, text
 * size, spacing and optional fixed icon. Each holder applies the sizes once when it is created,
 * and bindData only swaps the image and the text. ItemDecoration adds a vertical gap above every
 * row except the first, reading the span count from a GridLayoutManager when one is used.
 */
package com.almefen.translate.business.purchase.adapter;

import android.graphics.Rect;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.almefen.translate.R;
import com.almefen.translate.business.purchase.bean.FeatureInfo;

import java.util.List;

/**
 * Feature cells of the purchase pages: an icon and the feature name. With a fixed icon (the
 * single page's check mark) every cell shows that icon instead of the feature's own.
 */
public class FeatureListAdapter extends RecyclerView.Adapter<FeatureListAdapter.FeatureHolder> {
    public List<FeatureInfo> mFeatureLists;
    public int mIconSize;
    public float mTextSize;
    /**
     * 0 means none, so each cell shows its own feature icon.
     */
    public int mFixedIcon;
    public int mSpacing;

    /**
     * iconSize and spacing (icon to text) in px, textSize in sp.
     */
    public FeatureListAdapter(List<FeatureInfo> featureInfos, int iconSize, float textSize, int spacing) {
        // Passes 0 as the fixed icon, so each cell shows its feature's own icon.
        this(featureInfos, iconSize, textSize, 0, spacing);
    }

    public FeatureListAdapter(List<FeatureInfo> featureInfos, int iconSize, float textSize, @DrawableRes int fixedIcon, int spacing) {
        mFeatureLists = featureInfos;
        mIconSize = iconSize;
        mTextSize = textSize;
        mFixedIcon = fixedIcon;
        mSpacing = spacing;
    }

    @NonNull
    @Override
    public FeatureHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feature_list, parent, false);
        return new FeatureHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // The list is not null-checked, so the caller must pass a non-null list.
        return mFeatureLists.size();
    }

    @Override
    public void onBindViewHolder(@NonNull FeatureHolder holder, int position) {
        holder.bindData(mFeatureLists.get(position));
    }

    /**
     * An inner class, not static, so the constructor can read the adapter's sizes. Sizes changed
     * on the adapter later reach only holders created afterwards.
     */
    public class FeatureHolder extends RecyclerView.ViewHolder {
        public ImageView mItemFeatureIcon;
        public TextView mItemFeatureName;

        public FeatureHolder(@NonNull View itemView) {
            super(itemView);
            mItemFeatureIcon = itemView.findViewById(R.id.item_feature_icon);
            mItemFeatureName = itemView.findViewById(R.id.item_feature_name);

            // The cast needs the icon's parent layout to give margin layout params; the
            // icon-to-text spacing is set as the icon's right margin.
            ViewGroup.MarginLayoutParams iconParams = (ViewGroup.MarginLayoutParams) mItemFeatureIcon.getLayoutParams();
            iconParams.width = mIconSize;
            iconParams.height = mIconSize;
            iconParams.rightMargin = mSpacing;
            mItemFeatureIcon.setLayoutParams(iconParams);
            // The text size is taken as sp, as the constructor's parameter is documented.
            mItemFeatureName.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
        }

        public void bindData(FeatureInfo featureInfo) {
            // A non-zero fixed icon overrides the feature's icon for every cell.
            mItemFeatureIcon.setImageResource(mFixedIcon != 0 ? mFixedIcon : featureInfo.getFeatureIcon());
            mItemFeatureName.setText(featureInfo.getFeatureName());
        }
    }

    /**
     * Vertical gap between the rows of the grid; the first row gets none.
     */
    public static class ItemDecoration extends RecyclerView.ItemDecoration {

        public int mSpace;

        public ItemDecoration(int space) {
            mSpace = space;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // A layout manager that is not a grid counts as one span, which makes it a plain list
            // where only position 0 gets no top gap.
            int spanCount = 1;
            if (parent.getLayoutManager() instanceof GridLayoutManager) {
                spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
            }
            int position = parent.getChildAdapterPosition(view);
            // Only the first spanCount positions form the first row. With 2 spans, positions 0 and
            // 1 get 0 and position 2 onward get mSpace. NO_POSITION (-1) also gets 0.
            outRect.set(0, position >= spanCount ? mSpace : 0, 0, 0);
        }
    }
}
