/*
 * Binds FolderMoveActivity's views by id and wires back, create-folder, move and cancel clicks to
 * the matching activity methods through ButterKnife. The clickable views are also kept here so
 * unbind can detach their listeners and clear the activity's fields. Binding happens once in the
 * constructor, and unbind may run only once afterwards.
 */
package com.almefen.translate.business.main.folder.move;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almefen.translate.R;

public class FolderMoveActivity_ViewBinding implements Unbinder {
  public FolderMoveActivity target;

  /**
   * Clickable views kept separately from the activity fields so their listeners can be removed in
   * unbind; tvCancel has no activity field and exists only here.
   */
  public View ivBackView;

  public View tvCreateFolderView;

  public View tvMoveView;

  public View tvCancelView;

  public FolderMoveActivity_ViewBinding(final FolderMoveActivity target, View source) {
    this.target = target;

    View view;
    // findRequired calls throw if the id is absent, using the description string in the error
    // message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onBackClick'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener lets only one of several rapid clicks through, so a double tap does
    // not run onBackClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.llNoData = Utils.findRequiredView(source, R.id.llNoData, "field 'llNoData'");
    view = Utils.findRequiredView(source, R.id.tvCreateFolder, "field 'tvCreateFolder' and method 'onCreateFolderClick'");
    target.tvCreateFolder = Utils.castView(view, R.id.tvCreateFolder, "field 'tvCreateFolder'", TextView.class);
    tvCreateFolderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCreateFolderClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvMove, "field 'tvMove' and method 'onMoveClick'");
    target.tvMove = Utils.castView(view, R.id.tvMove, "field 'tvMove'", TextView.class);
    tvMoveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoveClick();
      }
    });
    // Cancel is bound to a method only, with no field on the activity.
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
    FolderMoveActivity target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivBack = null;
    target.recyclerView = null;
    target.llNoData = null;
    target.tvCreateFolder = null;
    target.tvMove = null;

    // Listeners are cleared so the views no longer hold the activity through the click closures.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvCreateFolderView.setOnClickListener(null);
    tvCreateFolderView = null;
    tvMoveView.setOnClickListener(null);
    tvMoveView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}
