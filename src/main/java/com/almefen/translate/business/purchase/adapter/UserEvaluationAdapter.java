/*
 * Shows user evaluations in a RecyclerView, each row with a name, an avatar, the evaluation text
 * and a row of colored tag labels built in code. The adapter reads rows straight from the list it
 * was given. Its holder fills the inflated views and rebuilds the tags on every bind. A nested
 * decoration reserves a gap below each item and paints a divider into the gaps between laid-out
 * children.
 */
package com.almefen.translate.business.purchase.adapter;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.almefen.translate.R;
import com.almefen.translate.business.purchase.bean.EvaluationInfo;
import com.almefen.translate.business.translate.utils.UIUtils;

import java.util.List;

public class UserEvaluationAdapter extends RecyclerView.Adapter<UserEvaluationAdapter.UserEvaluationHolder> {
    /**
     * This is the caller's list itself, not a copy, and getItemCount reads it on every call, so it
     * must not be null and edits to it show on the next rebind.
     */
    public List<EvaluationInfo> mUserEvaluationLists;

    public UserEvaluationAdapter(List<EvaluationInfo> evaluationInfos) {
        mUserEvaluationLists = evaluationInfos;
    }


    @NonNull
    @Override
    public UserEvaluationHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. viewType is ignored
        // since all rows share one layout.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_evaluation, parent, false);
        return new UserEvaluationHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return mUserEvaluationLists.size();
    }

    @Override
    public void onBindViewHolder(@NonNull UserEvaluationHolder holder, int position) {
        EvaluationInfo evaluationInfo = mUserEvaluationLists.get(position);
        holder.bindData(evaluationInfo);
    }

    public class UserEvaluationHolder extends RecyclerView.ViewHolder {
        public TextView mItemUserName;
        public ImageView mItemUserAvatar;
        public TextView mItemUserEvaluation;
        public LinearLayout mItemUserTags;

        public UserEvaluationHolder(@NonNull View itemView) {
            super(itemView);

            mItemUserName = itemView.findViewById(R.id.item_user_name);
            mItemUserAvatar = itemView.findViewById(R.id.item_user_avatar);
            mItemUserEvaluation = itemView.findViewById(R.id.item_user_evaluation);
            mItemUserTags = itemView.findViewById(R.id.item_user_tags);
        }

        public void bindData(EvaluationInfo evaluationInfo) {
            mItemUserName.setText(evaluationInfo.getUserName());

            mItemUserEvaluation.setText(evaluationInfo.getUserEvaluation());

            mItemUserAvatar.setImageResource(evaluationInfo.getUserAvatar());

            // 绑定评论标签
            mItemUserTags.removeAllViews();
            // bindTags only appends, so the removeAllViews call just above keeps a recycled holder
            // from showing the previous row's tags next to these. A null tag list throws here.
            bindTags(mItemUserTags, evaluationInfo.getmTagInfos());
        }

        /**
         * Builds one TextView per tag in list order, each with its own rounded GradientDrawable so
         * fill colors can differ. Color.parseColor throws IllegalArgumentException on a color
         * string it cannot parse.
         */
        public final void bindTags(LinearLayout viewGroup, List<EvaluationInfo.TagInfo> tagInfos) {
            for (int i = 0; i < tagInfos.size(); i++) {
                EvaluationInfo.TagInfo tagInfo = tagInfos.get(i);
                TextView tv = new TextView(viewGroup.getContext());
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                tv.setText(tagInfo.getTag());
                tv.setTextColor(Color.parseColor(tagInfo.getTextColor()));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Only tags after the first get the 14dp left gap, so the first sits flush at the
                // start and two tags get exactly one gap.
                if (i > 0) {
                    layoutParams.leftMargin = UIUtils.dip2px(viewGroup.getContext(), 14f);
                }
                tv.setPadding(UIUtils.dip2px(viewGroup.getContext(), 8.67f),
                        UIUtils.dip2px(viewGroup.getContext(), 2.67f),
                        UIUtils.dip2px(viewGroup.getContext(), 8.67f),
                        UIUtils.dip2px(viewGroup.getContext(), 2.67f));
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(Color.parseColor(tagInfo.getBgColor()));
                gradientDrawable.setCornerRadius(UIUtils.dip2px(viewGroup.getContext(), 10f));
                tv.setBackground(gradientDrawable);
                viewGroup.addView(tv, layoutParams);
            }
        }
    }


    /**
     * Margin and line width are in pixels and the color is a color int; the Paint is built lazily
     * from them on first draw.
     */
    public static class ItemDecoration extends RecyclerView.ItemDecoration {

        public int mMarginLeft;
        public int mLineWidth;
        public int mLineColor;
        public Paint mPaint;

        public ItemDecoration(int marginLeft, int lineWidth, int lineColor) {
            mMarginLeft = marginLeft;
            mLineWidth = lineWidth;
            mLineColor = lineColor;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // Every item, the last included, gets mLineWidth pixels of empty space below it and no
            // other offset.
            outRect.set(0, 0, 0, mLineWidth);
        }

        @Override
        public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int left = parent.getPaddingLeft() + mMarginLeft;
            int right = parent.getWidth() - parent.getPaddingRight();
            int count = parent.getChildCount();
            // Stops one short of the child count, so no line is painted below the last child
            // currently laid out, and with zero or one child nothing is drawn. Example: with
            // lineWidth 2, a child with bottom 100 and bottomMargin 0 gets a line from 100 to 102,
            // inside the gap getItemOffsets reserved.
            for (int i = 0; i < count - 1; i++) {
                View view = parent.getChildAt(i);
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
                int top = view.getBottom() + layoutParams.bottomMargin;
                int bottom = top + mLineWidth;
                initPaint();
                c.drawRect(left, top, right, bottom, mPaint);
            }
        }

        /**
         * The Paint is created once, so changing mLineWidth or mLineColor afterwards does not
         * reach an existing Paint.
         */
        public final void initPaint() {
            if (mPaint == null) {
                mPaint = new Paint();
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(mLineWidth);
                mPaint.setColor(mLineColor);
            }
        }
    }

}
