/*
 * Lets the user pick a source audio file for splitting, clipping or converting, shown as two tabs.
 * One tab holds outside audio and the other holds files from the library. The static launcher
 * first makes sure storage permission is granted. onCreate binds the views, builds the tab list
 * and then sets up the pager, in that order, because initView reads both mTabList and the bound
 * views. The entry type from the intent picks the title and goes to the pager adapter.
 */
package com.almefen.translate.business.cut;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sellalin.kit.components.RDBaseActivity;
import com.sellalin.kit.utils.app.RDResourceUtils;
import com.sellalin.kit.utils.app.toast.RDToastUtils;
import com.google.android.material.tabs.TabLayout;
import com.almefen.translate.R;
import com.almefen.translate.api.localFolder.LocalFolderManager;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NonConstantResourceId")
public class CutSelectActivity extends RDBaseActivity {

    @BindView(R.id.viewPager)
    public ViewPager viewPager;
    @BindView(R.id.tabLayout)
    public TabLayout tabLayout;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;

    public int mType;   //入口类型  索引从1开始
    public CutSelectPagerAdapter mAdapter;
    public List<CutSelectFragmentTab> mTabList;

    /**
     * If both storage permissions are already held, the screen opens at once. If not, it opens
     * only after they are granted at runtime. LocalFolderManager.sync runs only on that request
     * path, not when the permissions were already held.
     */
    public static void startActivity(Activity activity, int type) {
        if (AndPermission.hasPermissions(activity, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Intent intent = new Intent(activity, CutSelectActivity.class);
            intent.putExtra("type", type);
            activity.startActivity(intent);
        } else {
            AndPermission.with(activity)
                    .runtime()
                    .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .onGranted(permissions -> {
                        Intent intent = new Intent(activity, CutSelectActivity.class);
                        intent.putExtra("type", type);
                        activity.startActivity(intent);
                        LocalFolderManager.getInstance().sync();
                    })
                    .onDenied(permissions -> {
                        // 当用户拒绝时，判断用户是不是永久拒绝了，如果永久拒绝了就需要引导用户去开启权限了
                        if (AndPermission.hasAlwaysDeniedPermission(activity, permissions)) {
                            // No toast appears on an ordinary denial. Only a permanent denial,
                            // where the system will not ask again, shows the hint to enable the
                            // permission.
                            RDToastUtils.info("请开启文件存储权限");
                        }
                    })
                    .start();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cut_select);
        setupImmersionBar(R.color.white);
        ButterKnife.bind(this);

        generateTabBarList();
        initView();
    }

    /**
     * The first argument of each tab is a key that goes to the pager adapter with the tab list.
     * The second is the tab's visible title.
     */
    public final void generateTabBarList() {
        mTabList = new ArrayList<>();
        mTabList.add(new CutSelectFragmentTab("OTHER", "外部音频"));
        mTabList.add(new CutSelectFragmentTab("-1", "文件库音频"));
    }

    /**
     * The tab view is inflated with no parent, so the root layout params of tab_cut_item_view are
     * not applied. Only its contents and the text set here take effect.
     */
    public View getTabView(String title) {
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.tab_cut_item_view, null);
        TextView textView = view.findViewById(R.id.textView);
        textView.setText(title);

        return view;
    }

    public void initView() {
        // A missing extra defaults to 1, the split entry.
        mType = getIntent().getIntExtra("type", 1);
        int titleResId;
        // Types 1 and 3 have their own titles. Type 2 and any other value fall into the clip
        // title; for example, type 5 shows voice_clip.
        switch (mType) {
            case 1:
                titleResId = R.string.voice_split;
                break;
            case 3:
                titleResId = R.string.voice_convert;
                break;
            default:
            case 2:
                titleResId = R.string.voice_clip;
                break;
        }
        tvTitle.setText(RDResourceUtils.getString(titleResId));

        // 初始化 TabLayout
        mAdapter = new CutSelectPagerAdapter(mType, mTabList, getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT);
        viewPager.setAdapter(mAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // With two tabs this gives a limit of 1, so the neighbouring page is kept alive and
        // switching tabs does not rebuild either fragment.
        viewPager.setOffscreenPageLimit(mTabList.size() - 1);

        // Custom tab views are set after setupWithViewPager, because that call recreates the tabs
        // from the adapter, and views set earlier would be lost.
        for (int i = 0; i < mTabList.size(); i++) {
            CutSelectFragmentTab tabItem = mTabList.get(i);
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(getTabView(tabItem.title));
            }
        }
    }

    @OnClick({R.id.ivBack})
    public void onBackClick() {
        finish();
    }

}
