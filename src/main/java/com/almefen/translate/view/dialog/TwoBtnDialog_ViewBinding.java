/*
 * Connects the title, message and both button fields of a TwoBtnDialog to views found by id under
 * the given source view, and nulls them again on unbind.
 */
package com.almefen.translate.view.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almefen.translate.R;

public class TwoBtnDialog_ViewBinding implements Unbinder {
  public TwoBtnDialog target;

  @UiThread
  public TwoBtnDialog_ViewBinding(TwoBtnDialog target, View source) {
    this.target = target;

    // A missing id or wrong view class makes the lookup throw, so the layout must contain all four
    // views.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tvMsg, "field 'tvMsg'", TextView.class);
    target.tvLeftBtn = Utils.findRequiredViewAsType(source, R.id.tvLeftBtn, "field 'tvLeftBtn'", TextView.class);
    target.tvRightBtn = Utils.findRequiredViewAsType(source, R.id.tvRightBtn, "field 'tvRightBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TwoBtnDialog target = this.target;
    // Unbinding twice throws, as target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvMsg = null;
    target.tvLeftBtn = null;
    target.tvRightBtn = null;
  }
}
