/*
 * Connects TextDemoActivity's title, tab strip and pager fields to views under a source view, and
 * sends back-button clicks to onBackClick; unbind reverses both. The constructor must run first,
 * and unbind works only once: it nulls target before clearing, so a repeated call throws.
 */
package com.almefen.translate.business.tts.demo;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.almefen.translate.R;

public class TextDemoActivity_ViewBinding implements Unbinder {
  public TextDemoActivity target;

  /**
   * Kept only so unbind can remove the back button's listener.
   */
  public View view7f080101;

  public TextDemoActivity_ViewBinding(final TextDemoActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onBackClick'");
    view7f080101 = view;
    // ButterKnife's debouncing listener drops a repeated click that arrives before the previous
    // one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
  }

  @Override
  public void unbind() {
    TextDemoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tabLayout = null;
    target.viewPager = null;

    view7f080101.setOnClickListener(null);
    view7f080101 = null;
  }
}
