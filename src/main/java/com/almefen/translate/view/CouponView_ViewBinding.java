/*
 * Fills CouponView's five text fields from a source view and clears them in unbind. Each lookup
 * throws if the id is missing or the view is not a TextView, naming the field in the message.
 * unbind works only once: it clears target first, so a second call throws IllegalStateException.
 */
package com.almefen.translate.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almefen.translate.R;

public class CouponView_ViewBinding implements Unbinder {
  public CouponView target;

  /**
   * CouponView passes itself as both target and source, so the ids are searched in its own
   * inflated layout.
   */
  public CouponView_ViewBinding(CouponView target, View source) {
    this.target = target;

    target.mCouponTips = Utils.findRequiredViewAsType(source, R.id.coupon_tips, "field 'mCouponTips'", TextView.class);
    target.mCouponPrice = Utils.findRequiredViewAsType(source, R.id.coupon_price, "field 'mCouponPrice'", TextView.class);
    target.mTvHour = Utils.findRequiredViewAsType(source, R.id.tv_hour, "field 'mTvHour'", TextView.class);
    target.mTvMinute = Utils.findRequiredViewAsType(source, R.id.tv_minute, "field 'mTvMinute'", TextView.class);
    target.mTvSecond = Utils.findRequiredViewAsType(source, R.id.tv_second, "field 'mTvSecond'", TextView.class);
  }

  @Override
  public void unbind() {
    CouponView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCouponTips = null;
    target.mCouponPrice = null;
    target.mTvHour = null;
    target.mTvMinute = null;
    target.mTvSecond = null;
  }
}
