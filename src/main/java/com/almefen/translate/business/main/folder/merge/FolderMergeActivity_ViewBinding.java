/*
 * Connects FolderMergeActivity to its inflated views. The constructor looks up each required view
 * by id, casts it into the activity's fields, and attaches click listeners and a text watcher that
 * forward to the activity's handlers. The views that carry listeners are kept in fields so that
 * unbind can detach them. unbind also nulls both the activity's fields and its own, and a second
 * unbind throws.
 */
package com.almefen.translate.business.main.folder.merge;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almefen.translate.R;

public class FolderMergeActivity_ViewBinding implements Unbinder {
    public FolderMergeActivity target;

    public View btnMergeView;
    public View tvSelectedView;
    public View etSearchView;
    public View ivBackView;

    /**
     * Throws if the source lacks any required id or a view has the wrong type; the message names
     * the field or method involved.
     */
    public FolderMergeActivity_ViewBinding(final FolderMergeActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.llNoData = Utils.findRequiredViewAsType(source, R.id.llNoData, "field 'llNoData'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.btnMerge, "field 'btnMerge' and method 'onMergeClick'");
        target.btnMerge = Utils.castView(view, R.id.btnMerge, "field 'btnMerge'", Button.class);
        btnMergeView = view;
        // Debounced, so near-simultaneous taps reach onMergeClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMergeClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvSelected, "field 'tvSelected' and method 'onSelectClick'");
        target.tvSelected = Utils.castView(view, R.id.tvSelected, "field 'tvSelected'", TextView.class);
        tvSelectedView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSelectClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.etSearch, "field 'etSearch' and method 'onTextChanged'");
        target.etSearch = Utils.castView(view, R.id.etSearch, "field 'etSearch'", EditText.class);
        etSearchView = view;
        // Only onTextChanged is forwarded; the before and after callbacks are empty.
        etSearchTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
                
            }

            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.onTextChanged(p0, p1, p2, p3);
            }

            @Override
            public void afterTextChanged(Editable p0) {
                
            }
        };
        ((TextView) view).addTextChangedListener(etSearchTextWatcher);
        target.ivOrientation = Utils.findRequiredViewAsType(source, R.id.ivOrientation, "field 'ivOrientation'", ImageView.class);
        // ivBack has no activity field; only its view is kept, so unbind can detach the listener.
        view = Utils.findRequiredView(source, R.id.ivBack, "method 'onBackClick'");
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackClick();
            }
        });
    }

    /**
     * Declared after the constructor but assigned inside it, and kept so unbind removes exactly
     * this watcher.
     */
    public TextWatcher etSearchTextWatcher;

    @Override
    public void unbind() {
        FolderMergeActivity target = this.target;
        // target is cleared first, so any later call to unbind fails at this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.recyclerView = null;
        target.llNoData = null;
        target.btnMerge = null;
        target.tvSelected = null;
        target.etSearch = null;
        target.ivOrientation = null;

        // Detaching the listeners drops the anonymous classes' references to the activity.
        btnMergeView.setOnClickListener(null);
        btnMergeView = null;
        tvSelectedView.setOnClickListener(null);
        tvSelectedView = null;
        ((TextView) etSearchView).removeTextChangedListener(etSearchTextWatcher);
        etSearchTextWatcher = null;
        etSearchView = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}
