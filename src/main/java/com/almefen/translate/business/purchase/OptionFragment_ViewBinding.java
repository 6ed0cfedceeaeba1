/*
 * Wires OptionFragment to its inflated layout. The constructor looks up six views for the
 * fragment's fields plus the back button, and attaches debounced click handlers for the purchase
 * and back buttons. unbind undoes all of it. ButterKnife.bind creates this object, and
 * OptionFragment keeps it as its Unbinder.
 */
package com.almefen.translate.business.purchase;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almefen.translate.R;
import com.almefen.translate.view.CouponView;
import com.almefen.translate.view.PurchaseCardLists;

public class OptionFragment_ViewBinding implements Unbinder {
  public OptionFragment target;

  /**
   * Kept so unbind can remove the click listener set on it.
   */
  public View mBtnPurchaseView;

  public View mBtnBackView;

  @UiThread
  public OptionFragment_ViewBinding(final OptionFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, naming the field in the message.
    target.mCoupon = Utils.findRequiredViewAsType(source, R.id.view_coupon, "field 'mCoupon'", CouponView.class);
    target.mViewPurchaseCard = Utils.findRequiredViewAsType(source, R.id.card_lists, "field 'mViewPurchaseCard'", PurchaseCardLists.class);
    View view;
    // The purchase button is both a field and a click target, so it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.btn_purchase, "field 'mBtnPurchase' and method 'doPurchase'");
    target.mBtnPurchase = Utils.castView(view, R.id.btn_purchase, "field 'mBtnPurchase'", TextView.class);
    mBtnPurchaseView = view;
    // The debounced listener drops taps that come in quick succession, so rapid repeated taps do
    // not each call doPurchase.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doPurchase(p0);
      }
    });
    target.mRecyclerAdvancedFeature = Utils.findRequiredViewAsType(source, R.id.advanced_feature_lists, "field 'mRecyclerAdvancedFeature'", RecyclerView.class);
    target.mRecyclerUserEvaluation = Utils.findRequiredViewAsType(source, R.id.user_evaluation_lists, "field 'mRecyclerUserEvaluation'", RecyclerView.class);
    target.mTvPolicy = Utils.findRequiredViewAsType(source, R.id.tv_policy, "field 'mTvPolicy'", TextView.class);
    // The back button has no field, only the onBack handler.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBack'");
    mBtnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack(p0);
      }
    });
  }

  @Override
  public void unbind() {
    OptionFragment target = this.target;
    // target is cleared first, so a second unbind fails with IllegalStateException instead of
    // nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCoupon = null;
    target.mViewPurchaseCard = null;
    target.mBtnPurchase = null;
    target.mRecyclerAdvancedFeature = null;
    target.mRecyclerUserEvaluation = null;
    target.mTvPolicy = null;

    mBtnPurchaseView.setOnClickListener(null);
    mBtnPurchaseView = null;
    mBtnBackView.setOnClickListener(null);
    mBtnBackView = null;
  }
}
