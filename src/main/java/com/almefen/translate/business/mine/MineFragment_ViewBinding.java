/*
 * Binds the views of MineFragment for ButterKnife: the constructor looks up each required view in
 * the inflated layout by id, stores it in the matching fragment field and hooks the back button to
 * onBackClick. unbind undoes all of this and can run only once, because target is nulled on the
 * first call and a second call throws.
 */
package com.almefen.translate.business.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almefen.translate.R;

public class MineFragment_ViewBinding implements Unbinder {
  public MineFragment target;

  /**
   * Kept so that unbind can remove the click listener set on it.
   */
  public View view7f080101;

  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field if the id is missing or the view has the
    // wrong type, so a layout change shows up at bind time.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.mUserAvatar = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'mUserAvatar'", ImageView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mUserName'", TextView.class);
    target.mVipInfo = Utils.findRequiredViewAsType(source, R.id.tvSubTitle, "field 'mVipInfo'", TextView.class);
    target.mBtnPurchaseVip = Utils.findRequiredView(source, R.id.fy_vip, "field 'mBtnPurchaseVip'");
    target.mViewHeader = Utils.findRequiredView(source, R.id.rl_header, "field 'mViewHeader'");
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onBackClick'");
    view7f080101 = view;
    // The debouncing listener drops clicks that come too soon after one it has just handled, so a
    // quick double tap calls onBackClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBackClick();
      }
    });
  }

  @Override
  public void unbind() {
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.mUserAvatar = null;
    target.mUserName = null;
    target.mVipInfo = null;
    target.mBtnPurchaseVip = null;
    target.mViewHeader = null;

    view7f080101.setOnClickListener(null);
    view7f080101 = null;
  }
}
