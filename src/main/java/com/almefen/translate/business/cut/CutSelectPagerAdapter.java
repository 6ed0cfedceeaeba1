/*
 * Creates one CutSelectFragment per tab up front, all sharing the action type and each using its
 * tab's folderType. The pager gets them back by position.
 */
package com.almefen.translate.business.cut;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class CutSelectPagerAdapter extends FragmentPagerAdapter {
    public final List<CutSelectFragmentTab> mDataList;
    public final List<CutSelectFragment> mFragmentList = new ArrayList<>();

    public CutSelectPagerAdapter(int type, List<CutSelectFragmentTab> list, @NonNull FragmentManager fm, int behavior) {
        super(fm, behavior);
        mDataList = list;

        for (CutSelectFragmentTab tab : list) {
            mFragmentList.add(new CutSelectFragment(type, tab.folderType));
        }
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        // The count comes from the tab list. The constructor built one fragment per tab from that
        // list, so each position below the count has a fragment in mFragmentList.
        return mDataList == null ? 0 : mDataList.size();
    }
}
