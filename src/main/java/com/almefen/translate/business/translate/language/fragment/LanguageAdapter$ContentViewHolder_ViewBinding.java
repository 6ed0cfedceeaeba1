/*
 * Finds the content row's container, text view and tag icon in the inflated row view and stores
 * them in the holder's fields, throwing if any of them is missing. unbind clears the fields again
 * and refuses a second call.
 */
package com.almefen.translate.business.translate.language.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almefen.translate.R;

public class LanguageAdapter$ContentViewHolder_ViewBinding implements Unbinder {
  public LanguageAdapter.ContentViewHolder target;

  public LanguageAdapter$ContentViewHolder_ViewBinding(LanguageAdapter.ContentViewHolder target,
      View source) {
    this.target = target;

    target.rlContent = Utils.findRequiredViewAsType(source, R.id.rlContent, "field 'rlContent'", RelativeLayout.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
    target.ivTag = Utils.findRequiredViewAsType(source, R.id.ivTag, "field 'ivTag'", ImageView.class);
  }

  @Override
  public void unbind() {
    LanguageAdapter.ContentViewHolder target = this.target;
    // A cleared target means unbind already ran once, so a repeat call fails here instead of
    // clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlContent = null;
    target.textView = null;
    target.ivTag = null;
  }
}
