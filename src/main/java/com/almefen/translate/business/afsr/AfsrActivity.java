/*
 * Screen for picking external audio files, grouped into four folder-type tabs that are each an
 * AfsrFragment. On create it builds the tabs, registers for the local data-change broadcast and
 * starts a sync in LocalFolderManager. Each broadcast pushes the shared map into every fragment
 * and refreshes every tab's count. Typing in the search box passes the keyword to every fragment,
 * and each fragment's callback updates the count for its own folder type. startActivity opens the
 * screen for a result only once storage read and write permissions are held.
 */
package com.almefen.translate.business.afsr;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.sellalin.kit.components.RDBaseActivity;
import com.sellalin.kit.utils.app.toast.RDToastUtils;
import com.google.android.material.tabs.TabLayout;
import com.almefen.translate.R;
import com.almefen.translate.api.db.entity.LocalFileEntity;
import com.almefen.translate.api.localFolder.LocalFolderManager;
import com.almefen.translate.business.translate.utils.SoftInputUtils;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Description : 本地文件夹导入音频文件
 */
@SuppressLint("NonConstantResourceId") public class AfsrActivity extends RDBaseActivity {
    /**
     * Launches at once when both permissions are held; otherwise it asks for them and launches
     * only from the granted callback.
     */
    public static void startActivity(Activity activity, String from) {
        //需要读写存储权限
        boolean hasPermissions = AndPermission.hasPermissions(activity,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasPermissions) {
            Intent intent = new Intent(activity, AfsrActivity.class);
            intent.putExtra("extra_from", from);
            // 85 is the request code the caller's onActivityResult has to match.
            activity.startActivityForResult(intent, 85);
        } else {
            AndPermission.with(activity)
                .runtime()
                .permission(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                .onGranted(permissions -> {
                    Intent intent = new Intent(activity, AfsrActivity.class);
                    intent.putExtra("extra_from", from);
                    activity.startActivityForResult(intent, 85);
                })
                .onDenied(deniedPermissions -> {
                    // 这些权限被用户总是拒绝。
                    boolean hasAlwaysDeniedPermission =
                        AndPermission.hasAlwaysDeniedPermission(activity, deniedPermissions);
                    // A toast appears only for a permanent denial; an ordinary denial ends without
                    // feedback.
                    if (hasAlwaysDeniedPermission) {
                        RDToastUtils.info("请开启文件存储权限");
                    }
                }).start();
        }
    }

    @BindView(R.id.tabLayout) public TabLayout tabLayout;
    @BindView(R.id.viewPager) public ViewPager viewPager;

    @BindView(R.id.ivClear) public ImageView ivClear;//清理输入内容

    @BindView(R.id.etSearch) public EditText etSearch; // 输入框 - 搜索
    @BindView(R.id.tvTitle) public TextView tvTitle;
    @BindView(R.id.rlLoading) public RelativeLayout rlLoading;

    /**
     * Tab descriptors in display order; each index matches both the pager page and the TabLayout
     * tab.
     */
    public List<AfsFragmentTab> mTabList;
    public AfsrPagerAdapter mAdapter;
    /**
     * The extra_from value, handed to every fragment the adapter creates.
     */
    public String mFrom;
    public DataSourceChangeReceiver mReceiver;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_afsr);

        Intent intent = getIntent();
        mFrom = intent.getStringExtra("extra_from");

        setupImmersionBar(R.color.white);

        // Binding must come before any code below touches tvTitle, rlLoading or the tab views.
        ButterKnife.bind(this);
        tvTitle.setText("导入外部音频");

        // mTabList must exist before initView builds the adapter from it.
        generateTabBarList();
        initView();

        //接收文件数据更新消息
        mReceiver = new DataSourceChangeReceiver();
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(mReceiver,
                new IntentFilter("action_local_file_data_source_change"));

