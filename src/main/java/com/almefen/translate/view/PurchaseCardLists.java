/*
 * Lays out purchase cards in a centered horizontal row and keeps one of them selected. setData
 * inflates a card for each CardBean, fills its title, price, struck-through original price and
 * tips, and appends it at a fixed size; it then selects the requested index and reports it. A tap
 * on a card finds its child index, moves the selection there and reports that index to the
 * OnSelectListener. The selection lives only in the children's selected state, not in a field.
 */
package com.almefen.translate.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almefen.translate.FormatUtils;
import com.almefen.translate.R;
import com.almefen.translate.business.translate.utils.UIUtils;

import java.util.List;

public class PurchaseCardLists extends LinearLayout {

    public OnSelectListener mOnSelectListener;

    public PurchaseCardLists(Context context) {
        this(context, null);
    }

    public PurchaseCardLists(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PurchaseCardLists(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setData(List<CardBean> cardBeanList, int selected) {
        // A null or empty list changes nothing and fires no callback.
        if (cardBeanList == null || cardBeanList.isEmpty()) {
            return;
        }

        for (int i = 0; i < cardBeanList.size(); i++) {
            CardBean item = cardBeanList.get(i);
            // attachToRoot is false so the card can be added through addView(int, View) with its
            // own size and margin.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_purchase_card, this, false);
            fillData(view, item);
            // i is the card's place in the list and only decides its margin; the card is appended
            // after any children already present.
            addView(i, view);
        }
        // An index outside 0..childCount-1 leaves every card unselected, yet the listener still
        // receives it.
        setSelected(selected);
        if (mOnSelectListener != null) {
            mOnSelectListener.selected(selected);
        }
    }


    private void setSelected(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
    }


    /**
     * Every card is 102 by 144 dp, and all but the first get a 7 dp left gap, so three cards span
     * 3×102 + 2×7 = 320 dp.
     */
    public final void addView(int index, View view) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                UIUtils.dip2px(getContext(), 102), UIUtils.dip2px(getContext(), 144));
        if (index != 0) {
            params.leftMargin = UIUtils.dip2px(getContext(), 7);
        }
        addView(view, params);
    }

    public final void fillData(View view, CardBean card) {
        TextView payTitle = view.findViewById(R.id.pay_title);
        payTitle.setText(card.payTitle);

        TextView payTotal = view.findViewById(R.id.pay_total);
        payTotal.setText(FormatUtils.formatMoney(card.payPrice));

        TextView originPrice = view.findViewById(R.id.pay_origin_price);
        // originPrice is shown as the given string, while payPrice goes through formatMoney.
        originPrice.setText(card.originPrice);
        // setFlags replaces all of the paint's flags, so antialiasing has to be turned on again on
        // the next line.
        originPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        originPrice.getPaint().setAntiAlias(true);

        TextView payTips = view.findViewById(R.id.pay_tips);
        payTips.setText(card.payTips);

        view.setOnClickListener(v -> {
            // The index is looked up at tap time rather than captured, so it reflects the card's
            // current place among the children.
            setSelected(findChild(v));

            if (mOnSelectListener != null) {
                mOnSelectListener.selected(findChild(v));
            }
        });
    }


    /**
     * Linear search by identity; it returns -1 for a view that is not a direct child, which
     * setSelected treats as no selection.
     */
    public final int findChild(View view) {
        int result = -1;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) == view) {
                result = i;
                break;
            }
        }
        return result;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.mOnSelectListener = listener;
    }

    public interface OnSelectListener {
        void selected(int index);
    }


    /**
     * Values for one card; fillData shows every field except id.
     */
    public static class CardBean {
        public String id;
        public String payTitle;
        public int payPrice;
        public String originPrice;
        public String payTips;

        public int getPayPrice() {
            return payPrice;
        }

        public String getId() {
            return id;
        }

        public CardBean(String id, String payTitle, int payPrice, String originPrice, String payTips) {
            this.id = id;
            this.payTitle = payTitle;
            this.payPrice = payPrice;
            this.originPrice = originPrice;
            this.payTips = payTips;
        }
    }
}
