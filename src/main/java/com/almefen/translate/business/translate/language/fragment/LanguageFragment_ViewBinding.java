/*
 * Binds LanguageFragment's search box, list and cancel label from the fragment's root view, and
 * sends clicks on the cancel label to onCancel through a debouncing listener. The constructor
 * fills the fragment's fields and keeps the clicked view. That lets unbind clear the fields and
 * detach the listener later, and unbind may run only once per binding.
 */
package com.almefen.translate.business.translate.language.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almefen.translate.R;

public class LanguageFragment_ViewBinding implements Unbinder {
    public LanguageFragment target;

    public View tvCancelView;

    public LanguageFragment_ViewBinding(final LanguageFragment target, View source) {
        this.target = target;

        target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", EditText.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
        // Found once as a plain View so the same instance can be both cast into the tvCancel field
        // and given the click listener.
        View view = Utils.findRequiredView(source, R.id.tvCancel, "field 'tvCancel' and method 'onCancel'");
        target.tvCancel = Utils.castView(view, R.id.tvCancel, "field 'tvCancel'", TextView.class);
        // Kept only so unbind can remove the click listener after the fragment's fields are
        // cleared.
        tvCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCancel();
            }
        });
    }

    @Override
    public void unbind() {
        final LanguageFragment target = this.target;
        // A null target means unbind already ran, so a second call fails at once instead of
        // reaching the already-cleared tvCancelView.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etSearch = null;
        target.recyclerView = null;
        target.tvCancel = null;

        tvCancelView.setOnClickListener(null);
        tvCancelView = null;
    }
}
