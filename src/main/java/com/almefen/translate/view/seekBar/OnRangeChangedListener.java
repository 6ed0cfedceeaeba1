package com.almefen.translate.view.seekBar;

/**
 * Reports the thumbs of a CustomerSeekBar: every value change (from a drag or from setProgress),
 * and the start and end of a drag with the thumb being dragged.
 */
public interface OnRangeChangedListener {
    void onRangeChanged(CustomerSeekBar view, float leftValue, float rightValue, boolean isFromUser);

    void onStartTrackingTouch(CustomerSeekBar view, boolean isLeft);

    void onStopTrackingTouch(CustomerSeekBar view, boolean isLeft);
}
