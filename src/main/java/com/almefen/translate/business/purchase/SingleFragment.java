/*
 * Shows a single-product purchase page. It fills a two-column feature grid and a review list from
 * an OptionModel, and labels the pay button from the selected SKU. A three-second countdown runs
 * first, with the close button hidden and back presses ignored. WeakHandler drives the countdown
 * by reposting message 1000 once per second and calling back into the fragment. When it reaches
 * zero, mCanExit turns true and the close button appears. Closing or pressing back goes through
 * onExit, which may first show a retention dialog for another product. Every exit path ends in the
 * host PurchaseActivity's exitPage.
 */
package com.almefen.translate.business.purchase;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sellalin.kit.components.webview.BrowserActivity;
import com.go.purchase.PurchaseCallback;
import com.go.purchase.PurchaseMgr;
import com.go.purchase.SkuManager;
import com.go.purchase.bean.SkuInfo;
import com.go.purchase.billing.PurchaseParams;
import com.almefen.translate.R;
import com.almefen.translate.business.purchase.adapter.FeatureListAdapter;
import com.almefen.translate.business.purchase.adapter.UserEvaluationAdapter;
import com.almefen.translate.business.purchase.model.OptionModel;
import com.almefen.translate.business.translate.utils.SPUtils;
import com.almefen.translate.business.translate.utils.UIUtils;
import com.almefen.translate.utils.ReportHelper;
import com.almefen.translate.view.dialogFragment.PuchaseExitDialog;

import java.lang.ref.WeakReference;

public class SingleFragment extends Fragment {

    /**
     * Source tag read from the "FROM" argument and passed into each PurchaseParams that purchase
     * builds.
     */
    public String mFrom;
    @BindView(R.id.recycler_features)
    public RecyclerView mRecyclerFeatures;
    @BindView(R.id.bottom_container)
    public View mViewBottomContainer;
    @BindView(R.id.user_evaluation_lists)
    public RecyclerView mRecyclerUserEvaluation;
    @BindView(R.id.btn_pay_single)
    public TextView mBtnPaySingle;
    @BindView(R.id.tv_pay_single_tips)
    public TextView mTvPaySingleTips;
    @BindView(R.id.tv_count_down)
    public TextView mTvCountDown;
    @BindView(R.id.fy_count_down_wrapper)
    public View mCountDownWrapper;
    @BindView(R.id.ll_count_down_container)
    public View mCountDownContainer;
    @BindView(R.id.btn_close)
    public View mBtnClose;

    /**
     * Returned by ButterKnife.bind in onCreateView; onDestroyView calls unbind, which sets every
     * bound view field back to null.
     */
    public Unbinder mUnbinder;
    public FeatureListAdapter mFeatureListAdapter;
    public OptionModel mOptionModel = new OptionModel();
    public UserEvaluationAdapter mUserEvaluationAdapter;
    /**
     * Created with the fragment rather than its view, so onDestroyView must clear its queue before
     * the view fields are nulled.
     */
    public WeakHandler mHandler = new WeakHandler(new WeakReference<SingleFragment>(this));
    public SkuInfo skuInfo;
    public PuchaseExitDialog mPuchaseExitDialog;

