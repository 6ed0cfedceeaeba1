/*
 * Custom view that draws a track, an optional filled part and one or two thumbs, mapping progress
 * values linearly to x inside the padding. setProgress places the thumbs from code and reports
 * false as the listener's last argument. A touch picks the nearer visible thumb on down, moves it
 * on each move and on the lift, snaps it to minInterval, clamps it against the other thumb and
 * reports true, with start and stop callbacks around the drag. Both thumbs are inner objects that
 * share the view's paint, context and invalidate. Height is 48dp plus padding unless the parent
 * limits it.
 */
package com.almefen.translate.view.seekBar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.almefen.translate.R;

/**
 * Seek bar over [min, max] with a left and a right thumb, moved by dragging in steps of
 * minInterval. Mode 1 (single) uses the left thumb alone, e.g. as a split point; mode 2 (range)
 * keeps the thumbs at least minInterval apart and marks the range between them. The default drawable spans the whole track and the progress
 * drawable the chosen part (from the start to the thumb in mode 1).
 */
public class CustomerSeekBar extends View {

    public static final int MODE_SINGLE = 1;
    public static final int MODE_RANGE = 2;

    /**
     * Range is the default; setSeekBarMode switches to single and also hides the right thumb.
     */
    public int mSeekBarMode = MODE_RANGE;
    /**
     * mMinInterval is both the snap step while dragging and the least gap between the thumbs in
     * range mode; 0 disables both.
     */
    public float mMinProgress = 0, mMaxProgress = 100, mMinInterval = 0;
    public Drawable mProgressDrawable, mProgressDefaultDrawable;
    public final SeekBar mLeftSeekBar = new SeekBar(true);
    public final SeekBar mRightSeekBar = new SeekBar(false);
    /**
     * The thumb being dragged, or null.
     */
    public SeekBar mTouchSeekBar;
    public OnRangeChangedListener mOnRangeChangedListener;
    public final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CustomerSeekBar(Context context) {
        this(context, null);
    }

