/*
 * Shows the home list: one header row, then every audio file in the cache ordered by update time,
 * or a single no-data row. The list is built by buildCellList from FolderDataSource and rebuilt
 * whenever the cache broadcasts a change. The receiver is registered when the view is created and
 * unregistered when it is destroyed. Banner visibility follows the user's VIP state each time the
 * page starts. Adapter lifecycle calls are passed on in onStart and onStop, and also when the page
 * is swiped out of view.
 */
package com.almefen.translate.business.main.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.almefen.translate.R;
import com.almefen.translate.api.folder.FileCellBean;
import com.almefen.translate.business.edit.EditIndexActivity;
import com.almefen.translate.business.main.MainFragment;
import com.almefen.translate.business.main.folder.FolderDataSource;
import com.almefen.translate.business.purchase.PurchaseActivity;
import com.almefen.translate.manager.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The home page: the header row with the shortcuts and the banner, then the library's audio files
 * newest first, or the no-data row. The banner shows only to non-VIP users and opens the purchase
 * page.
 */
public class HomeFragment extends MainFragment implements HomeAdapter.OnItemClickListener {
    /**
     * Row types set in homeCellType: 1 is the header and this value is the no-data row. Rows taken
     * from the cache carry their own type.
     */
    public static final int HOME_CELL_TYPE_NO_DATA = 2;

    public RecyclerView recyclerView;
    public HomeAdapter mAdapter;
    public final List<BannerBean> mBannerList = new ArrayList<>();

    /**
     * Any cache change rebuilds the whole list instead of patching single rows. The null check
     * skips broadcasts that arrive before the adapter exists.
     */
    private final BroadcastReceiver mDataSourceChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mAdapter != null) {
                mAdapter.updateData(buildCellList());
            }
        }
    };

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Cleared first so that a recreated view does not add the three banners a second time.
        mBannerList.clear();
        mBannerList.add(new BannerBean(R.mipmap.ic_feature_afsr));
        mBannerList.add(new BannerBean(R.mipmap.ic_feature_voice_translate));
        mBannerList.add(new BannerBean(R.mipmap.ic_feature_tts));

        mAdapter = new HomeAdapter(getActivity(), buildCellList(), mBannerList, this);
        recyclerView.setAdapter(mAdapter);
        updateBanner();

        // Paired with the unregister call in onDestroyView, so that only one receiver is live for
        // each view.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(mDataSourceChangeReceiver,
                new IntentFilter(FolderDataSource.ACTION_DATA_SOURCE_CHANGE));
    }

    /**
     * The header row, then every audio file newest first, or the no-data row when there is none.
     */
    public final List<FileCellBean> buildCellList() {
        List<FileCellBean> list = new ArrayList<>();
        FileCellBean header = new FileCellBean();
        header.homeCellType = 1;
        list.add(header);

        // getAllOnlyFiles returns a new list, so the sort below does not reorder the shared cache.
        List<FileCellBean> files = FolderDataSource.getAllOnlyFiles();
        if (files.isEmpty()) {
            FileCellBean noData = new FileCellBean();
            noData.homeCellType = HOME_CELL_TYPE_NO_DATA;
            list.add(noData);
        } else {
            // Ordered by update time, newest first: update times 100, 300 and 200 come out as 300,
            // 200, 100. A recently edited older file therefore moves to the top.
            files.sort((o1, o2) -> Long.compare(o2.entity.getUpdateTime(), o1.entity.getUpdateTime()));
            list.addAll(files);
        }
        return list;
    }

    /**
     * VIP users do not see the banner; checked again each time the page starts, e.g. after a
     * purchase.
     */
    public final void updateBanner() {
        if (UserManager.getInstance().isVip()) {
            mAdapter.hideBanner();
        } else {
            mAdapter.showBanner();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart can run before onViewCreated has built the adapter, so nothing is done until the
        // adapter exists.
        if (mAdapter != null) {
            updateBanner();
            mAdapter.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mAdapter != null) {
            mAdapter.onStop();
        }
    }

    /**
     * This callback can come before the view exists, which is why the adapter is checked for null.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Playback stops when the page is swiped out of view.
        if (!isVisibleToUser && mAdapter != null) {
            mAdapter.onStop();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(mDataSourceChangeReceiver);
    }

    @Override
    public void onItemClick(View view, int position, FileCellBean cellBean) {
        // Opens the editor by the entity's id. The header and no-data rows are built without an
        // entity, so this handler is only meant for file rows.
        EditIndexActivity.startActivity(getActivity(), cellBean.entity.getId());
    }

    @Override
    public void onBannerClick() {
        PurchaseActivity.openPurchase(getActivity(), PurchaseActivity.OpenType.TYPE_OPTIONS, 1001, "home_banner");
    }
}
