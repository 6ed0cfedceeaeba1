/*
 * Looks up AfsrActivity's views in the given root, stores them in the activity's fields and wires
 * the search box's text changes and two click targets to activity methods. The constructor does
 * every lookup and listener setup at once, and each required lookup fails at construction if its
 * id is missing from the layout. unbind reverses all of it and may run only once per binding.
 */
package com.almefen.translate.business.afsr;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.almefen.translate.R;

public class AfsrActivity_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can reach the activity; it is set to null by the first unbind, which is how a
   * second call is detected.
   */
  public AfsrActivity target;

  public View view7f0800c9;

  /**
   * Held so unbind can remove this exact watcher, because removeTextChangedListener matches by
   * instance.
   */
  public TextWatcher view7f0800c9TextWatcher;

  public View view7f080103;

  public View view7f080101;

  public AfsrActivity_ViewBinding(final AfsrActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    // One lookup serves both the field and the listener, so the error text names both uses.
    view = Utils.findRequiredView(source, R.id.etSearch, "field 'etSearch' and method 'onTextChanged'");
    target.etSearch = Utils.castView(view, R.id.etSearch, "field 'etSearch'", EditText.class);
    view7f0800c9 = view;
    // Only onTextChanged is forwarded, with the text and the start, before and count arguments
    // unchanged.
    view7f0800c9TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f0800c9TextWatcher);
    view = Utils.findRequiredView(source, R.id.ivClear, "field 'ivClear' and method 'onClearClick'");
    target.ivClear = Utils.castView(view, R.id.ivClear, "field 'ivClear'", ImageView.class);
    view7f080103 = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
    // thread, so a double tap calls onClearClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearClick();
      }
    });
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.rlLoading = Utils.findRequiredViewAsType(source, R.id.rlLoading, "field 'rlLoading'", RelativeLayout.class);
    // ivBack has no field in the activity, so this reference exists only for unbind.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onBackClick'");
    view7f080101 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
  }

  @Override
  public void unbind() {
    AfsrActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.etSearch = null;
    target.ivClear = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.rlLoading = null;

    ((TextView) view7f0800c9).removeTextChangedListener(view7f0800c9TextWatcher);
    view7f0800c9TextWatcher = null;
    view7f0800c9 = null;
    view7f080103.setOnClickListener(null);
    view7f080103 = null;
    view7f080101.setOnClickListener(null);
    view7f080101 = null;
  }
}
