/*
 * Connects FolderSearchActivity's annotated fields and handlers to views found under a given root
 * view, and undoes that in unbind. The constructor assigns the three view fields. It also adds a
 * TextWatcher that forwards onTextChanged to the activity, and a debounced click listener on the
 * cancel button that calls onCancelClick. The search view, the watcher and the cancel view are
 * kept so unbind can detach them later. unbind works once; a second call throws.
 */
package com.almefen.translate.business.main.folder.search;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almefen.translate.R;

public class FolderSearchActivity_ViewBinding implements Unbinder {
  private FolderSearchActivity target;

  private View etSearchView;
  private TextWatcher etSearchTextWatcher;
  private View tvCancelView;

  @UiThread
  public FolderSearchActivity_ViewBinding(final FolderSearchActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired helpers throw when the id is missing from the layout, with a message naming
    // the field or method.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.llNoData = Utils.findRequiredView(source, R.id.llNoData, "field 'llNoData'");
    view = Utils.findRequiredView(source, R.id.etSearch, "field 'etSearch' and method 'onTextChanged'");
    target.etSearch = Utils.castView(view, R.id.etSearch, "field 'etSearch'", EditText.class);
    etSearchView = view;
    // Only onTextChanged is forwarded; the before and after callbacks are deliberately empty.
    etSearchTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChanged(s, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(etSearchTextWatcher);
    view = Utils.findRequiredView(source, R.id.tvCancel, "method 'onCancelClick'");
    tvCancelView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap on cancel calls finish
    // only once.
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
    FolderSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before anything else, so a repeated unbind hits the check above.
    this.target = null;

    // The activity fields are cleared first. The listeners are then removed through the stored
    // etSearchView and tvCancelView references, which do not depend on those fields.
    target.recyclerView = null;
    target.llNoData = null;
    target.etSearch = null;

    ((TextView) etSearchView).removeTextChangedListener(etSearchTextWatcher);
    etSearchTextWatcher = null;
    etSearchView = null;

    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}
