/*
 * Binds the EditIndexActivity's views from an inflated layout onto its fields and routes clicks
 * from twelve views to the activity's single onClick(View) handler. The constructor looks up every
 * view under source, failing at once if one is missing or has the wrong type. It keeps each
 * clickable view in its own field so unbind can later detach that view's listener. unbind may run
 * only once: it nulls target before clearing anything, so a second call throws
 * IllegalStateException instead of touching views again.
 */
package com.almefen.translate.business.edit;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almefen.translate.R;

public class EditIndexActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound; it stays non-null until unbind, and null afterwards marks the
     * bindings as cleared.
     */
    public EditIndexActivity target;

    /**
     * These twelve fields hold every view that gets a click listener, including ivBack, tvCut,
     * tvShare, tvVoiceToText and ivClearTranslate, which have no field on the activity; without
     * them unbind could not reach those views to remove their listeners.
     */
    public View view7f080280;
    public View view7f080249;
    public View view7f080112;
    public View view7f080115;
    public View view7f080113;
    public View view7f080114;
    public View view7f080268;
    public View view7f080101;
    public View view7f08024b;
    public View view7f080273;
    public View view7f080286;
    public View view7f080104;

    /**
     * source is the root searched for each id. Every lookup here is required, so a layout lacking
     * any of these ids stops construction with an exception whose message uses the quoted
     * description.
     */
    public EditIndexActivity_ViewBinding(final EditIndexActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.etAsrInput = Utils.findRequiredViewAsType(source, R.id.etAsrInput, "field 'etAsrInput'", EditText.class);
        // Views that are both fields and click targets are fetched once as a plain View, then
        // cast, so the same reference is assigned to the activity, stored for unbind and given the
        // listener; the description names both field and method so a failure points at both uses.
        view = Utils.findRequiredView(source, R.id.tvTranslate, "field 'tvTranslate' and method 'onClick'");
        target.tvTranslate = Utils.castView(view, R.id.tvTranslate, "field 'tvTranslate'", TextView.class);
        view7f080280 = view;
        // DebouncingOnClickListener drops a second click that arrives before the first one's
        // dispatch has finished, so a quick double tap runs onClick once. All twelve listeners
        // call the same target.onClick, which receives the tapped view v to tell them apart.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvCopy, "field 'tvCopy' and method 'onClick'");
        target.tvCopy = Utils.castView(view, R.id.tvCopy, "field 'tvCopy'", TextView.class);
        view7f080249 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivPlay, "field 'ivPlay' and method 'onClick'");
        target.ivPlay = Utils.castView(view, R.id.ivPlay, "field 'ivPlay'", ImageView.class);
        view7f080112 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Display-only views are bound by type alone and get no stored reference, since unbind has
        // no listener to remove from them.
        target.sbProcess = Utils.findRequiredViewAsType(source, R.id.sbProcess, "field 'sbProcess'", SeekBar.class);
        target.tvVoiceStartTime = Utils.findRequiredViewAsType(source, R.id.tvVoiceStartTime, "field 'tvVoiceStartTime'", TextView.class);
        target.tvVoiceEndTime = Utils.findRequiredViewAsType(source, R.id.tvVoiceEndTime, "field 'tvVoiceEndTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ivPlayMode, "field 'ivPlayMode' and method 'onClick'");
        target.ivPlayMode = Utils.castView(view, R.id.ivPlayMode, "field 'ivPlayMode'", ImageView.class);
        view7f080115 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivPlayBack, "field 'ivPlayBack' and method 'onClick'");
        target.ivPlayBack = Utils.castView(view, R.id.ivPlayBack, "field 'ivPlayBack'", ImageView.class);
        view7f080113 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivPlayForward, "field 'ivPlayForward' and method 'onClick'");
        target.ivPlayForward = Utils.castView(view, R.id.ivPlayForward, "field 'ivPlayForward'", ImageView.class);
        view7f080114 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvPlaySpeed, "field 'tvPlaySpeed' and method 'onClick'");
        target.tvPlaySpeed = Utils.castView(view, R.id.tvPlaySpeed, "field 'tvPlaySpeed'", TextView.class);
        view7f080268 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The view with this id must be a RelativeLayout; any other type makes
        // findRequiredViewAsType throw here.
        target.llEmptyView = Utils.findRequiredViewAsType(source, R.id.llEmptyView, "field 'llEmptyView'", RelativeLayout.class);
        target.tvWordsNum = Utils.findRequiredViewAsType(source, R.id.tvWordsNum, "field 'tvWordsNum'", TextView.class);
        target.etTranslate = Utils.findRequiredViewAsType(source, R.id.etTranslate, "field 'etTranslate'", EditText.class);
        target.llWordsNum = Utils.findRequiredViewAsType(source, R.id.llWordsNum, "field 'llWordsNum'", LinearLayout.class);
        target.llTranslate = Utils.findRequiredViewAsType(source, R.id.llTranslate, "field 'llTranslate'", LinearLayout.class);
        // These five views are bound only for their clicks, so the description names just the
        // method and no activity field is set.
        view = Utils.findRequiredView(source, R.id.ivBack, "method 'onClick'");
        view7f080101 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvCut, "method 'onClick'");
        view7f08024b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvShare, "method 'onClick'");
        view7f080273 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvVoiceToText, "method 'onClick'");
        view7f080286 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivClearTranslate, "method 'onClick'");
        view7f080104 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        EditIndexActivity target = this.target;
        // A second unbind hits this check, because the first one has already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the activity's fields drops its references to views of the layout being torn
        // down.
        target.tvTitle = null;
        target.etAsrInput = null;
        target.tvTranslate = null;
        target.tvCopy = null;
        target.ivPlay = null;
        target.sbProcess = null;
        target.tvVoiceStartTime = null;
        target.tvVoiceEndTime = null;
        target.ivPlayMode = null;
        target.ivPlayBack = null;
        target.ivPlayForward = null;
        target.tvPlaySpeed = null;
        target.llEmptyView = null;
        target.tvWordsNum = null;
        target.etTranslate = null;
        target.llWordsNum = null;
        target.llTranslate = null;

        // Each listener captures target, so removing it breaks the link from the view back to the
        // activity; the stored reference is then dropped as well.
        view7f080280.setOnClickListener(null);
        view7f080280 = null;
        view7f080249.setOnClickListener(null);
        view7f080249 = null;
        view7f080112.setOnClickListener(null);
        view7f080112 = null;
        view7f080115.setOnClickListener(null);
        view7f080115 = null;
        view7f080113.setOnClickListener(null);
        view7f080113 = null;
        view7f080114.setOnClickListener(null);
        view7f080114 = null;
        view7f080268.setOnClickListener(null);
        view7f080268 = null;
        view7f080101.setOnClickListener(null);
        view7f080101 = null;
        view7f08024b.setOnClickListener(null);
        view7f08024b = null;
        view7f080273.setOnClickListener(null);
        view7f080273 = null;
        view7f080286.setOnClickListener(null);
        view7f080286 = null;
        view7f080104.setOnClickListener(null);
        view7f080104 = null;
    }
}
