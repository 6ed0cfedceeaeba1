/*
 * Binds the title, tab strip and pager of the source picker into the activity's fields and sends
 * back-icon clicks to onBackClick through a debounced listener. unbind clears those fields and the
 * listener, and it throws if called a second time.
 */
package com.almefen.translate.business.cut;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.almefen.translate.R;

public class CutSelectActivity_ViewBinding implements Unbinder {
  public CutSelectActivity target;

  /**
   * The back icon has no field in the activity, so this reference is the only way unbind can reach
   * it to remove its listener.
   */
  public View ivBackView;

  public CutSelectActivity_ViewBinding(CutSelectActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onBackClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is nulled before the fields are cleared, so repeated unbind calls fail fast.
    final CutSelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tabLayout = null;
    target.viewPager = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
