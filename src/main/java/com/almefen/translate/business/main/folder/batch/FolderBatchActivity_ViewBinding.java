/*
 * Fills the nine view fields of a FolderBatchActivity from the source view and attaches its
 * handlers. Changes to the select-all checkbox go to onCheckedChanged with both arguments, and
 * clicks on llMove, llDelete and tvCancel go to their own handlers. A missing id makes
 * findRequiredView throw, and a view of the wrong class makes castView throw. unbind nulls the
 * activity's fields, removes every listener, and throws if it is called twice.
 */
package com.almefen.translate.business.main.folder.batch;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almefen.translate.R;

public class FolderBatchActivity_ViewBinding implements Unbinder {
  public FolderBatchActivity target;

  public View cbCheckAllView;

  public View llMoveView;

  public View llDeleteView;

  public View tvCancelView;

  public FolderBatchActivity_ViewBinding(final FolderBatchActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // One lookup serves both the field and the listener, and the raw view is kept in
    // cbCheckAllView so unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.cbCheckAll, "field 'cbCheckAll' and method 'onCheckedChanged'");
    target.cbCheckAll = Utils.castView(view, R.id.cbCheckAll, "field 'cbCheckAll'", CheckBox.class);
    cbCheckAllView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    target.tvMove = Utils.findRequiredViewAsType(source, R.id.tvMove, "field 'tvMove'", TextView.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tvDelete, "field 'tvDelete'", TextView.class);
    target.ivMove = Utils.findRequiredViewAsType(source, R.id.ivMove, "field 'ivMove'", ImageView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.ivDelete, "field 'ivDelete'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.llMove, "field 'llMove' and method 'onMoveClick'");
    target.llMove = Utils.castView(view, R.id.llMove, "field 'llMove'", RelativeLayout.class);
    llMoveView = view;
    // llMove and llDelete keep these listeners even when the activity marks them non-clickable,
    // and a non-clickable view does not run its click listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoveClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.llDelete, "field 'llDelete' and method 'onDeleteClick'");
    target.llDelete = Utils.castView(view, R.id.llDelete, "field 'llDelete'", RelativeLayout.class);
    llDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteClick();
      }
    });
    // tvCancel has no activity field. It is only found so a listener can be attached.
    view = Utils.findRequiredView(source, R.id.tvCancel, "method 'onCancelClick'");
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Taken into a local before this.target is cleared, so the activity's fields can still be
    // nulled below.
    FolderBatchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.recyclerView = null;
    target.cbCheckAll = null;
    target.tvMove = null;
    target.tvDelete = null;
    target.ivMove = null;
    target.ivDelete = null;
    target.llMove = null;
    target.llDelete = null;

    ((CompoundButton) cbCheckAllView).setOnCheckedChangeListener(null);
    cbCheckAllView = null;
    llMoveView.setOnClickListener(null);
    llMoveView = null;
    llDeleteView.setOnClickListener(null);
    llDeleteView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}
