/*
 * Stands in for the page holder of the banner library (com.bigkoo.convenientbanner), which is not
 * served: one page view, looked up once by initView and filled by updateUI.
 */
package com.bigkoo.convenientbanner.holder;

import android.view.View;

public abstract class Holder<T> {
    public final View itemView;

    public Holder(View itemView) {
        this.itemView = itemView;
        initView(itemView);
    }

    protected abstract void initView(View itemView);

    public abstract void updateUI(T data);
}
