/*
 * Shows the multi-product purchase screen: a coupon offer, a list of selectable product cards, a
 * two-column feature grid, user reviews and a footer with agreement links. The FROM argument
 * supplies a source tag that goes with every purchase request. Product data comes from SkuManager
 * and is turned into card beans, and selectProduct tracks the chosen card's index. The purchase
 * button, the coupon and the exit dialog all go through purchase, which hands off to PurchaseMgr
 * and, on success, closes the host PurchaseActivity with a success result. Leaving by either back
 * path goes through onExit, which may first show a retention offer dialog.
 */
package com.almefen.translate.business.purchase;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.almefen.translate.FormatUtils;
import com.almefen.translate.R;
import com.almefen.translate.business.purchase.adapter.FeatureListAdapter;
import com.almefen.translate.business.purchase.adapter.UserEvaluationAdapter;
import com.almefen.translate.business.purchase.model.OptionModel;
import com.almefen.translate.business.translate.utils.SPUtils;
import com.almefen.translate.business.translate.utils.UIUtils;
import com.almefen.translate.utils.ReportHelper;
import com.almefen.translate.view.CouponView;
import com.almefen.translate.view.PurchaseCardLists;
import com.almefen.translate.view.dialogFragment.PuchaseExitDialog;

import java.util.ArrayList;
import java.util.List;

public class OptionFragment extends Fragment {

    @BindView(R.id.view_coupon)
    public CouponView mCoupon;
    @BindView(R.id.card_lists)
    public PurchaseCardLists mViewPurchaseCard;
    @BindView(R.id.btn_purchase)
    public TextView mBtnPurchase;
    @BindView(R.id.advanced_feature_lists)
    public RecyclerView mRecyclerAdvancedFeature;
    @BindView(R.id.user_evaluation_lists)
    public RecyclerView mRecyclerUserEvaluation;
    @BindView(R.id.tv_policy)
    public TextView mTvPolicy;

    /**
     * Source of the feature and review lists handed to the two adapters in initView.
     */
    public OptionModel mOptionModel = new OptionModel();

    public FeatureListAdapter mFeatureListAdapter;
    public UserEvaluationAdapter mUserEvaluationAdapter;

    public Unbinder mUnbinder;

    /**
     * Source tag read from the FROM argument in onActivityCreated and passed into every
     * PurchaseParams.
     */
    public String mFrom;
    public List<PurchaseCardLists.CardBean> mCardBeans;
    /**
     * Index into mCardBeans of the card to buy. It stays 0 when no product is flagged selected,
     * and doPurchase reads it, so mCardBeans must not be empty when the button is tapped.
     */
    public int selectProduct;

