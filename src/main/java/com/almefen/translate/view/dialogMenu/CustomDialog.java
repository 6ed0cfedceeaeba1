/*
 * Bottom menu dialog built entirely in code. Setters store the title, cancel text, orientation,
 * alignment and the items read from a menu resource, and show() assembles fresh views from those
 * values every time it runs. The result is a vertical column: an optional title row, a row or
 * column of item texts, and an optional grey gap with a cancel row. The window is then pinned
 * full-width to the bottom.
 */
package com.almefen.translate.view.dialogMenu;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;

import com.almefen.translate.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom dialog listing the items of a menu resource, with an optional title and a cancel row.
 * A tap on an item goes to the OnItemClickListener, which dismisses the dialog itself.
 * orientation takes LinearLayout.VERTICAL or HORIZONTAL; alignment places the item text:
 * 0 left, 1 right, 2 centre.
 */
public class CustomDialog extends Dialog {

    public String mTitle;
    public String mCancelStr;
    public int mOrientation = LinearLayout.VERTICAL;
    public int mAlignment = 2;
    /**
     * Refilled by each inflateMenu call and read by show(); the order follows the menu resource.
     */
    public final List<CustomItem> mItems = new ArrayList<>();
    public OnItemClickListener mOnItemClickListener;

    public CustomDialog(Context context) {
        super(context, R.style.BottomDialog);
    }

    public void title(String title) {
        mTitle = title;
    }

    public void setCancel(boolean isCancelOutside, String cancelStr) {
        // Outside-touch takes effect at once; cancelStr only matters the next time show() builds
        // the views.
        setCanceledOnTouchOutside(isCancelOutside);
        mCancelStr = cancelStr;
    }

    @SuppressLint("RestrictedApi")
    public void inflateMenu(int menuId, OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
        // MenuBuilder is a concrete Menu the inflater can fill without an activity's options menu;
        // RestrictedApi is suppressed because the class is library-internal.
        Menu menu = new MenuBuilder(getContext());
        new MenuInflater(getContext()).inflate(menuId, menu);
        // Clearing first makes a second call replace the items rather than append to them.
        mItems.clear();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            // String.valueOf turns a missing title into the text "null".
            mItems.add(new CustomItem(item.getItemId(), String.valueOf(item.getTitle())));
        }
    }

    public void orientation(int orientation) {
        mOrientation = orientation;
    }

    public void alignment(int alignment) {
        mAlignment = alignment;
    }

    @Override
    public void show() {
        Context context = getContext();
        // A new root is built on each call, so settings changed between shows take effect;
        // setContentView below replaces the earlier root.
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(context.getResources().getColor(R.color.white));
        if (!TextUtils.isEmpty(mTitle)) {
            // A null or empty title omits the row entirely.
            TextView tvTitle = newRow(mTitle, R.color.color_sub_text, Gravity.CENTER);
            root.addView(tvTitle, rowParams(LinearLayout.VERTICAL));
        }

        LinearLayout itemLayout = new LinearLayout(context);
        itemLayout.setOrientation(mOrientation);
        // Any alignment other than 0 or 1, such as 5, falls back to centre.
        int gravity = mAlignment == 0 ? Gravity.START | Gravity.CENTER_VERTICAL
                : mAlignment == 1 ? Gravity.END | Gravity.CENTER_VERTICAL : Gravity.CENTER;
        for (CustomItem item : mItems) {
            TextView tvItem = newRow(item.title, R.color.color_text, gravity);
            // A null listener makes the tap do nothing, and the dialog stays open.
            tvItem.setOnClickListener(v -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.click(item);
                }
            });
            // In horizontal mode each item gets zero width and weight 1, so three items each take
            // a third of the width.
            itemLayout.addView(tvItem, rowParams(mOrientation));
        }
        root.addView(itemLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        if (!TextUtils.isEmpty(mCancelStr)) {
            View line = new View(context);
            line.setBackgroundColor(context.getResources().getColor(R.color.color_f2f4f7));
            // An 8dp grey gap separates the items from the cancel row.
            root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(8)));
            TextView tvCancel = newRow(mCancelStr, R.color.color_text, Gravity.CENTER);
            tvCancel.setOnClickListener(v -> dismiss());
            root.addView(tvCancel, rowParams(LinearLayout.VERTICAL));
        }

        // Content and window size are set before super.show, so the dialog appears already laid
        // out at the bottom.
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // A MATCH_PARENT width overrides the narrower default window of the dialog theme.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        super.show();
    }

    public final TextView newRow(String text, int colorRes, int gravity) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setTextColor(getContext().getResources().getColor(colorRes));
        textView.setGravity(gravity);
        // Padding is horizontal only; the height comes from the fixed 52dp row params.
        textView.setPadding(dp(16), 0, dp(16), 0);
        return textView;
    }

    /**
     * Vertical rows fill the width; horizontal items share it equally.
     */
    public final LinearLayout.LayoutParams rowParams(int orientation) {
        if (orientation == LinearLayout.HORIZONTAL) {
            return new LinearLayout.LayoutParams(0, dp(52), 1);
        }
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(52));
    }

    public final int dp(float value) {
        // Converts dp to pixels and truncates; at display density 3.0, dp(52) gives 156.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }
}
