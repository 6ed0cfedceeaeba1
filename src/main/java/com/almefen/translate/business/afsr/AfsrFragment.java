/*
 * Lists the audio files of one folder type, lets the user pick one to import and filters the rows
 * by name for search. Loaded results are posted to the main thread before the adapter is built.
 * mDataList keeps the full loaded list, while the adapter's list may be a search result, and every
 * change of the shown list reports its size to AfsrActivity for the tab. Tapping a row checks the
 * duration and membership, then converts the file to MP3 on a worker thread. The path is either
 * returned to the calling activity or added to the file library before the editor opens.
 */
package com.almefen.translate.business.afsr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sellalin.kit.utils.app.RDResourceUtils;
import com.sellalin.kit.utils.app.toast.RDToastUtils;
import com.almefen.translate.R;
import com.almefen.translate.api.db.entity.LocalFileEntity;
import com.almefen.translate.api.ffmpeg.FFmpegHelper;
import com.almefen.translate.api.folder.FolderManager;
import com.almefen.translate.api.localFolder.LocalFolderManager;
import com.almefen.translate.business.edit.EditIndexActivity;
import com.almefen.translate.business.main.folder.FolderDataSource;
import com.almefen.translate.business.purchase.PurchaseActivity;
import com.almefen.translate.manager.UserManager;
import com.almefen.translate.view.LoadingWithProcessDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AfsrFragment extends Fragment implements AfsrAdapter.OnItemClickListener {
    public RecyclerView recyclerView;
    public LinearLayout llEmptyView;

    /**
     * Key passed to LocalFolderManager, used to pick this page's list out of the map in
     * notifyDataChange and to label the tab count.
     */
    public String mFolderType;
    /**
     * Only "from_folder" changes behaviour: the converted path becomes the activity result instead
     * of being saved to the library.
     */
    public String mFrom;
    public List<LocalFileEntity> mDataList;
    public AfsrAdapter mAdapter;
    public LocalFileEntity mLocalFileEntity;

    /**
     * Used by the system when it recreates the page; onCreate takes both values from the
     * arguments.
     */
    public AfsrFragment() {
    }

    /**
     * The values also go into the arguments so onCreate can restore them after a recreation
     * through the no-argument constructor.
     */
    public AfsrFragment(String folder, String from) {
        this.mFolderType = folder;
        this.mFrom = from;
        Bundle args = new Bundle();
        args.putString("folder", folder);
        args.putString("from", from);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mFolderType = getArguments().getString("folder");
            mFrom = getArguments().getString("from");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_afsr, container,false);
        llEmptyView = view.findViewById(R.id.llEmptyView);
        recyclerView = view.findViewById(R.id.recyclerView);

        initData(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public final void initData(View view) {
        LocalFolderManager.getInstance().getFileList(mFolderType, list -> new Handler(Looper.getMainLooper()).post(() -> {
            // On an empty result the adapter is never created, so mAdapter stays null and both
            // notifyDataChange and search return early.
            if (list == null || list.isEmpty()) {
                recyclerView.setVisibility(View.GONE);
                llEmptyView.setVisibility(View.VISIBLE);
                return;
            }
            recyclerView.setVisibility(View.VISIBLE);
            llEmptyView.setVisibility(View.GONE);
            mDataList = list;
            initView(view);
        }));
    }

    public final void initView(View view) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mAdapter = new AfsrAdapter(getContext(), mDataList);
        mAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Does nothing until the adapter exists. A map without this folder's key yields null, which
     * shows the empty view and a count of 0.
     */
    public void notifyDataChange(Map<String, List<LocalFileEntity>> map) {
        if (map == null || mFolderType == null || mAdapter == null) return;
        mDataList = map.get(mFolderType);
        setData(mDataList);
    }

    /**
     * Used for both full reloads and search results; size stays 0 for a null or empty list, so the
     * tab then shows 0.
     */
    public final void setData(List<LocalFileEntity> list) {
        mAdapter.setData(list);
        int size = 0;
        if (list == null || list.isEmpty()) {
            llEmptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            llEmptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            size = list.size();
        }

        FragmentActivity activity = getActivity();
        if (activity instanceof AfsrActivity) {
            ((AfsrActivity) activity).notifyTabBarChange(mFolderType, size);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // position refers to the list currently shown, which may be a search result
        LocalFileEntity fileEntity = mAdapter.mFileList.get(position);
        mLocalFileEntity = fileEntity;
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) return;
        // A during value of 1 or less is rejected before any membership check or conversion.
        if (fileEntity.during <= 1) {
            RDToastUtils.info("音频时长较短，无法导入");
            return;
        }
        // Non-members go to the purchase page with request code 1001, and onActivityResult resumes
        // the import from mLocalFileEntity.
        if (!isVip()) {
            // 打开会员页面
            PurchaseActivity.openPurchase(this, PurchaseActivity.OpenType.TYPE_OPTIONS, 1001, "afsr");
        } else {
            // 转文件开始处理
            doInsertFile(activity, fileEntity.getPath());
        }
    }

    public final void doInsertFile(Activity activity, String path) {
        showProcessLoading();
        // Conversion and saving run on a new thread. dismissProcessLoading posts its own work to
        // the main thread, so it can be called from here.
        new Thread(() -> {
            // 首先转换为Mp3格式
            String convertMp3Path = FFmpegHelper.convert2Mp3("", path);
            // An empty or null path from convert2Mp3 counts as a failed import.
            if (TextUtils.isEmpty(convertMp3Path)) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    dismissProcessLoading();
                    RDToastUtils.warning(RDResourceUtils.getString(R.string.file_import_failed));
                });
                return;
            }
            if ("from_folder".equals(mFrom)) {
                // 当前页面仅作为启动页面，无存入文件库操作
                dismissProcessLoading();
                Intent intent = new Intent();
                intent.putExtra("filePath", convertMp3Path);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                return;
            }
            // On success the entry is also added to FolderDataSource, the editor opens with its id
            // and this activity closes.
            FolderManager.getInstance().addFile(convertMp3Path, bean -> new Handler(Looper.getMainLooper()).post(() -> {
                dismissProcessLoading();
                if (bean != null) {
                    FolderDataSource.addFile(bean);
                    RDToastUtils.info("导入音频已存入文件库");
                    EditIndexActivity.startActivity(activity, bean.entity.getId());
                    activity.finish();
                } else {
                    RDToastUtils.warning(RDResourceUtils.getString(R.string.file_import_failed));
                }
            }));

        }).start();
    }

    public final boolean isVip() {
        return UserManager.getInstance().isVip();
    }

    /**
     * An empty title, or a null mDataList, shows mDataList as it is. Otherwise rows whose name
     * contains title (case-sensitive) are shown, skipping null entries and names. mDataList itself
     * is never filtered.
     */
    public void search(String title, SearchCallback callback) {
        // A search before the first load has completed does nothing and never calls the callback.
        if (mAdapter == null) {return;}
        if (TextUtils.isEmpty(title) || mDataList == null) {
            setData(mDataList);
            if (callback != null) { callback.searchResult(mFolderType, mDataList); }
            return;
        }
        // For example, with names "meeting" and "Meeting 2", the title "eet" matches both, while
        // "Meet" matches only the second.
        List<LocalFileEntity> list = new ArrayList<>();
        for (LocalFileEntity entity : mDataList) {
            if (entity == null || entity.getName() == null) continue;
            if (entity.getName().contains(title)) {
                list.add(entity);
            }
        }
        setData(list);
        if (callback != null) { callback.searchResult(mFolderType, list); }
    }

    /**
     * 监测切换fragment
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Playback stops whenever the page is reported hidden, in addition to the stop in onStop
        // below.
        if (!isVisibleToUser) {
            if (mAdapter != null) {
                mAdapter.stopLastVoicePlay();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mAdapter != null) {
            mAdapter.stopLastVoicePlay();
        }
    }

    public LoadingWithProcessDialog mLoadingDialog;
    public void showProcessLoading() {
        Activity activity = getActivity();
        // Does nothing once the activity is gone or finishing. The dialog is created lazily and
        // reused, and a call while it is showing is ignored.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingWithProcessDialog(activity);
        }
        if (mLoadingDialog.isShowing()) {
            return;
        }
        mLoadingDialog.setProcessTips("音频导入中，请稍后...");
        mLoadingDialog.show();
    }

    public void dismissProcessLoading() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Resumes the import only for the purchase request made in onItemClick and only with
        // result code 1002; any other result leaves the file unimported.
        if (requestCode == 1001 && resultCode == 1002) {
            doInsertFile(getActivity(), mLocalFileEntity.getPath());
        }
    }

    public interface SearchCallback {
        void searchResult(String folder, List<LocalFileEntity> list);
    }
}