        // After the receiver is registered, so that a quick scan's broadcast is not missed.
        searchFile();
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Pairs the registration in onCreate, so no later broadcast reaches this screen.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }

    public class DataSourceChangeReceiver extends BroadcastReceiver {
        private DataSourceChangeReceiver() {
        }

        @Override public void onReceive(Context context, Intent intent) {
            //接收文件数据更新消息

            Map<String, List<LocalFileEntity>> fileBeanMap =
                LocalFolderManager.getInstance().getFileBeanMap();

            // The broadcast carries no data; the shared map is read at the moment it arrives.
            AfsrActivity.this.notifyDataChange(fileBeanMap);
            // Hides the loading overlay that searchFile showed.
            AfsrActivity.this.rlLoading.setVisibility(View.GONE);
        }
    }

    public final void searchFile() {
        // The overlay stays up until a data-change broadcast arrives. If a scan is already
        // running, sync queues nothing, and that scan's broadcast hides the overlay.
        rlLoading.setVisibility(View.VISIBLE);

        LocalFolderManager.getInstance().sync();
    }

    public final void notifyDataChange(Map<String, List<LocalFileEntity>> fileBeanMap) {
        // This list holds the attached fragments, because instantiateItem replaces its entries.
        for (AfsrFragment fragment : mAdapter.getFragmentList()) {
            fragment.notifyDataChange(fileBeanMap);
        }

        //更新标题信息
        notifyTabBarChange(fileBeanMap);
    }

    public final void notifyTabBarChange(Map<String, List<LocalFileEntity>> fileBeanMap) {
        // Null tabs are skipped, and a folder type missing from the map shows 0.
        for (AfsFragmentTab tab : mTabList) {
            if (tab == null) {
                continue;
            }
            List<LocalFileEntity> data = fileBeanMap.get(tab.folderType);
            int count = data == null ? 0 : data.size();
            changeTabBarTitle(tab.position, tab.title, count);
        }
    }

    /**
     * Sets the count on every tab whose folderType equals facetId; an empty id changes nothing.
     */
    public void notifyTabBarChange(String facetId, int count) {
        if (TextUtils.isEmpty(facetId)) {
            return;
        }
        for (AfsFragmentTab tab : mTabList) {
            if (facetId.equals(tab.folderType)) {
                changeTabBarTitle(tab.position, tab.title, count);
            }
        }
    }

    /**
     * Quietly skips a position with no tab or a null title.
     */
    public final void changeTabBarTitle(int position, String title, int cnt) {
        TabLayout.Tab tabAt = tabLayout.getTabAt(position);
        if (tabAt == null) {
            return;
        }
        if (title == null) {
            return;
        }

        // For example, title "T" and cnt 12 give "T(12)".
        String tabTitle = String.format("%s(%s)", title, cnt);
        View customView = tabAt.getCustomView();
        // Only views made by getTabView are guaranteed to hold R.id.textView.
        if (customView != null) {
            ((TextView) customView.findViewById(R.id.textView)).setText(tabTitle);
        }
    }

    /**
     * The first argument of each tab is the folder type that keys LocalFolderManager's map; list
     * order decides the page position.
     */
    public final void generateTabBarList() {
        mTabList = new ArrayList<>();

        mTabList.add(new AfsFragmentTab("WE_CHAT", "微信", R.mipmap.icon_afs_wx));
        mTabList.add(new AfsFragmentTab("QQ", "QQ", R.mipmap.icon_afs_qq));
        mTabList.add(new AfsFragmentTab("SYSTEM", "系统录音", R.mipmap.icon_afs_system));
        mTabList.add(new AfsFragmentTab("OTHER", "其他", R.mipmap.icon_afs_other));
    }

    public View getTabView(String currentTitle, int icon) {
        Context context = getApplicationContext();
        // Inflated with a null parent, so layout params on the layout's root are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.tab_asf_item_view, null);
        TextView textView = view.findViewById(R.id.textView);
        textView.setText(currentTitle);
        ImageView imageView = view.findViewById(R.id.imageView);
        imageView.setImageResource(icon);
        return view;
    }

    public void initView() {
        // BEHAVIOR_SET_USER_VISIBLE_HINT keeps the user-visible-hint callbacks for the fragments.
        mAdapter = new AfsrPagerAdapter(mTabList, getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT);
        viewPager.setAdapter(mAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Keeps every other page alive; for example, four tabs give a limit of 3, so all fragments
        // exist to receive data and search updates.
        viewPager.setOffscreenPageLimit(mTabList.size() - 1);

        for (int i = 0; i < mTabList.size(); i++) {
            AfsFragmentTab tab = mTabList.get(i);
            TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            if (tabAt != null) {
                // Counts come from whatever the shared map holds right now; with an empty map they
                // show 0 until the sync broadcast arrives.
                Map<String, List<LocalFileEntity>> fileBeanMap =
                    LocalFolderManager.getInstance().getFileBeanMap();
                List<LocalFileEntity> data = fileBeanMap.get(tab.folderType);
                int count = data == null ? 0 : data.size();

                String fullTitle = String.format("%s(%s)", tab.title, count);

                tabAt.setCustomView(getTabView(fullTitle, tab.tabIcon));
                // position is set only when the tab exists, and later title updates find tabs
                // through it.
                tab.position = i;
            }
        }
    }


    /**
     * Fires on every edit, including the setText("") in onClearClick.
     */
    @OnTextChanged(R.id.etSearch) public void onTextChanged(CharSequence content, int start, int before,
                                             int count) {
        final String keyword = content.toString();
        if (TextUtils.isEmpty(keyword)) {
            ivClear.setVisibility(View.GONE);
        } else {
            ivClear.setVisibility(View.VISIBLE);
        }

        notifySearch(keyword);
    }

    @OnClick(R.id.ivClear) public void onClearClick() {
        ivClear.setVisibility(View.GONE);
        etSearch.setText("");
        etSearch.clearFocus();
        SoftInputUtils.hideSoftKeyPad(this, etSearch);

        notifySearch("");
    }

    public final void notifySearch(String keyword) {
        for (AfsrFragment fragment : mAdapter.getFragmentList()) {
            // Each fragment reports its own folder type as facetId along with its filtered list; a
            // null list shows a count of 0.
            fragment.search(keyword, (facetId, data) -> {
                //更新标题数量
                for (AfsFragmentTab tab : mTabList) {
                    if (tab.folderType.equals(facetId)) {
                        changeTabBarTitle(tab.position, tab.title, data == null ? 0 : data.size());
                        // The four folder types are distinct, so the first match is the only one.
                        break;
                    }
                }
            });
        }
    }

    @OnClick(R.id.ivBack) public void onBackClick() {
        finish();
    }

    public static class AfsFragmentTab {
        /**
         * Set by initView; until then it keeps the default 0.
         */
        public int position;
        public String folderType;
        public String title;
        public int tabIcon;

        public AfsFragmentTab(String folderType, String title, int tabIcon) {
            this.folderType = folderType;
            this.title = title;
            this.tabIcon = tabIcon;
        }
    }

    public class AfsrPagerAdapter extends FragmentPagerAdapter {
        public final List<AfsFragmentTab> mDataList;
        public final List<AfsrFragment> mFragmentList = new ArrayList<>();

        public AfsrPagerAdapter(List<AfsFragmentTab> dataList, @NonNull FragmentManager fm,
                                int behavior) {
            super(fm, behavior);
            mDataList = dataList;

            // One fragment per tab, created up front in the same order as mDataList.
            for (AfsFragmentTab tab : mDataList) {
                AfsrFragment afsrFragment = new AfsrFragment(tab.folderType, mFrom);
                mFragmentList.add(afsrFragment);
            }
        }

        @Override public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        /**
         * A recreated screen gets back the pages the system restored, not the ones built here, so
         * the list is brought to the pages actually shown.
         */
        @NonNull @Override public Object instantiateItem(@NonNull ViewGroup container, int position) {
            AfsrFragment fragment = (AfsrFragment) super.instantiateItem(container, position);
            // set needs the list to be sized already, which the constructor ensures with one entry
            // per page.
            mFragmentList.set(position, fragment);
            return fragment;
        }

        @Override public int getCount() {
            // A null tab list gives no pages.
            return mDataList == null ? 0 : mDataList.size();
        }

        public List<AfsrFragment> getFragmentList() {
            return mFragmentList;
        }
    }
}
