/*
 * Fills the section holder's single text view from the inflated header row, throwing if that view
 * is missing, and clears it again on unbind.
 */
package com.almefen.translate.business.translate.language.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almefen.translate.R;

public class LanguageAdapter$SectionViewHolder_ViewBinding implements Unbinder {
  public LanguageAdapter.SectionViewHolder target;

  public LanguageAdapter$SectionViewHolder_ViewBinding(LanguageAdapter.SectionViewHolder target,
      View source) {
    this.target = target;

    target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
  }

  @Override
  public void unbind() {
    LanguageAdapter.SectionViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind call hit the exception above.
    this.target = null;

    target.textView = null;
  }
}