    public PuchaseExitDialog mPuchaseExitDialog;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated unattached. ButterKnife then fills the @BindView fields and click
        // handlers through the generated OptionFragment_ViewBinding, whose Unbinder is kept for
        // onDestroyView.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.fragment_purchase_option, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must set the arguments, as PurchaseActivity does; a missing FROM key yields
        // null, which purchase passes on unchanged.
        mFrom = getArguments().getString("FROM");
        // initView and initData run here, after binding, because both touch the bound views.
        initView();
        initData();
        // The callback is tied to the view lifecycle, so it is removed with the view. Because it
        // is enabled, it takes every system back press and routes it to onExit, the same path as
        // the on-screen back button.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                onExit();
            }
        });
    }

    public final void initView() {
        // Features are laid out two per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(requireContext(), 2);
        // The adapters get the model's lists directly; the pixel arguments are converted from dp
        // for the current screen density.
        mFeatureListAdapter = new FeatureListAdapter(mOptionModel.getmFeatureLists(),
                UIUtils.dip2px(getContext(), 30),
                13.33f,
                UIUtils.dip2px(getContext(), 10));
        mRecyclerAdvancedFeature.setAdapter(mFeatureListAdapter);
        mRecyclerAdvancedFeature.setLayoutManager(gridLayoutManager);
        mRecyclerAdvancedFeature.addItemDecoration(new FeatureListAdapter.ItemDecoration(UIUtils.dip2px(getContext(), 20)));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireContext());
        mUserEvaluationAdapter = new UserEvaluationAdapter(mOptionModel.getmEvaluationInfoLists());
        mRecyclerUserEvaluation.setAdapter(mUserEvaluationAdapter);
        mRecyclerUserEvaluation.setLayoutManager(linearLayoutManager);
        mRecyclerUserEvaluation.addItemDecoration(new UserEvaluationAdapter.ItemDecoration(UIUtils.dip2px(requireContext(), 20), UIUtils.dip2px(requireContext(), 0.33f), ContextCompat.getColor(requireContext(), R.color.color_FFD8D8D8)));

        buildFooter();
    }

    /**
     * Builds the policy line in this order: tips text, a clickable user-agreement link, a joining
     * word, a clickable privacy link, and a closing ideographic full stop.
     */
    public final void buildFooter(){
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(getString(R.string.pruchase_option_bottom_tips));
        SpannableString spannableStringUserService = new SpannableString(getString(R.string.user_service));
        // Each link span covers the whole link text, and SPAN_EXCLUSIVE_EXCLUSIVE keeps it from
        // spreading onto text inserted at its edges.
        spannableStringUserService.setSpan(new ClickSpan(ContextCompat.getColor(getContext(), R.color.color_FF0091FF), new Runnable() {
            @Override
            public void run() {
                // Opens the agreement page in the in-app browser, titled with the same link text.
                BrowserActivity.startActivity(requireActivity(), "http://page.example/app/user_agreement.html", getString(R.string.user_service));
            }
        }), 0, spannableStringUserService.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(spannableStringUserService);
        spannableStringBuilder.append(getString(R.string.and));
        SpannableString spannableStringPrivate = new SpannableString(getString(R.string.user_private));
        spannableStringPrivate.setSpan(new ClickSpan(ContextCompat.getColor(getContext(), R.color.color_FF0091FF), new Runnable() {
            @Override
            public void run() {
                BrowserActivity.startActivity(requireActivity(), "http://page.example/app/privacy_policy.html", getString(R.string.user_private));
            }
        }), 0, spannableStringPrivate.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(spannableStringPrivate);
        spannableStringBuilder.append("。");
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
        mTvPolicy.setMovementMethod(LinkMovementMethod.getInstance());
        mTvPolicy.setText(spannableStringBuilder);

    }



    /**
     * Link style for the footer: draws its text in the given color with no underline and runs the
     * supplied action on tap.
     */
    public class ClickSpan extends ClickableSpan {

        public int mColor;

        public Runnable mRun;

        public ClickSpan(int color,  Runnable run) {
            mColor = color;
            this.mRun = run;
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // super applies the default link color and underline first, and the next two calls
            // then override them.
            super.updateDrawState(ds);
            ds.setColor(mColor);
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(@NonNull View widget) {
            mRun.run();
        }
    }

    public final void initData() {
        // The coupon offers the same stay-dialog product that onExit's dialog sells, so tapping it
        // buys that product directly.
        SkuInfo skuInfo = SkuManager.getStayDialogProduct();
        mCoupon.setData(skuInfo.getExtraConfig().getCoupon(), skuInfo.getExtraConfig().getDescription().getText());
        mCoupon.setOnClickListener(v -> {
            purchase(String.valueOf(skuInfo.getId()));
        });
        boolean showCouponDialog = SPUtils.isShowCouponDialog();
        // The coupon is only ever made visible here; when the flag is false its visibility is left
        // as the layout declares.
        if (showCouponDialog){
            mCoupon.setVisibility(View.VISIBLE);
        }

        mCardBeans = new ArrayList<>();
        List<SkuInfo> multiProducts = SkuManager.getMultiProducts();
        for (int i = 0; i < multiProducts.size(); i++) {
            SkuInfo multiProduct = multiProducts.get(i);
            multiProduct.getExtraConfig().getSelected();
            // getSelected is a Boolean, so null counts as not selected. The loop keeps the last
            // flagged index: for example, flags null, true, true give selectProduct 2.
            if (multiProduct.getExtraConfig().getSelected() != null && multiProduct.getExtraConfig().getSelected()){
                selectProduct = i;
            }
            // The price is parsed from getTotalFee with Integer.parseInt, which throws
            // NumberFormatException if the fee is not a plain integer string.
            PurchaseCardLists.CardBean cardBean = new PurchaseCardLists.CardBean(String.valueOf(multiProduct.getId()),
                    multiProduct.getBody(),
                    Integer.parseInt(multiProduct.getTotalFee()),
                    multiProduct.getExtraConfig().getDescription().getStrickout(),
                    multiProduct.getExtraConfig().getDescription().getText());
            mCardBeans.add(cardBean);
        }

        // Card taps reach onSelectedCard, which updates selectProduct and the button label.
        mViewPurchaseCard.setOnSelectListener((position) -> onSelectedCard(position));
        mViewPurchaseCard.setData(mCardBeans, selectProduct);
    }

    public final void onSelectedCard(int position){
        selectProduct = position;
        PurchaseCardLists.CardBean cardBean = mCardBeans.get(position);
        // The label joins the purchase_now string, a space, the price formatted by FormatUtils and
        // the currency string.
        mBtnPurchase.setText(String.format("%s %s%s", getString(R.string.purchase_now), FormatUtils.formatMoney(cardBean.getPayPrice()), getString(R.string.rmb)));
    }

    @OnClick(R.id.btn_back)
    public void onBack(View view) {
        onExit();
    }


    /**
     * Delegates to the host, so the fragment must be attached to a PurchaseActivity; otherwise the
     * cast throws ClassCastException.
     */
    public final void exitPage(boolean isPaySuccess){
        ((PurchaseActivity) getActivity()).exitPage(isPaySuccess);
    }

    @OnClick(R.id.btn_purchase)
    public void doPurchase(View view) {
        // Buys the card at selectProduct, using the id string stored in its CardBean.
        purchase(mCardBeans.get(selectProduct).getId());
    }

    /**
     * The click events are reported right after the purchase starts, without waiting for its
     * outcome. On success the screen closes with a success result before the success events are
     * reported; on failure only a toast shows and the page stays open.
     */
    public void purchase(String sku){
        PurchaseMgr.purchase(new PurchaseParams(mFrom, sku), new PurchaseCallback() {
            @Override
            public void onSuccess() {
                exitPage(true);
                ReportHelper.getInstance().reportEventToUM("pay_success_umeng");
                ReportHelper.getInstance().reportToXH("pay_success");

            }

            @Override
            public void onFail() {
                Toast.makeText(requireContext(), R.string.purchase_fail, Toast.LENGTH_SHORT).show();
            }
        });
        ReportHelper.getInstance().reportToXH("pay_click");
        ReportHelper.getInstance().reportEventToUM("pay_click_umeng");
    }

    /**
     * When SPUtils allows it, leaving is interrupted by a dialog offering the stay-dialog product;
     * otherwise the page closes at once with a non-success result.
     */
    public final void onExit(){
        if (SPUtils.canShowPurchaseDialog()){
            SkuInfo skuInfo = SkuManager.getStayDialogProduct();
            mPuchaseExitDialog = new PuchaseExitDialog();
            mPuchaseExitDialog.setPurchaseType(skuInfo.getExtraConfig().getDescription().getText());
            mPuchaseExitDialog.setPurchasePrice(Integer.parseInt(skuInfo.getTotalFee()));
            mPuchaseExitDialog.setCouponPrice(skuInfo.getExtraConfig().getCoupon());
            mPuchaseExitDialog.setPurchaseOriginPrice(skuInfo.getExtraConfig().getDescription().getStrickout());
            mPuchaseExitDialog.setPurchaseButtonText(skuInfo.getExtraConfig().getButtonText().getText());
            mPuchaseExitDialog.setPurchaseDialogListener(new PuchaseExitDialog.DialogListener() {
                @Override
                public void onPayClick() {
                    // Paying from the dialog does not dismiss it; on success, exitPage finishes
                    // the whole activity.
                    purchase(String.valueOf(skuInfo.getId()));
                }

                @Override
                public void onCloseClick() {
                    // Closing the dialog dismisses it and then exits with a non-success result.
                    mPuchaseExitDialog.dismiss();
                    exitPage(false);
                }
            });
            mPuchaseExitDialog.show(getChildFragmentManager());
        } else {
            exitPage(false);
        }
    }


    @Override
    public void onDestroyView() {
        // Unbinding nulls the bound view fields and clears the click listeners, and a second
        // unbind throws IllegalStateException.
        mUnbinder.unbind();
        super.onDestroyView();
    }
}
