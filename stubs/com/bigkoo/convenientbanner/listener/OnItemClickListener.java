/*
 * Stands in for the page click listener of the banner library (com.bigkoo.convenientbanner),
 * which is not served.
 */
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
