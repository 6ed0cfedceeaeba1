/*
 * Wires LanguageSelectActivity's tab layout and view pager, and its top-area click handler, to
 * views found in the given source view, and undoes that again in unbind.
 */
package com.almefen.translate.business.translate.language;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.almefen.translate.R;

public class LanguageSelectActivity_ViewBinding implements Unbinder {
  public LanguageSelectActivity target;

  public View view7f0802ad;

  public LanguageSelectActivity_ViewBinding(final LanguageSelectActivity target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    View view;
    // The required lookup throws if viewTop is missing from the layout. The click goes through a
    // debouncing listener, so rapid repeat taps do not call onTopViewClick several times.
    view = Utils.findRequiredView(source, R.id.viewTop, "method 'onTopViewClick'");
    view7f0802ad = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTopViewClick();
      }
    });
  }

  @Override
  public void unbind() {
    LanguageSelectActivity target = this.target;
    // unbind may run only once; a second call throws, because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;

    view7f0802ad.setOnClickListener(null);
    view7f0802ad = null;
  }
}
