/*
 * Binds a PuchaseExitDialog to the views inside a source view. The constructor looks up the pay
 * button, the purchase type and price text views and the hour, minute and second text views by
 * resource id, and stores each in the dialog's fields. It also routes pay and close clicks to the
 * dialog's onPay and onClose through debouncing listeners. unbind may run only once. It nulls
 * those fields and removes both click listeners, so the views stop referencing the dialog.
 */
package com.almefen.translate.view.dialogFragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almefen.translate.R;

public class PuchaseExitDialog_ViewBinding implements Unbinder {
  public PuchaseExitDialog target;

  /**
   * Holds the pay button view so unbind can remove its click listener.
   */
  public View view7f08006e;

  /**
   * Holds the close button view for the same reason; the dialog keeps no field for it.
   */
  public View view7f08006b;

  public PuchaseExitDialog_ViewBinding(PuchaseExitDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if source lacks this id, and the string names the missing field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.btn_pay, "field 'mBtnPay' and method 'onPay'");
    target.mBtnPay = Utils.castView(view, R.id.btn_pay, "field 'mBtnPay'", TextView.class);
    view7f08006e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPay(v);
      }
    });
    target.mTvPurchaseType = Utils.findRequiredViewAsType(source, R.id.tv_purchase_type, "field 'mTvPurchaseType'", TextView.class);
    target.mTvCouponPrice = Utils.findRequiredViewAsType(source, R.id.tv_coupon_price, "field 'mTvCouponPrice'", TextView.class);
    target.mTvPurchasePrice = Utils.findRequiredViewAsType(source, R.id.tv_purchase_price, "field 'mTvPurchasePrice'", TextView.class);
    target.mTvOriginPrice = Utils.findRequiredViewAsType(source, R.id.tv_origin_price, "field 'mTvOriginPrice'", TextView.class);
    target.mTvHour = Utils.findRequiredViewAsType(source, R.id.tv_hour, "field 'mTvHour'", TextView.class);
    target.mTvMinute = Utils.findRequiredViewAsType(source, R.id.tv_minute, "field 'mTvMinute'", TextView.class);
    target.mTvSecond = Utils.findRequiredViewAsType(source, R.id.tv_second, "field 'mTvSecond'", TextView.class);
    // The close button only gets a listener, so this lookup is not cast to a type.
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'onClose'");
    view7f08006b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClose(v);
      }
    });
  }

  @Override
  public void unbind() {
    PuchaseExitDialog target = this.target;
    // A second unbind fails here rather than touching already-cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnPay = null;
    target.mTvPurchaseType = null;
    target.mTvCouponPrice = null;
    target.mTvPurchasePrice = null;
    target.mTvOriginPrice = null;
    target.mTvHour = null;
    target.mTvMinute = null;
    target.mTvSecond = null;

    view7f08006e.setOnClickListener(null);
    view7f08006e = null;
    view7f08006b.setOnClickListener(null);
    view7f08006b = null;
  }
}
