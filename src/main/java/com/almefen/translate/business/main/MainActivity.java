/*
 * Hosts the app's two main tabs, a home page and a file library, in a ViewPager linked to a
 * TabLayout, and relays activity events to both tab fragments. onCreate binds views, reads the tab
 * to open from the "extra_go_to" extra (default 0), builds the tabs through initView and reports a
 * start event. Selecting a tab moves the pager and swaps tab styles between pressed and normal.
 * New intents, activity results and back presses are passed to every MainFragment in the adapter,
 * whichever tab is showing.
 */
package com.almefen.translate.business.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sellalin.kit.components.RDBaseActivity;
import com.google.android.material.tabs.TabLayout;
import com.almefen.translate.R;
import com.almefen.translate.business.main.folder.FolderFragment;
import com.almefen.translate.business.main.home.HomeFragment;
import com.almefen.translate.utils.ReportHelper;

import java.util.Objects;

@SuppressLint("NonConstantResourceId")
public class MainActivity extends RDBaseActivity {

    @BindView(R.id.tabLayout) public TabLayout tabLayout;

    @BindView(R.id.viewPager) public ViewPager viewPager;

    /**
     * Tab index to show: 0 is home, 1 is the library. Any other value makes getTabAt return null,
     * which then fails in changeTabSelect or requireNonNull.
     */
    public int mGoto;

    public MainPagerAdapter pagerAdapter;


    /**
     * Puts the tab index into the same extra key that onCreate and onNewIntent read.
     */
    public static void startActivity(Activity activity, int gotoTab) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("extra_go_to", gotoTab);
        activity.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setupImmersionBar(R.color.white);
        // Binding must follow setContentView, since the views are looked up in the content just
        // set.
        ButterKnife.bind(this);

        mGoto = getIntent().getIntExtra("extra_go_to", 0);

        // initView must come after binding and after mGoto is read, because it uses tabLayout and
        // viewPager and selects the mGoto tab.
        initView();

        ReportHelper.getInstance().reportEventToUM("start_umeng");

        ReportHelper.getInstance().reportToXH("start");
    }

    /**
     * Reads the tab index from the incoming intent rather than from getIntent(), then selects it
     * and lets every fragment react.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            mGoto = intent.getIntExtra("extra_go_to", 0);
            viewPager.setCurrentItem(mGoto);
            changeTabSelect(Objects.requireNonNull(tabLayout.getTabAt(mGoto)));
            for (MainFragment fragment : pagerAdapter.mFragments) {
                fragment.onNewIntent();
            }
        }
    }

    public final void initView() {
        // Array positions match tab positions: index 0 is HomeFragment and index 1 is
        // FolderFragment.
        MainFragment[] fragments = new MainFragment[2];

        this.tabLayout.addTab(tabLayout.newTab());
        fragments[0] = HomeFragment.newInstance();

        tabLayout.addTab(tabLayout.newTab());
        fragments[1] = FolderFragment.newInstance();

        this.tabLayout.setupWithViewPager(this.viewPager, false);
        this.pagerAdapter =
            new MainPagerAdapter(fragments, getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.viewPager.setAdapter(this.pagerAdapter);

        TabLayout.Tab homeTab = tabLayout.getTabAt(0);
        TabLayout.Tab libraryTab = tabLayout.getTabAt(1);
        if (homeTab != null) {
            // Both tabs start with the folder normal icon; changeTabSelect and changeTabNormal
            // later pick the real icon by matching the label text.
            homeTab.setCustomView(getTabView("首页", R.mipmap.icon_folder_normal));
        }
        if (libraryTab != null) {
            libraryTab.setCustomView(getTabView("文件库", R.mipmap.icon_folder_normal));
        }

        // Selecting a tab sets the pager page and applies the pressed style, unselecting restores
        // the normal style, and reselecting does nothing.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                changeTabSelect(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                changeTabNormal(tab);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The starting tab's pressed style is applied directly here.
        viewPager.setCurrentItem(mGoto);
        changeTabSelect(tabLayout.getTabAt(mGoto));
    }

    /**
     * Inflated with no parent, so the returned view is free to become a tab's custom view.
     */
    public View getTabView(String tabName, int img) {
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.tab_item_view, null);
        TextView tvLabel = view.findViewById(R.id.textView);
        tvLabel.setText(tabName);
        ImageView imageView = view.findViewById(R.id.imageView);
        imageView.setImageResource(img);
        return view;
    }

    /**
     * The home tab is recognised only by its label "首页"; any other label gets the folder icon, so
     * renaming that label means changing this check and changeTabNormal too. A tab without a
     * custom view is left as it is.
     */
    public final void changeTabSelect(TabLayout.Tab tab) {
        View v = tab.getCustomView();
        if (v != null) {
            ImageView imageView = v.findViewById(R.id.imageView);
            TextView textView = v.findViewById(R.id.textView);
            textView.setTextColor(getResources().getColor(R.color.color_main));
            if (textView.getText().toString().equals("首页")) {
                imageView.setImageResource(R.mipmap.icon_home_pressed);
            } else {
                imageView.setImageResource(R.mipmap.icon_folder_pressed);
            }
        }
    }

    public final void changeTabNormal(TabLayout.Tab tab) {
        View v = tab.getCustomView();
        if (v != null) {
            ImageView imageView = v.findViewById(R.id.imageView);
            TextView textView = v.findViewById(R.id.textView);
            textView.setTextColor(getResources().getColor(R.color.color_text));
            if (textView.getText().toString().equals("首页")) {
                imageView.setImageResource(R.mipmap.icon_home_normal);
            } else {
                imageView.setImageResource(R.mipmap.icon_folder_normal);
            }
        }
    }

    /**
     * Every fragment gets every result and must ignore request codes it did not start.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (MainFragment fragment : pagerAdapter.mFragments) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * super is not called, so the default back behaviour never runs here; back presses only reach
     * the fragments' onBackPressed.
     */
    @Override
    public void onBackPressed() {
        for (MainFragment fragment : pagerAdapter.mFragments) {
            fragment.onBackPressed();
        }
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public void setTabLayoutVisibility(int visibility) {
        tabLayout.setVisibility(visibility);
    }

    /**
     * Serves a fixed array of fragment instances, so the pager always shows the same objects that
     * MainActivity iterates over.
     */
    public static class MainPagerAdapter extends FragmentPagerAdapter {

        public final MainFragment[] mFragments;

        public MainPagerAdapter(MainFragment[] fragments, FragmentManager fm, int behavior) {
            super(fm, behavior);
            mFragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            // position must be within the array, which is 0 or 1 here.
            return mFragments[position];
        }

        @Override
        public int getCount() {
            return mFragments.length;
        }
    }
}
