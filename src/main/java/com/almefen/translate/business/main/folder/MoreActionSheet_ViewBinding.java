/*
 * Connects MoreActionSheet's recyclerView field and its cancel button to views in the given
 * source, and removes those links on unbind.
 */
package com.almefen.translate.business.main.folder;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almefen.translate.R;

public class MoreActionSheet_ViewBinding implements Unbinder {
  public MoreActionSheet target;

  public View view7f080247;

  @UiThread
  public MoreActionSheet_ViewBinding(final MoreActionSheet target, View source) {
    this.target = target;

    // Both lookups are required, so a layout without recyclerView or tvCancel fails here. The
    // string names the member in that failure.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    View view = Utils.findRequiredView(source, R.id.tvCancel, "method 'onCancelClick'");
    view7f080247 = view;
    // The debouncing listener ignores repeat taps until the current one has been handled, then
    // calls onCancelClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreActionSheet target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    // Removing the listener drops its hold on the sheet.
    view7f080247.setOnClickListener(null);
    view7f080247 = null;
  }
}
