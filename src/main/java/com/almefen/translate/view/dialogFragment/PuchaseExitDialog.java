/*
 * Shows a purchase offer with a sale price, a struck-through original price, a coupon amount, an
 * animated pay button and a live hours-minutes-seconds countdown. Callers set the values through
 * chained setters before the views exist, and bindView binds the views and writes those values.
 * onSaveInstanceState and onCreate carry the values across recreation. onDestroyView undoes the
 * animation, the countdown subscription and the binding. Pay and close taps are passed to a
 * DialogListener.
 */
package com.almefen.translate.view.dialogFragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.almefen.translate.CountDownTimerUtils;
import com.almefen.translate.FormatUtils;
import com.almefen.translate.MainApplication;
import com.almefen.translate.R;
import com.almefen.translate.business.translate.utils.SPUtils;
import com.almefen.translate.business.translate.utils.UIUtils;

public class PuchaseExitDialog extends BaseDialogFragment{
    @BindView(R.id.tv_coupon_price)
    public TextView mTvCouponPrice;
    @BindView(R.id.tv_purchase_price)
    public TextView mTvPurchasePrice;
    @BindView(R.id.tv_origin_price)
    public TextView mTvOriginPrice;
    @BindView(R.id.tv_hour)
    public TextView mTvHour;
    @BindView(R.id.tv_minute)
    public TextView mTvMinute;
    @BindView(R.id.tv_second)
    public TextView mTvSecond;
    @BindView(R.id.tv_purchase_type)
    public TextView mTvPurchaseType;
    @BindView(R.id.btn_pay)
    public TextView mBtnPay;

    public Unbinder mUnbinder;
    /**
     * Bundle keys for the saved purchase values.
     */
    public static String PURCHASE_TYPE = "PURCHASE_TYPE";
    public static String PURCHASE_PRICE = "PURCHASE_PRICE";
    public static String PURCHASE_ORIGIN_PRICE = "PURCHASE_ORIGIN_PRICE";
    public static String PURCHASE_BUTTON_TEXT = "PURCHASE_BUTTON_TEXT";
    public static String PURCHASE_COUPON_PRICE = "PURCHASE_COUPON_PRICE";
    public String mPurchaseType;
    public String mOriginPrice;
    public String mButtonText;
    public int mPurchasePrice;
    public int mCouponPrice;

    /**
     * Not saved with the instance state, so after recreation it is null and pay and close taps are
     * ignored until it is set again.
     */
    public DialogListener mDialogListener;

    /**
     * Kept in a field so the same instance passed to startCountDown can be handed to
     * stopCountDown. Each tick turns the time into a TimeBean and updates the three labels.
     */
    public CountDownTimerUtils.CountDownListener mCountDownListener = time -> updateTime(FormatUtils.formatTimeStamp(time));


    @Override
    public int getLayoutRes() {
        return R.layout.dialog_purchase_exit;
    }

    @Override
    public void bindView(View rootView) {
        // Binding also attaches onPay and onClose to their ids; the unbinder is kept for
        // onDestroyView.
        mUnbinder = ButterKnife.bind(this, rootView);
        mBtnPay.setText(mButtonText);
        mTvPurchasePrice.setText(FormatUtils.formatMoney(mPurchasePrice));
        mTvOriginPrice.setText(mOriginPrice);
        // setFlags replaces all paint flags, so anti-aliasing is set again next to strike-through.
        mTvOriginPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        mTvPurchaseType.setText(mPurchaseType);
        mTvCouponPrice.setText(FormatUtils.formatMoney(mCouponPrice));
        mBtnPay.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_breath));
        // Shows a zero time before the first tick arrives.
        updateTime(new FormatUtils.TimeBean(0L, 0L, 0L));
        CountDownTimerUtils.getInstance().startCountDown(mCountDownListener);
    }

    @Override
    public void onDestroyView() {
        mBtnPay.clearAnimation();
        // Stopped before unbind, since a later tick would call updateTime on view fields that
        // unbind has cleared.
        CountDownTimerUtils.getInstance().stopCountDown(mCountDownListener);
        mUnbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public boolean isCancel() {
        return false;
    }

    @Override
    public int getWidth() {
        // Width is 280 density-independent pixels converted to screen pixels using the application
        // context.
        return UIUtils.dip2px(MainApplication.getContext(), 280.0F);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setLocal(Local.CENTER);
        super.onCreate(savedInstanceState);
        // On first creation the values come from the setters. After recreation they are read back
        // from the saved bundle, and missing ints come back as 0.
        if (savedInstanceState != null) {
            mPurchaseType = savedInstanceState.getString(PURCHASE_TYPE);
            mPurchasePrice = savedInstanceState.getInt(PURCHASE_PRICE);
            mOriginPrice = savedInstanceState.getString(PURCHASE_ORIGIN_PRICE);
            mButtonText = savedInstanceState.getString(PURCHASE_BUTTON_TEXT);
            mCouponPrice = savedInstanceState.getInt(PURCHASE_COUPON_PRICE);
        }
        // Runs on every onCreate, including recreation.
        SPUtils.setShowCouponDialog();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putString(PURCHASE_TYPE, mPurchaseType);
        outState.putInt(PURCHASE_PRICE, mPurchasePrice);
        outState.putString(PURCHASE_ORIGIN_PRICE, mOriginPrice);
        outState.putString(PURCHASE_BUTTON_TEXT, mButtonText);
        outState.putInt(PURCHASE_COUPON_PRICE, mCouponPrice);
        super.onSaveInstanceState(outState);
    }

    @OnClick({R.id.btn_pay})
    public void onPay(View view) {
        if (mDialogListener != null) {
            mDialogListener.onPayClick();
        }
    }

    @OnClick({R.id.btn_close})
    public void onClose(View view) {
        if (mDialogListener != null) {
            mDialogListener.onCloseClick();
        }
    }

    public PuchaseExitDialog setPurchaseType(String purchaseType) {
        mPurchaseType = purchaseType;
        return this;
    }

    public PuchaseExitDialog setCouponPrice(int couponPrice) {
        mCouponPrice = couponPrice;
        return this;
    }

    public PuchaseExitDialog setPurchasePrice(int curPrice) {
        mPurchasePrice = curPrice;
        return this;
    }

    public PuchaseExitDialog setPurchaseOriginPrice(String text) {
        mOriginPrice = text;
        return this;
    }

    public PuchaseExitDialog setPurchaseButtonText(String text) {
        mButtonText = text;
        return this;

    }

    public PuchaseExitDialog setPurchaseDialogListener(DialogListener listener) {
        mDialogListener = listener;
        return this;
    }

    /**
     * Each part is formatted separately. The views must be bound, so this only works between
     * bindView and onDestroyView.
     */
    public final void updateTime(FormatUtils.TimeBean timeBean) {
        mTvHour.setText(FormatUtils.formatTime(timeBean.getHour()));
        mTvMinute.setText(FormatUtils.formatTime(timeBean.getMinute()));
        mTvSecond.setText(FormatUtils.formatTime(timeBean.getSecond()));
    }

    public interface DialogListener {
        void onPayClick();
        void onCloseClick();
    }
}
