/*
 * EditText that turns a finger lift over one of its compound drawables into a callback instead of
 * normal text handling. On ACTION_UP it hit-tests the drawables in the order left, right, top,
 * bottom, and the first match consumes the event. Every other touch goes to the normal EditText
 * handling.
 */
package com.almefen.translate.view.edittext;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An EditText whose compound drawables can be tapped. The listener gets the drawable's index as
 * getCompoundDrawables orders them: 0 left, 1 top, 2 right, 3 bottom.
 */
public class ClickIconEditText extends AppCompatEditText {

    private OnIconClickListener mOnIconClickListener;

    public ClickIconEditText(Context context) {
        super(context);
    }

    public ClickIconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickIconEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnIconClickListener(OnIconClickListener listener) {
        mOnIconClickListener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the lift is tested, so a press that starts elsewhere and ends on an icon still
        // counts; with no listener, the icons behave as ordinary text area.
        if (event.getAction() == MotionEvent.ACTION_UP && mOnIconClickListener != null) {
            int index = iconAt(event.getX(), event.getY());
            if (index >= 0) {
                mOnIconClickListener.onIconClick(this, index);
                // Returning true here skips super, so the EditText's own handling of this lift
                // does not run.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    private int iconAt(float x, float y) {
        Drawable[] drawables = getCompoundDrawables();
        // The left zone spans the full height, from the view's edge to padding plus icon width;
        // with padding 10 and an icon 48 wide, it covers x up to 58.
        if (drawables[0] != null && x <= getPaddingLeft() + drawables[0].getBounds().width()) {
            return 0;
        }
        // Mirrors the left side, measured inward from the right edge; x is in view coordinates.
        if (drawables[2] != null && x >= getWidth() - getPaddingRight() - drawables[2].getBounds().width()) {
            return 2;
        }
        // Top and bottom are checked after the side zones, so a corner tap over both zones reports
        // the side.
        if (drawables[1] != null && y <= getPaddingTop() + drawables[1].getBounds().height()) {
            return 1;
        }
        if (drawables[3] != null && y >= getHeight() - getPaddingBottom() - drawables[3].getBounds().height()) {
            return 3;
        }
        // -1 means no icon was hit, and the touch falls through to super.
        return -1;
    }

    public interface OnIconClickListener {
        void onIconClick(View view, int index);
    }
}
