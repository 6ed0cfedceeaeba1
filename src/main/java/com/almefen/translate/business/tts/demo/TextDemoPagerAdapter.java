/*
 * Turns a list of TextDemoBean groups into pager pages. Each position gets a new TextDemoFragment
 * over that group's item list, titled with the group's classify value; a null list gives zero
 * pages.
 */
package com.almefen.translate.business.tts.demo;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class TextDemoPagerAdapter extends FragmentPagerAdapter {

    public final List<TextDemoBean> mDataList;

    public TextDemoPagerAdapter(List<TextDemoBean> dataList, FragmentManager fm, int behavior) {
        super(fm, behavior);
        this.mDataList = dataList;
    }


    @Override
    public Fragment getItem(int position) {
        TextDemoBean itemBean = mDataList.get(position);
        return TextDemoFragment.newInstance(itemBean.list);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mDataList.get(position).classify;
    }


    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }


}
