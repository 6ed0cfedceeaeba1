/*
 * Connects FolderFragment to its layout: the constructor finds each required view in source, casts
 * it, stores it in the fragment's fields, and routes clicks on the more, new-folder, back and
 * search views to the fragment's handlers. Each click goes through DebouncingOnClickListener,
 * which drops repeated taps in quick succession. unbind clears those fields and listeners and may
 * be called once; a second call throws.
 */
package com.almefen.translate.business.main.folder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almefen.translate.R;

public class FolderFragment_ViewBinding implements Unbinder {
    public FolderFragment target;
    public View tvMoreView;
    public View tvNewFolderView;
    public View ivBackView;
    /**
     * The search view has a click handler but no field on the fragment, so only this reference
     * keeps it for unbind.
     */
    public View llSearchView;

    @UiThread
    public FolderFragment_ViewBinding(FolderFragment target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.llNoData = Utils.findRequiredView(source, R.id.llNoData, "field 'llNoData'");
        // tvMore both fills a field and gets a listener, so it is looked up once, cast for the
        // field, and the same view is kept for unbind.
        View view = Utils.findRequiredView(source, R.id.tvMore, "field 'tvMore' and method 'onMoreClick'");
        target.tvMore = Utils.castView(view, R.id.tvMore, "field 'tvMore'", TextView.class);
        tvMoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMoreClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvNewFolder, "field 'tvNewFolder' and method 'onAddFolderClick'");
        target.tvNewFolder = Utils.castView(view, R.id.tvNewFolder, "field 'tvNewFolder'", TextView.class);
        tvNewFolderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddFolderClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onBackClick'");
        target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.llSearch, "method 'onSearchClick'");
        llSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSearchClick();
            }
        });
    }

    @Override
    public void unbind() {
        FolderFragment target = this.target;
        // target doubles as the bound flag: it is nulled here, so a repeat call fails instead of
        // clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.recyclerView = null;
        target.llNoData = null;
        target.tvMore = null;
        target.tvNewFolder = null;
        target.ivBack = null;

        // Removing listeners stops later clicks from calling into a fragment whose view fields are
        // now null.
        tvMoreView.setOnClickListener(null);
        tvMoreView = null;
        tvNewFolderView.setOnClickListener(null);
        tvNewFolderView = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        llSearchView.setOnClickListener(null);
        llSearchView = null;
    }
}
