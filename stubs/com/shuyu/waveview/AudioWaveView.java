/*
 * Stands in for the wave view of the waveview recording library (com.shuyu.waveview), which is not
 * served. A plain View that draws the sample list a recorder (MP3Recorder.setDataList) or a player
 * fills, one vertical line per sample, redrawn while started and not paused.
 */
package com.shuyu.waveview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class AudioWaveView extends View {

    private static final long FRAME_MS = 50;

    private final ArrayList<Short> mRecList = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private boolean mRunning = false;
    private boolean mPause = false;
    private boolean mDrawBase = true;
    private boolean mDrawReverse = false;
    private boolean mDataReverse = false;

    private final Runnable mFrame = new Runnable() {
        @Override
        public void run() {
            invalidate();
            if (mRunning && !mPause) {
                postDelayed(this, FRAME_MS);
            }
        }
    };

    public AudioWaveView(Context context) {
        this(context, null);
    }

    public AudioWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mPaint.setColor(0xFF3A6FF7);
        mPaint.setStrokeWidth(Math.max(1f, density * 0.5f));
        mBasePaint.setColor(Color.LTGRAY);
        mBasePaint.setStrokeWidth(Math.max(1f, density * 0.5f));
    }

    /**
     * The list the recorder writes into; guard it with synchronized (list) when changing it.
     */
    public ArrayList<Short> getRecList() {
        return mRecList;
    }

    public void startView() {
        mRunning = true;
        mPause = false;
        removeCallbacks(mFrame);
        post(mFrame);
    }

    public void stopView() {
        mRunning = false;
        removeCallbacks(mFrame);
        invalidate();
    }

    public void setPause(boolean pause) {
        mPause = pause;
        removeCallbacks(mFrame);
        if (!pause && mRunning) {
            post(mFrame);
        }
    }

    /**
     * Whether the middle line is drawn.
     */
    public void setDrawBase(boolean drawBase) {
        mDrawBase = drawBase;
        invalidate();
    }

    /**
     * Whether each line is drawn both above and below the middle (otherwise only above).
     */
    public void setDrawReverse(boolean drawReverse) {
        mDrawReverse = drawReverse;
        invalidate();
    }

    /**
     * Whether the newest sample is drawn at the left edge (otherwise at the right edge).
     */
    public void setDataReverse(boolean dataReverse) {
        mDataReverse = dataReverse;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mFrame);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        float mid = mDrawReverse ? height / 2f : height;
        float maxLength = mDrawReverse ? height / 2f : height;
        if (mDrawBase) {
            canvas.drawLine(0, mid, width, mid, mBasePaint);
        }
        Short[] samples;
        synchronized (mRecList) {
            samples = mRecList.toArray(new Short[0]);
        }
        if (samples.length == 0) {
            return;
        }
        float step = getResources().getDisplayMetrics().density;
        for (int i = 0; i < samples.length; i++) {
            // i counted from the newest sample
            short value = samples[samples.length - 1 - i];
            float x = mDataReverse ? i * step : width - i * step;
            if (x < 0 || x > width) {
                break;
            }
            float h = Math.max(1f, Math.abs(value) / 32768f * maxLength);
            canvas.drawLine(x, mid - h, x, mDrawReverse ? mid + h : mid, mPaint);
        }
    }
}
