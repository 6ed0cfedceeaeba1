/*
 * Connects four child views of the given source view to a ShareActionSheet. The cancel view calls
 * onCancelClick, while llFile, llWord and llTxt all call the same onItemClick and pass the clicked
 * view, so the sheet tells the three apart by that view. Each view is kept in a field so that
 * unbind can detach its listener later.
 */
package com.almefen.translate.business.main.folder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almefen.translate.R;

public class ShareActionSheet_ViewBinding implements Unbinder {
  public ShareActionSheet target;

  public View tvCancelView;

  public View llFileView;

  public View llWordView;

  public View llTxtView;

  public ShareActionSheet_ViewBinding(final ShareActionSheet target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the source, and the quoted text names the
    // bound method in that error.
    view = Utils.findRequiredView(source, R.id.tvCancel, "method 'onCancelClick'");
    tvCancelView = view;
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so only one
    // callback reaches the sheet.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.llFile, "method 'onItemClick'");
    llFileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llWord, "method 'onItemClick'");
    llWordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llTxt, "method 'onItemClick'");
    llTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is cleared before the views, so a second unbind call fails at this check instead
    // of touching fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    llFileView.setOnClickListener(null);
    llFileView = null;
    llWordView.setOnClickListener(null);
    llWordView = null;
    llTxtView.setOnClickListener(null);
    llTxtView = null;
  }
}
