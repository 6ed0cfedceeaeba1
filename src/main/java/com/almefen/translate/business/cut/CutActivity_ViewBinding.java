/*
 * Binds the cut editing screen's views from its inflated layout into the activity's fields and
 * wires the clickable ones to the activity's single onClick handler. The constructor does all the
 * lookups in one pass. It keeps each clickable view in its own field so that unbind can later
 * detach the listeners. unbind may run only once: it clears the activity's view fields and then
 * releases every listener the constructor attached.
 */
package com.almefen.translate.business.cut;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almefen.translate.R;
import com.almefen.translate.view.seekBar.CustomerSeekBar;

/**
 * Holds the activity and each view that got a click listener, because unbind needs those exact
 * view instances again to remove their listeners.
 */
public class CutActivity_ViewBinding implements Unbinder {
    public CutActivity target;
    public View ivPlayView;
    public View ivPlayModeView;
    public View ivPlayBackView;
    public View ivPlayForwardView;
    public View tvPlaySpeedView;
    public View tvCancelView;
    public View tvSureView;
    public View ivBackView;

    /**
     * Each required lookup throws if the id is missing from source or the view has the wrong type,
     * so a layout change fails here, at bind time, and not later with a null field.
     */
    public CutActivity_ViewBinding(CutActivity target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvFileName = Utils.findRequiredViewAsType(source, R.id.tvFileName, "field 'tvFileName'", TextView.class);
        target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.mSeekBar, "field 'mSeekBar'", CustomerSeekBar.class);
        target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tvStartTime, "field 'tvStartTime'", TextView.class);
        target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tvEndTime, "field 'tvEndTime'", TextView.class);
        // The description string only feeds the exception message, so it names both the field and
        // the handler this view is bound to.
        ivPlayView = Utils.findRequiredView(source, R.id.ivPlay, "field 'ivPlay' and method 'onClick'");
        target.ivPlay = Utils.castView(ivPlayView, R.id.ivPlay, "field 'ivPlay'", ImageView.class);
        // The debouncing listener drops rapid repeat clicks, so a double tap on play does not
        // toggle playback twice.
        ivPlayView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All eight clickable views call the same onClick with the clicked view, so that
                // handler must tell them apart by the view's id.
                target.onClick(p0);
            }
        });
        ivPlayModeView = Utils.findRequiredView(source, R.id.ivPlayMode, "field 'ivPlayMode' and method 'onClick'");
        target.ivPlayMode = Utils.castView(ivPlayModeView, R.id.ivPlayMode, "field 'ivPlayMode'", ImageView.class);
        ivPlayModeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        ivPlayBackView = Utils.findRequiredView(source, R.id.ivPlayBack, "field 'ivPlayBack' and method 'onClick'");
        target.ivPlayBack = Utils.castView(ivPlayBackView, R.id.ivPlayBack, "field 'ivPlayBack'", ImageView.class);
        ivPlayBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        ivPlayForwardView = Utils.findRequiredView(source, R.id.ivPlayForward, "field 'ivPlayForward' and method 'onClick'");
        target.ivPlayForward = Utils.castView(ivPlayForwardView, R.id.ivPlayForward, "field 'ivPlayForward'", ImageView.class);
        ivPlayForwardView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        tvPlaySpeedView = Utils.findRequiredView(source, R.id.tvPlaySpeed, "field 'tvPlaySpeed' and method 'onClick'");
        target.tvPlaySpeed = Utils.castView(tvPlaySpeedView, R.id.tvPlaySpeed, "field 'tvPlaySpeed'", TextView.class);
        tvPlaySpeedView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        tvCancelView = Utils.findRequiredView(source, R.id.tvCancel, "field 'tvCancel' and method 'onClick'");
        target.tvCancel = Utils.castView(tvCancelView, R.id.tvCancel, "field 'tvCancel'", TextView.class);
        tvCancelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        tvSureView = Utils.findRequiredView(source, R.id.tvSure, "field 'tvSure' and method 'onClick'");
        target.tvSure = Utils.castView(tvSureView, R.id.tvSure, "field 'tvSure'", TextView.class);
        tvSureView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // These views are only assigned to fields and get no listener, so unbind clears them but
        // has nothing to detach.
        target.tvTips = Utils.findRequiredViewAsType(source, R.id.tvTips, "field 'tvTips'", TextView.class);
        target.tvPlayStartTime = Utils.findRequiredViewAsType(source, R.id.tvPlayStartTime, "field 'tvPlayStartTime'", TextView.class);
        target.ivCutIndicatorLeft = Utils.findRequiredViewAsType(source, R.id.ivCutIndicatorLeft, "field 'ivCutIndicatorLeft'", ImageView.class);
        target.ivCutIndicatorRight = Utils.findRequiredViewAsType(source, R.id.ivCutIndicatorRight, "field 'ivCutIndicatorRight'", ImageView.class);
        target.rlSeekBar = Utils.findRequiredViewAsType(source, R.id.rlSeekBar, "field 'rlSeekBar'", RelativeLayout.class);
        // ivBack has a click handler but no field in the activity, so this class keeps the only
        // reference needed to detach its listener.
        ivBackView = Utils.findRequiredView(source, R.id.ivBack, "method 'onClick'");
        ivBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // The target is copied to a local and the field is nulled first, so a second unbind call
        // throws instead of touching views that were already released.
        final CutActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity's view fields lets the view tree be collected even if the activity
        // instance outlives its layout.
        target.tvTitle = null;
        target.tvFileName = null;
        target.mSeekBar = null;
        target.tvStartTime = null;
        target.tvEndTime = null;
        target.ivPlay = null;
        target.ivPlayMode = null;
        target.ivPlayBack = null;
        target.ivPlayForward = null;
        target.tvPlaySpeed = null;
        target.tvCancel = null;
        target.tvSure = null;
        target.tvTips = null;
        target.tvPlayStartTime = null;
        target.ivCutIndicatorLeft = null;
        target.ivCutIndicatorRight = null;
        target.rlSeekBar = null;

        // Each anonymous listener holds the activity, so removing the listener from the view
        // breaks that reference before the view field is dropped.
        ivPlayView.setOnClickListener(null);
        ivPlayView = null;
        ivPlayModeView.setOnClickListener(null);
        ivPlayModeView = null;
        ivPlayBackView.setOnClickListener(null);
        ivPlayBackView = null;
        ivPlayForwardView.setOnClickListener(null);
        ivPlayForwardView = null;
        tvPlaySpeedView.setOnClickListener(null);
        tvPlaySpeedView = null;
        tvCancelView.setOnClickListener(null);
        tvCancelView = null;
        tvSureView.setOnClickListener(null);
        tvSureView = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}
