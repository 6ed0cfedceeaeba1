/*
 * Connects the four view fields of a OneBtnDialog to the views with matching ids under a source
 * view, and clears them again on unbind. The one-argument constructor uses the dialog window's
 * decor view as that source.
 */
package com.almefen.translate.view.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almefen.translate.R;

public class OneBtnDialog_ViewBinding implements Unbinder {
  public OneBtnDialog target;

  @UiThread
  public OneBtnDialog_ViewBinding(OneBtnDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OneBtnDialog_ViewBinding(OneBtnDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given class.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tvMsg, "field 'tvMsg'", TextView.class);
    target.tvBtn = Utils.findRequiredViewAsType(source, R.id.tvBtn, "field 'tvBtn'", TextView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.ivClose, "field 'ivClose'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OneBtnDialog target = this.target;
    // A second unbind throws, since target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvMsg = null;
    target.tvBtn = null;
    target.ivClose = null;
  }
}
