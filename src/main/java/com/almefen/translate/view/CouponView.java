/*
 * Shows a discount price with a tip line and an hours, minutes and seconds countdown. setData
 * fills the texts and registers a listener with the shared CountDownTimerUtils, and each tick is
 * turned into a TimeBean by FormatUtils and written to the three time views. Detaching unbinds the
 * views and stops the listener, and attaching again rebinds them, so the binder and the countdown
 * registration follow the window lifecycle.
 */
package com.almefen.translate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.almefen.translate.CountDownTimerUtils;
import com.almefen.translate.FormatUtils;
import com.almefen.translate.R;

public class CouponView extends FrameLayout {

    @BindView(R.id.coupon_tips)
    public TextView mCouponTips;

    @BindView(R.id.coupon_price)
    public TextView mCouponPrice;

    @BindView(R.id.tv_hour)
    public TextView mTvHour;

    @BindView(R.id.tv_minute)
    public TextView mTvMinute;

    @BindView(R.id.tv_second)
    public TextView mTvSecond;


    public Unbinder mUnbinder;

    /**
     * Kept in a field so stopCountDown receives the same instance that startCountDown registered.
     */
    public CountDownTimerUtils.CountDownListener mCountDownListener = time -> updateTime(FormatUtils.formatTimeStamp(time));

    public CouponView(Context context) {
        this(context, null);
    }

    public CouponView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CouponView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_coupon, this, true);

        // Binding the view to itself fills the @BindView fields from the layout just inflated into
        // it.
        mUnbinder = ButterKnife.bind(this, this);
    }

    public void setData(int price, String discountName) {
        // The same formatMoney result appears in both the tip line and the price field.
        String text = "秒杀" + discountName + "：立减" + FormatUtils.formatMoney(price) + "元";
        mCouponTips.setText(text);
        mCouponPrice.setText(FormatUtils.formatMoney(price));

        // The listener is stopped only in onDetachedFromWindow, so the countdown keeps updating
        // while the view stays attached.
        CountDownTimerUtils.getInstance().startCountDown(mCountDownListener);
    }


    public final void updateTime(FormatUtils.TimeBean timeBean) {
        mTvHour.setText(FormatUtils.formatTime(timeBean.getHour()));
        mTvMinute.setText(FormatUtils.formatTime(timeBean.getMinute()));
        mTvSecond.setText(FormatUtils.formatTime(timeBean.getSecond()));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A view attached again after a detach binds its views again, so setData works on it.
        if (mUnbinder == null) {
            mUnbinder = ButterKnife.bind(this, this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Clears the views and removes the listener; the next attach binds the views again.
        mUnbinder.unbind();
        mUnbinder = null;
        CountDownTimerUtils.getInstance().stopCountDown(mCountDownListener);
        super.onDetachedFromWindow();
    }
}