    public CustomerSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The right thumb starts at the end of the default 0–100 track.
        mRightSeekBar.progress = mMaxProgress;
        mPaint.setColor(ContextCompat.getColor(context, R.color.color_main));
    }

    /**
     * Sets the track's values and the drag step; the thumbs are kept inside it.
     */
    public void setRange(float min, float max, float minInterval) {
        mMinProgress = min;
        // A max below min is raised to min, giving a zero-span track on which every value maps to
        // the left edge.
        mMaxProgress = Math.max(min, max);
        mMinInterval = minInterval;
        // Re-running setProgress with the current values clamps the thumbs into the new range and
        // notifies the listener.
        setProgress(mLeftSeekBar.progress, mRightSeekBar.progress);
    }

    public void setSeekBarMode(int mode) {
        mSeekBarMode = mode;
        // Only the right thumb's visibility changes; the left thumb is drawn in both modes.
        mRightSeekBar.visible = mode == MODE_RANGE;
        invalidate();
    }

    public void setProgressDrawableId(int drawableId) {
        mProgressDrawable = ContextCompat.getDrawable(getContext(), drawableId);
        invalidate();
    }

    public void setProgressDefaultDrawableId(int drawableId) {
        mProgressDefaultDrawable = ContextCompat.getDrawable(getContext(), drawableId);
        invalidate();
    }

    public SeekBar getLeftSeekBar() {
        return mLeftSeekBar;
    }

    public SeekBar getRightSeekBar() {
        return mRightSeekBar;
    }

    public float getMaxProgress() {
        return mMaxProgress;
    }

    /**
     * Moves the left thumb to value and the right thumb to the end.
     */
    public void setProgress(float value) {
        setProgress(value, mMaxProgress);
    }

    public void setProgress(float leftValue, float rightValue) {
        float left = clamp(leftValue, mMinProgress, mMaxProgress);
        float right = clamp(rightValue, mMinProgress, mMaxProgress);
        // A gap below minInterval is widened by pushing right up and, if max caps it, pulling left
        // back; on 0–100 with interval 10, values 95 and 97 become 90 and 100.
        if (mSeekBarMode == MODE_RANGE && right - left < mMinInterval) {
            right = Math.min(mMaxProgress, left + mMinInterval);
            left = Math.max(mMinProgress, right - mMinInterval);
        }
        mLeftSeekBar.progress = left;
        mRightSeekBar.progress = right;
        invalidate();
        // Fires even when nothing changed, passing false so code moves can be told apart from
        // drags.
        if (mOnRangeChangedListener != null) {
            mOnRangeChangedListener.onRangeChanged(this, left, right, false);
        }
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        mOnRangeChangedListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 48dp plus vertical padding; resolveSize lets an exact or tighter parent limit
        // override it.
        int height = resolveSize(dp(48) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        // getDefaultSize takes the parent's offered width for both exact and wrap_content specs.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int top = getPaddingTop();
        int bottom = getHeight() - getPaddingBottom();
        int trackLeft = getPaddingLeft();
        int trackRight = getWidth() - getPaddingRight();
        // The full track is drawn first so the filled part and the thumbs paint over it.
        if (mProgressDefaultDrawable != null) {
            mProgressDefaultDrawable.setBounds(trackLeft, top, trackRight, bottom);
            mProgressDefaultDrawable.draw(canvas);
        }
        int leftX = valueToX(mLeftSeekBar.progress);
        // In single mode the fill runs from the track's left edge to the left thumb; the right
        // thumb is hidden then, so drawing it at leftX paints nothing.
        int rightX = mSeekBarMode == MODE_RANGE ? valueToX(mRightSeekBar.progress) : leftX;
        int fromX = mSeekBarMode == MODE_RANGE ? leftX : trackLeft;
        // Nothing is filled when the span is empty, such as a single-mode thumb sitting at the
        // start.
        if (mProgressDrawable != null && rightX > fromX) {
            mProgressDrawable.setBounds(fromX, top, rightX, bottom);
            mProgressDrawable.draw(canvas);
        }
        mLeftSeekBar.draw(canvas, leftX, top, bottom);
        mRightSeekBar.draw(canvas, rightX, top, bottom);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar does not consume the touch, so it can reach other handlers.
        if (!isEnabled()) {
            return false;
        }
        // x is converted to a value clamped to the track, so drags past either end pin at min or
        // max.
        float value = xToValue(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer visible thumb is taken; the right one only in range mode.
                mTouchSeekBar = mLeftSeekBar;
                // Ties go to the left thumb; with interval 0 and both thumbs at 100, the left one
                // is taken and can move down.
                if (mRightSeekBar.visible && Math.abs(value - mRightSeekBar.progress) < Math.abs(value - mLeftSeekBar.progress)) {
                    mTouchSeekBar = mRightSeekBar;
                }
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the gesture mid-drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mOnRangeChangedListener != null) {
                    mOnRangeChangedListener.onStartTrackingTouch(this, mTouchSeekBar.isLeft);
                }
                // The down event itself moves the thumb, so a tap makes it jump to the touched
                // point.
                moveTouchSeekBar(value);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mTouchSeekBar != null) {
                    moveTouchSeekBar(value);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mTouchSeekBar != null) {
                    // The lift or cancel position is applied too, so the last finger position is
                    // kept.
                    moveTouchSeekBar(value);
                    boolean isLeft = mTouchSeekBar.isLeft;
                    // Cleared before the stop callback, so the listener sees no drag in progress.
                    mTouchSeekBar = null;
                    if (mOnRangeChangedListener != null) {
                        mOnRangeChangedListener.onStopTrackingTouch(this, isLeft);
                    }
                }
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    // Only a real lift counts as a click, not a cancel, so each tap yields one
                    // click.
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * A plain pass-through to View.performClick, called from ACTION_UP.
     */
    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Moves the dragged thumb, keeping the range order and the minimum interval in range mode.
     */
    public final void moveTouchSeekBar(float value) {
        if (mMinInterval > 0) {
            // Snapping counts whole steps from min; with min 0 and interval 10, 37 rounds to 40
            // and 34 to 30.
            value = mMinProgress + Math.round((value - mMinProgress) / mMinInterval) * mMinInterval;
        }
        boolean range = mSeekBarMode == MODE_RANGE;
        if (mTouchSeekBar.isLeft) {
            // In range mode the left thumb stops at the right thumb minus the interval; Math.max
            // keeps that bound from dropping below min.
            float max = range ? mRightSeekBar.progress - mMinInterval : mMaxProgress;
            mLeftSeekBar.progress = clamp(value, mMinProgress, Math.max(mMinProgress, max));
        } else {
            // The right thumb's floor is left plus the interval, capped at max so the clamp bounds
            // never cross.
            float min = mLeftSeekBar.progress + mMinInterval;
            mRightSeekBar.progress = clamp(value, Math.min(min, mMaxProgress), mMaxProgress);
        }
        invalidate();
        if (mOnRangeChangedListener != null) {
            // Passes true to mark a drag and reports both values, even though only one thumb
            // moved.
            mOnRangeChangedListener.onRangeChanged(this, mLeftSeekBar.progress, mRightSeekBar.progress, true);
        }
    }

    public final int valueToX(float value) {
        int trackWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float span = mMaxProgress - mMinProgress;
        // A zero span maps every value to ratio 0 instead of dividing by zero.
        float ratio = span <= 0 ? 0 : (value - mMinProgress) / span;
        // With padding 20, a track 200 wide, range 0–100 and value 25, this gives 20 + round(200 ×
        // 0.25) = 70.
        return getPaddingLeft() + Math.round(trackWidth * ratio);
    }

    public final float xToValue(float x) {
        int trackWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        if (trackWidth <= 0) {
            // Before layout the width is 0, so any touch then reads as min.
            return mMinProgress;
        }
        // Clamping the ratio to 0–1 pins touches in the padding, or outside the view, to the track
        // ends.
        float ratio = clamp((x - getPaddingLeft()) / trackWidth, 0, 1);
        return mMinProgress + ratio * (mMaxProgress - mMinProgress);
    }

    /**
     * The upper bound is applied first and the lower last, so if min exceeds max the result is
     * min.
     */
    public static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    public final int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * One thumb: its value, whether it is shown, and its picture (a plain bar when none is set).
     */
    public class SeekBar {
        /**
         * Set at construction; it picks which clamp moveTouchSeekBar applies and which side the
         * start and stop callbacks report.
         */
        public final boolean isLeft;
        public float progress;
        public boolean visible = true;
        public Drawable thumbDrawable;

        public SeekBar(boolean isLeft) {
            this.isLeft = isLeft;
        }

        public void setThumbDrawableId(int drawableId) {
            thumbDrawable = ContextCompat.getDrawable(getContext(), drawableId);
            // invalidate belongs to the outer view, so changing a thumb picture redraws the whole
            // bar.
            invalidate();
        }

        public void setVisible(boolean visible) {
            this.visible = visible;
            invalidate();
        }

        public float getProgress() {
            return progress;
        }

        public final void draw(Canvas canvas, int x, int top, int bottom) {
            if (!visible) {
                return;
            }
            // The half-width is the drawable's intrinsic width capped at 24dp, then halved; with
            // no drawable, or no intrinsic width, it is 2dp, drawing a 4dp bar.
            int halfWidth = thumbDrawable != null && thumbDrawable.getIntrinsicWidth() > 0
                    ? Math.min(thumbDrawable.getIntrinsicWidth(), dp(24)) / 2 : dp(2);
            if (thumbDrawable != null) {
                // The thumb spans the full track height, centred on the value's x.
                thumbDrawable.setBounds(x - halfWidth, top, x + halfWidth, bottom);
                thumbDrawable.draw(canvas);
            } else {
                canvas.drawRect(x - halfWidth, top, x + halfWidth, bottom, mPaint);
            }
        }
    }
}
