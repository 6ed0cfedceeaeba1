/*
 * Attaches OrderByActionSheet's cancel handler to tvCancel in the given source and removes it on
 * unbind. The sheet wires its other rows itself.
 */
package com.almefen.translate.business.main.folder;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almefen.translate.R;

public class OrderByActionSheet_ViewBinding implements Unbinder {
  public OrderByActionSheet target;

  public View view7f080247;

  @UiThread
  public OrderByActionSheet_ViewBinding(final OrderByActionSheet target, View source) {
    this.target = target;

    // Fails if the layout has no tvCancel. The string names the method in that failure.
    View view = Utils.findRequiredView(source, R.id.tvCancel, "method 'onCancelClick'");
    view7f080247 = view;
    // Repeat taps are ignored until the current one has been handled.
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
    OrderByActionSheet target = this.target;
    // Calling unbind twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view7f080247.setOnClickListener(null);
    view7f080247 = null;
  }
}
