/*
 * Hosts two LanguageFragment pages in a tabbed ViewPager, where the user picks a language for one
 * translation mode. Callers start it for a result with request code 34, passing the translation
 * type and which label should open first (1 for source, anything else for target). The fragment
 * pages make the choice and close the activity with RESULT_OK. Tapping the top area or pressing
 * back closes it as cancelled, with no transition animation.
 */
package com.almefen.translate.business.translate.language;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sellalin.kit.components.RDBaseActivity;
import com.google.android.material.tabs.TabLayout;
import com.almefen.translate.R;
import com.almefen.translate.business.translate.language.fragment.LanguageFragment;

@SuppressLint("NonConstantResourceId")
public class LanguageSelectActivity extends RDBaseActivity {
    //翻译模式
    public int mTranslationType;
    //label类型
    public int mLabelType;

    @BindView(R.id.tabLayout)
    public TabLayout tabLayout;
    @BindView(R.id.viewPager)
    public ViewPager viewPager;

    public LanguagePagerAdapter mPagerAdapter;

    /**
     * Both extras fall back to 1 in onCreate when missing, so leaving them out opens the source
     * page of translation type 1.
     */
    public static void startActivity(Activity activity, int translationType, int labelType) {
        Intent intent = new Intent(activity, LanguageSelectActivity.class);
        intent.putExtra("intent_translation_type", translationType);
        intent.putExtra("intent_label_type", labelType);
        activity.startActivityForResult(intent, 34);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_manager);
        ButterKnife.bind(this);
        setupImmersionBar(R.color.transparent);

        mTranslationType = getIntent().getIntExtra("intent_translation_type", 1);
        mLabelType = getIntent().getIntExtra("intent_label_type", 1);

        initView();
    }


    public final void initView() {
        // Page 0 is built with label type 1 and page 1 with label type 2; the fragment treats 1 as
        // the source side and any other value as the target side.
        Fragment[] fragments = new Fragment[2];

        TabLayout.Tab targetTab = tabLayout.newTab();
        tabLayout.addTab(targetTab);
        fragments[0] = LanguageFragment.newInstance(mTranslationType, 1);
        TabLayout.Tab sourceTab = tabLayout.newTab();
        tabLayout.addTab(sourceTab);
        fragments[1] = LanguageFragment.newInstance(mTranslationType, 2);
        // Passing false means the tabs are not rebuilt automatically if the adapter's data set
        // changes later.
        tabLayout.setupWithViewPager(viewPager, false);
        // With this behaviour, off-screen pages are resumed and told about their visibility
        // through setUserVisibleHint.
        mPagerAdapter = new LanguagePagerAdapter(fragments, getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT);
        viewPager.setAdapter(mPagerAdapter);

        // Setting the adapter rebuilt the tabs from TabLayout's pool of released tabs, last released
        // first, so sourceTab is now page 0 (source) and targetTab page 1 (target).
        sourceTab.setText("源语言");
        targetTab.setText("目标语言");

        // Label type 1 opens page 0 and any other value opens page 1; for example, 2 selects page
        // 1.
        viewPager.setCurrentItem(mLabelType == 1 ? 0 : 1);
    }

    public static class LanguagePagerAdapter extends FragmentPagerAdapter {
        /**
         * Keeps the caller's array, so getItem returns the same fragment instances built in
         * initView rather than new ones.
         */
        public final Fragment[] mFragments;

        public LanguagePagerAdapter(Fragment[] fragments, FragmentManager fm, int behavior) {
            super(fm, behavior);
            mFragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments[position];
        }

        @Override
        public int getCount() {
            return mFragments.length;
        }
    }

    @OnClick(R.id.viewTop)
    public void onTopViewClick() {
        try {
            // The selected tab index doubles as the page index to reach the visible fragment; any
            // failure in the lookup or the cast is only logged, so closing still goes ahead.
            int curPosition = tabLayout.getSelectedTabPosition();
            LanguageFragment fragment = (LanguageFragment) mPagerAdapter.getItem(curPosition);
            fragment.hideSoftInput();
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
        setResult(RESULT_CANCELED);
        // Zero for both animations closes the screen without a transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        // Back follows the same cancel-and-close steps as tapping the top area.
        super.onBackPressed();
        finish();
        setResult(RESULT_CANCELED);
        overridePendingTransition(0, 0);
    }
}
