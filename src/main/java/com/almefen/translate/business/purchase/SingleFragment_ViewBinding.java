/*
 * Binds SingleFragment to its inflated layout. The constructor looks up each required view by id
 * and stores it in the fragment's fields. It also wires three click listeners that forward to
 * onCloseClick, onServiceTermClick and onPrivacyPolicyClick. Those three views are also kept here
 * so that unbind can detach their listeners. unbind sets every bound field to null and works only
 * once.
 */
package com.almefen.translate.business.purchase;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almefen.translate.R;

public class SingleFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the bindings as already released.
     */
    public SingleFragment target;

    /**
     * Held only so unbind can remove the click listeners set in the constructor.
     */
    public View view7f08006b;
    public View view7f080071;
    public View view7f080070;

    public SingleFragment_ViewBinding(final SingleFragment target, View source) {
        this.target = target;

        // Throws when the id is missing or the view has the wrong type; the quoted text names the
        // field in that error.
        target.mRecyclerFeatures = Utils.findRequiredViewAsType(source, R.id.recycler_features, "field 'mRecyclerFeatures'", RecyclerView.class);
        target.mViewBottomContainer = Utils.findRequiredView(source, R.id.bottom_container, "field 'mViewBottomContainer'");
        target.mRecyclerUserEvaluation = Utils.findRequiredViewAsType(source, R.id.user_evaluation_lists, "field 'mRecyclerUserEvaluation'", RecyclerView.class);
        target.mBtnPaySingle = Utils.findRequiredViewAsType(source, R.id.btn_pay_single, "field 'mBtnPaySingle'", TextView.class);
        target.mTvPaySingleTips = Utils.findRequiredViewAsType(source, R.id.tv_pay_single_tips, "field 'mTvPaySingleTips'", TextView.class);
        target.mTvCountDown = Utils.findRequiredViewAsType(source, R.id.tv_count_down, "field 'mTvCountDown'", TextView.class);
        target.mCountDownWrapper = Utils.findRequiredView(source, R.id.fy_count_down_wrapper, "field 'mCountDownWrapper'");
        target.mCountDownContainer = Utils.findRequiredView(source, R.id.ll_count_down_container, "field 'mCountDownContainer'");
        View view;
        // The close button is both a bound field and a click target, so it is stored in both
        // places.
        view = Utils.findRequiredView(source, R.id.btn_close, "field 'mBtnClose' and method 'onCloseClick'");
        target.mBtnClose = view;
        view7f08006b = view;
        // The debouncing listener ignores repeated clicks that arrive too close together, so a
        // double tap calls onCloseClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCloseClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_pay_single_service_term, "method 'onServiceTermClick'");
        view7f080071 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onServiceTermClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_pay_single_privacy_policy, "method 'onPrivacyPolicyClick'");
        view7f080070 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPrivacyPolicyClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SingleFragment target = this.target;
        // A second unbind call throws here instead of clearing fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerFeatures = null;
        target.mViewBottomContainer = null;
        target.mRecyclerUserEvaluation = null;
        target.mBtnPaySingle = null;
        target.mTvPaySingleTips = null;
        target.mTvCountDown = null;
        target.mCountDownWrapper = null;
        target.mCountDownContainer = null;
        target.mBtnClose = null;

        // Removing the listeners stops the views from keeping the fragment reachable through the
        // click handlers.
        view7f08006b.setOnClickListener(null);
        view7f08006b = null;
        view7f080071.setOnClickListener(null);
        view7f080071 = null;
        view7f080070.setOnClickListener(null);
        view7f080070 = null;
    }
}