    /**
     * While false, the back callback swallows the press and does nothing; startCountDown resets it
     * and onCountDownStop sets it.
     */
    public boolean mCanExit = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.fragment_purchase_single, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Requires an arguments bundle; getArguments() returns null without one and this line
        // would throw.
        mFrom = getArguments().getString("FROM");
        // Both init methods and the countdown touch bound views, so they must run after
        // onCreateView has bound them.
        initView();
        initData();
        startCountDown();
        // Registered against the view lifecycle, so it is removed with the view; being enabled, it
        // consumes every back press even before exit is allowed.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (mCanExit) {
                    onExit();
                }
            }
        });
    }

    public final void initData() {
        // The selected product's extra config supplies both the button label and the tip text
        // shown under it.
        skuInfo = SkuManager.getSelectproduct();
        mBtnPaySingle.setText(skuInfo.getExtraConfig().getButtonText().getText());
        mTvPaySingleTips.setText(skuInfo.getExtraConfig().getDescription().getSingleText());
        // The lambda reads the skuInfo field when clicked, not when registered.
        mBtnPaySingle.setOnClickListener(v -> purchase(String.valueOf(skuInfo.getId())));
    }

    public final void initView() {
        GridLayoutManager layoutManager = new GridLayoutManager(requireContext(), 2);
        // The second and fourth arguments are dp values converted to pixels; the third is passed
        // as is.
        mFeatureListAdapter = new FeatureListAdapter(mOptionModel.getmFeatureLists(), UIUtils.dip2px(getContext() ,14.33f), 14.67f, R.mipmap.ic_checkbox, UIUtils.dip2px(getContext() ,6.67f));
        mRecyclerFeatures.setAdapter(mFeatureListAdapter);
        mRecyclerFeatures.setLayoutManager(layoutManager);
        mRecyclerFeatures.addItemDecoration(new FeatureListAdapter.ItemDecoration(UIUtils.dip2px(getContext() ,16.67f)));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireContext());
        mUserEvaluationAdapter = new UserEvaluationAdapter(mOptionModel.getmEvaluationInfoLists());
        mRecyclerUserEvaluation.setAdapter(mUserEvaluationAdapter);
        mRecyclerUserEvaluation.setLayoutManager(linearLayoutManager);
        mRecyclerUserEvaluation.addItemDecoration(new UserEvaluationAdapter.ItemDecoration(UIUtils.dip2px(requireContext() ,20f),
                UIUtils.dip2px(requireContext() ,0.33f), ContextCompat.getColor(requireContext(), R.color.color_FFD8D8D8)));
        ViewGroup.LayoutParams layoutParams = mViewBottomContainer.getLayoutParams();
        // Widens the bottom container to the screen width plus 20dp. On a 1080px screen at density
        // 3 that is 1080 + 60 = 1140px.
        layoutParams.width = UIUtils.getScreenWidth(getContext()) + UIUtils.dip2px(getContext() ,20f);
        mViewBottomContainer.setLayoutParams(layoutParams);
        // Runs until onDestroyView clears it.
        mBtnPaySingle.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_breath));
    }

    @OnClick(R.id.btn_pay_single_service_term)
    public void onServiceTermClick(View view) {
        BrowserActivity.startActivity(requireActivity(), "http://page.vendor.example/voicenotes/user_agreement.html", getString(R.string.user_service));
    }

    @OnClick(R.id.btn_pay_single_privacy_policy)
    public void onPrivacyPolicyClick(View view) {
        BrowserActivity.startActivity(requireActivity(), "http://page.vendor.example/voicenotes/privacy_policy.html", getString(R.string.user_private));
    }

    @OnClick(R.id.btn_close)
    public void onCloseClick(View view) {
        onExit();
    }

    @Override
    public void onDestroyView() {
        if (mHandler != null) {
            // A null token removes every pending tick, so no message reaches handleMessage after
            // the view fields are unbound.
            mHandler.removeCallbacksAndMessages(null);
        }
        mBtnPaySingle.clearAnimation();
        mUnbinder.unbind();
        super.onDestroyView();
    }

    public final void startCountDown() {
        // Exit stays blocked from the first tick until the handler sees zero.
        mCanExit = false;
        mTvCountDown.setText("" + 3);
        Message message = mHandler.obtainMessage(1000);
        // Trace: the tick carrying 3 shows "3" and posts 2 a second later, then 1, then 0. The
        // tick carrying 0 calls onCountDownStop, about three seconds after start.
        message.arg1 = 3;
        mHandler.sendMessage(message);
    }

    public final void onCountDown(int second) {
        mTvCountDown.setText("" + second);
    }

    public final void onCountDownStop() {
        mCanExit = true;
        // Drops the wrapper background and swaps the countdown for the close button, the only
        // visible exit.
        mCountDownWrapper.setBackground(null);
        mCountDownContainer.setVisibility(View.GONE);
        mBtnClose.setVisibility(View.VISIBLE);
    }


    public void purchase(String skuId) {
        PurchaseMgr.purchase(new PurchaseParams(mFrom, skuId), new PurchaseCallback() {
            @Override
            public void onSuccess() {
                // Success marks the page as purchased on exit; failure only shows a toast and
                // leaves the page open.
                exitPage(true);
                ReportHelper.getInstance().reportEventToUM("pay_success_umeng");
                ReportHelper.getInstance().reportToXH("pay_success");
            }

            @Override
            public void onFail() {
                Toast.makeText(requireContext(), R.string.purchase_fail, Toast.LENGTH_SHORT).show();
            }
        });
        // Click events are reported right after the purchase request starts, whatever its outcome.
        ReportHelper.getInstance().reportToXH("pay_click");
        ReportHelper.getInstance().reportEventToUM("pay_click_umeng");
    }

    public final void onExit() {
        // When the dialog is not allowed, the page closes immediately without purchase.
        if (SPUtils.canShowPurchaseDialog()) {
            // This local shadows the field, so the dialog offers and buys the stay-dialog product
            // rather than the page's selected one.
            SkuInfo skuInfo = SkuManager.getStayDialogProduct();
            mPuchaseExitDialog = new PuchaseExitDialog();
            mPuchaseExitDialog.setPurchaseType(skuInfo.getExtraConfig().getDescription().getText());
            // The total fee is a string parsed to int; a non-numeric value throws
            // NumberFormatException here.
            mPuchaseExitDialog.setPurchasePrice(Integer.parseInt(skuInfo.getTotalFee()));
            mPuchaseExitDialog.setCouponPrice(skuInfo.getExtraConfig().getCoupon());
            mPuchaseExitDialog.setPurchaseOriginPrice(skuInfo.getExtraConfig().getDescription().getStrickout());
            mPuchaseExitDialog.setPurchaseButtonText(skuInfo.getExtraConfig().getButtonText().getText());
            mPuchaseExitDialog.setPurchaseDialogListener(new PuchaseExitDialog.DialogListener() {
                @Override
                public void onPayClick() {
                    // On success, purchase calls exitPage(true), leaving the page.
                    purchase(String.valueOf(skuInfo.getId()));
                }

                @Override
                public void onCloseClick() {
                    // Dismisses the dialog first, then leaves the page as not purchased.
                    mPuchaseExitDialog.dismiss();
                    exitPage(false);
                }

            });
            mPuchaseExitDialog.show(getChildFragmentManager());
        } else {
            exitPage(false);
        }
    }

    /**
     * Casts the host, so this fragment works only inside a PurchaseActivity; any other host throws
     * ClassCastException.
     */
    public final void exitPage(boolean isPurchased) {
        ((PurchaseActivity) getActivity()).exitPage(isPurchased);
    }

    /**
     * Holds the fragment through a WeakReference and calls it only while the reference resolves.
     */
    public class WeakHandler extends Handler {

        public WeakReference<SingleFragment> mWeakFragment;

        public WeakHandler(WeakReference<SingleFragment> weakFragment) {
            this.mWeakFragment = weakFragment;
        }

        // Ticks once per second; arg1 carries the seconds left before the page may be closed.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000:
                    int countDownLeft = msg.arg1;
                    // If the fragment has been collected, no new tick is posted and the chain
                    // ends.
                    if (mWeakFragment.get() != null) {
                        if (countDownLeft <= 0) {
                            mWeakFragment.get().onCountDownStop();
                        } else {
                            // Dropping any queued tick keeps at most one pending, so a second
                            // startCountDown does not make two chains run at double speed.
                            removeMessages(1000);
                            Message msgNext = obtainMessage(1000);
                            msgNext.arg1 = countDownLeft - 1;
                            // Schedules the next tick one second later with one second less before
                            // updating the label.
                            this.sendMessageDelayed(msgNext, 1000);
                            mWeakFragment.get().onCountDown(countDownLeft);
                        }
                    }
                    break;
            }
        }
    }
}
