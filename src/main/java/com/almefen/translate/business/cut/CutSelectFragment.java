/*
 * Lists audio files the user can pick for a convert, split or clip action, filters them by name,
 * and sends the picked file to the matching step. A folder type of "-1" loads every file from
 * FolderDataSource at once. Any other value builds rows from the local audio scan in
 * LocalFolderManager: at once if no sync is running, or, if one is, when the data-source-change
 * broadcast arrives. mDataList holds the full list, and search only filters it into the adapter.
 * Users who are not VIP go to purchase first, and the clicked row is kept in mFileCellBean until
 * the result returns.
 */
package com.almefen.translate.business.cut;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sellalin.kit.utils.RDDevUtils;
import com.sellalin.kit.utils.app.RDResourceUtils;
import com.sellalin.kit.utils.app.toast.RDToastUtils;
import com.sellalin.kit.utils.common.RDFileUtils;
import com.sellalin.kit.utils.common.RDRandomUtils;
import com.almefen.translate.R;
import com.almefen.translate.api.db.entity.FileEntity;
import com.almefen.translate.api.db.entity.LocalFileEntity;
import com.almefen.translate.api.ffmpeg.FFmpegHelper;
import com.almefen.translate.api.folder.FileCellBean;
import com.almefen.translate.api.folder.FolderManager;
import com.almefen.translate.api.localFolder.LocalFolderManager;
import com.almefen.translate.business.main.MainActivity;
import com.almefen.translate.business.main.folder.FolderDataSource;
import com.almefen.translate.business.purchase.PurchaseActivity;
import com.almefen.translate.business.translate.utils.SoftInputUtils;
import com.almefen.translate.manager.UserManager;
import com.almefen.translate.view.LoadingWithProcessDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CutSelectFragment extends Fragment implements CutSelectItemHolder.ItemActionCallback {

    /**
     * Action code. 3 converts. In dealCellBean any other value goes to the cut screen. For the
     * purchase label, 1 is split and anything else is clip.
     */
    public int mType;
    public String mFolderType;
    public EditText etSearch;
    public ImageView ivClear;
    public LinearLayout llEmptyView;
    public RecyclerView recyclerView;
    public CutSelectAdapter mAdapter;
    /**
     * Full, unfiltered list. search reads it but never replaces it. It is assigned only in
     * initData for "-1" and in initLocalFileData for "OTHER".
     */
    public List<FileCellBean> mDataList;
    public DataSourceChangeReceiver mDataSourceChangeReceiver;

    /**
     * Constructor used by CutSelectPagerAdapter.
     */
    public CutSelectFragment(int type, String folderType) {
        mType = type;
        mFolderType = folderType;
        // Kept as arguments as well, so a fragment the system re-creates gets both back in onCreate.
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("folderType", folderType);
        setArguments(args);
    }

    /**
     * No-argument constructor for re-creation. In that case the fields come from the arguments in
     * onCreate.
     */
    public CutSelectFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mType = getArguments().getInt("type");
            mFolderType = getArguments().getString("folderType");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cut_select, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
        // Each "action_local_file_data_source_change" broadcast rebuilds the local list. This is
        // how a tab that was still syncing in initData gets its data and closes its loading
        // dialog. It is unregistered in onDestroyView.
        mDataSourceChangeReceiver = new DataSourceChangeReceiver();
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mDataSourceChangeReceiver, new IntentFilter("action_local_file_data_source_change"));
    }

    public final void initView(View view) {
        etSearch = view.findViewById(R.id.etSearch);
        ivClear = view.findViewById(R.id.ivClear);
        llEmptyView = view.findViewById(R.id.llEmptyView);
        TextView tvNotDataTips = view.findViewById(R.id.tvNotDataTips);

        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // On first creation mDataList is still null here because initData runs after initView.
        // Rows reach the adapter later through updateData or setData.
        mAdapter = new CutSelectAdapter(RDDevUtils.getTopActivity(), mType, mDataList, this);
        recyclerView.setAdapter(mAdapter);

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String searchStr = charSequence.toString();
                if (TextUtils.isEmpty(searchStr)) {
                    ivClear.setVisibility(View.GONE);
                } else {
                    ivClear.setVisibility(View.VISIBLE);
                }
                // Every keystroke filters again. Empty text restores the full list, because search
                // treats "" as "show everything".
                search(searchStr, null);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // Clears the query, closes the keyboard and shows the full list again. The explicit search
        // call repeats what the text watcher already does for the new empty text.
        ivClear.setOnClickListener(v -> {
            ivClear.setVisibility(View.GONE);
            etSearch.setText("");
            etSearch.clearFocus();
            SoftInputUtils.hideSoftKeyPad(getActivity(), etSearch);
            search("", null);
        });
    }

    public final void initData() {
        // For "-1" the list is available at once. Otherwise, during a sync the dialog stays open
        // until a broadcast runs initLocalFileData, which closes it.
        if ("-1".equals(mFolderType)) {
            //全部
            mDataList = FolderDataSource.getAllOnlyFiles();
            updateData();
            return;
        }
        //本地音频
        if (!LocalFolderManager.getInstance().isSync()) {
            initLocalFileData();
        } else {
            showProcessLoading(R.string.file_searchding);
        }
    }

    /**
     * Null and empty lists are handled the same way. Both are passed to the adapter, and the empty
     * view replaces the list.
     */
    public final void setData(List<FileCellBean> list) {
        mAdapter.updateData(list);

        if (list == null || list.isEmpty()) {
            llEmptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            llEmptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Matching is a case-sensitive substring test on the entity name. For example, "rec" matches
     * "record.mp3" but not "Rec.mp3". Null beans and null names are skipped. Before initView has
     * created the adapter, the call does nothing and the callback is not invoked. The callback
     * gets the same list that was shown.
     */
    public void search(String word, SearchCallback searchCallback) {
        if (mAdapter == null) {
            return;
        }

        if (TextUtils.isEmpty(word)) {
            setData(mDataList);
            if (searchCallback != null) {
                searchCallback.searchResult(mDataList);
            }
            return;
        }

        List<FileCellBean> searchList = new ArrayList<>();
        if (mDataList != null) {
            for (FileCellBean fileBean : mDataList) {
                if (fileBean == null) {
                    continue;
                }

                if (fileBean.entity.getName() == null) {
                    continue;
                }

                if (fileBean.entity.getName().contains(word)) {
                    searchList.add(fileBean);
                }
            }
        }

        setData(searchList);
        if (searchCallback != null) {
            searchCallback.searchResult(searchList);
        }
    }

    public final boolean isVip() {
        return UserManager.getInstance().isVip();
    }

    @Override
    public void onItemClick(int position, FileCellBean fileCellBean) {
        if (fileCellBean == null) {
            return;
        }

        // The bean is stored so onActivityResult can run dealCellBean on it once the purchase
        // result arrives. The label tells the purchase screen which feature was tapped.
        if (!isVip()) {
            mFileCellBean = fileCellBean;
            String from;
            if (mType == 3) {
                from = "convert";
            } else if (mType == 1) {
                from = "split";
            } else {
                from = "clip";
            }
            PurchaseActivity.openPurchase(this, PurchaseActivity.OpenType.TYPE_OPTIONS, REQ_PURCHASE, from);
            return;
        }

        dealCellBean(fileCellBean);
    }

    /**
     * Type 3 asks for a target format and then converts. Every other type checks the file and
     * opens CutActivity with the same type.
     */
    public final void dealCellBean(FileCellBean fileCellBean) {
        if (mType == 3) {
            //转换
            CutFormatListDialog choiceFormatListDialog = new CutFormatListDialog(getActivity());
            choiceFormatListDialog.setOnDoneClickListener(format -> {
                choiceFormatListDialog.dismiss();
                String filePath = fileCellBean.entity.getPath();
                // The choice is compared with the end of the path. A path "a.mp3" with the choice
                // "mp3" shows the "already in this format" toast and nothing is converted.
                if (filePath.endsWith(format)) {
                    RDToastUtils.error(String.format("当前已是%s格式，无需转换", format));
                } else {
                    doConvert(fileCellBean.entity.getPath(), format);
                }
            });
            choiceFormatListDialog.show();
        } else {
            //剪辑 分割
            String filePath = fileCellBean.entity.getPath();
            // .m4a files are refused before the length check. A duration under 2 is then refused
            // with a split or clip message, depending on mType.
            if (filePath.endsWith(".m4a")) {
                RDToastUtils.error("不支持该格式，请转为mp3格式");
                return;
            }

            if (fileCellBean.entity.getDuring() < 2) {
                RDToastUtils.normal(RDResourceUtils.getString(mType == 1 ? R.string.split_too_short : R.string.clip_too_short));
                return;
            }

            CutActivity.startActivity(getActivity(), mType, fileCellBean.entity.getPath());
        }
    }

    //-----------格式转换----------------------
    public final void doConvert(String filePath, String format) {
        // Conversion runs on a new thread behind the loading dialog. Only "mp3", "aac" and "wav"
        // call a converter. Any other format leaves convertPath empty and takes the failure
        // branch.
        showProcessLoading(R.string.go_to_convert_ing);
        new Thread(() -> {
            String convertPath = "";
            // All three converters receive the same fixed name prefix.
            String prefix = "转格式";
            if ("mp3".equals(format)) {
                convertPath = FFmpegHelper.convert2Mp3(prefix, filePath);
            } else if ("aac".equals(format)) {
                convertPath = FFmpegHelper.convert2Aac(prefix, filePath);
            } else if ("wav".equals(format)) {
                convertPath = FFmpegHelper.convert2Wav(prefix, filePath);
            }

            if (TextUtils.isEmpty(convertPath)) {
                RDToastUtils.info("格式转换失败，请重试");
                // dismissProcessLoading posts to the main looper itself, so it can be called from
                // this worker thread.
                dismissProcessLoading();
                return;
            }

            // The converted file is registered with FolderManager. Its callback posts to the main
            // looper because the work that follows touches dialogs and starts an activity.
            FolderManager.getInstance().addFile(convertPath, info -> {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(() -> {
                    RDToastUtils.info("已保存至文件库");
                    FolderDataSource.addFile(info, true);
                    dismissProcessLoading();
                    MainActivity.startActivity(getActivity(), 1);
                });
            });
        }).start();
    }

    /**
     * Returns early until initView has set the views. When the list is empty only the visibility
     * changes, and the adapter is not given the empty list.
     */
    public void updateData() {
        if (recyclerView == null || llEmptyView == null) {
            return;
        }

        if (mDataList == null || mDataList.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            llEmptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            llEmptyView.setVisibility(View.GONE);
            mAdapter.updateData(mDataList);
        }
    }

    /**
     * Flattens the folder map into rows and skips entries with a duration of 10 or less. For
     * example, 10 is dropped and 11 is kept. Each call builds new FileEntity objects with new
     * random ids, so ids change on every rebuild.
     */
    public final void initLocalFileData() {
        List<FileCellBean> fileCellBeanList = new ArrayList<>();
        Map<String, List<LocalFileEntity>> fileBeanMap = LocalFolderManager.getInstance().getFileBeanMap();
        for (String folder : fileBeanMap.keySet()) {
            List<LocalFileEntity> fileList = fileBeanMap.get(folder);
            for (int index = 0; index < fileList.size(); index++) {
                LocalFileEntity localFileEntity = fileList.get(index);
                // 只保留时长超过10秒的音频
                if (localFileEntity.during <= 10) {
                    continue;
                }

                FileEntity fileEntity = new FileEntity();
                fileEntity.setId(RDRandomUtils.nextLong());
                fileEntity.setPath(localFileEntity.path);
                fileEntity.setName(RDFileUtils.getName(localFileEntity.path));
                fileEntity.setDuring(localFileEntity.during);
                fileEntity.setFileSize(localFileEntity.fileSize);
                fileEntity.setUpdateTime(localFileEntity.updateTime);

                FileCellBean fileCellBean = new FileCellBean(fileEntity);
                fileCellBeanList.add(fileCellBean);
            }
        }

        // Only the "OTHER" tab stores and shows the built list. For any other folder type the
        // method only closes the loading dialog.
        if ("OTHER".equals(mFolderType)) {
            setData(fileCellBeanList);
            mDataList = fileCellBeanList;
        }


        dismissProcessLoading();
    }


    // -------------------------LoadingDialog-----------------
    public LoadingWithProcessDialog mLoadingDialog;
    /**
     * Shared between showProcessLoading and its runnable. It is reset to 0 each time a new dialog
     * is shown.
     */
    public int mProgress = 0;

    /**
     * The dialog is created once and reused. A call made while it is already showing returns at
     * once, so the progress is not restarted.
     */
    public void showProcessLoading(int msg) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingWithProcessDialog(getActivity());
        }
        if (mLoadingDialog.isShowing()) return;

        mLoadingDialog.show();
        mLoadingDialog.setProcessTips(RDResourceUtils.getString(msg));
        // Simulated progress: from 0 it adds 1% every 250 ms and stops at 99, which it reaches
        // after 99 × 250 ms ≈ 24.75 s. The runnable reposts itself until the dialog is dismissed
        // or the fragment is removed.
        mProgress = 0;
        Handler loadingHandler = new Handler(Looper.getMainLooper());
        loadingHandler.post(new Runnable() {
            @Override
            public void run() {
                // This check ends the self-reposting loop. Without it, the runnable would keep
                // running every 250 ms after the dialog closed.
                if (!isAdded() || mLoadingDialog == null || !mLoadingDialog.isShowing()) {
                    return;
                }
                if (mProgress < 99) {
                    mProgress++;
                    mLoadingDialog.setProcess(mProgress + "%");
                }

                loadingHandler.postDelayed(this, 250);
            }
        });
    }

    public void dismissProcessLoading() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Forwards the stop to the adapter so its rows can react to the fragment leaving the
        // screen.
        if (mAdapter != null) {
            mAdapter.onStop();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration in onViewCreated. A receiver left registered would keep calling
        // initLocalFileData on a view that no longer exists.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(mDataSourceChangeReceiver);
    }


    /**
     * Rebuilds the local list on the main thread each time the broadcast is received.
     */
    public class DataSourceChangeReceiver extends BroadcastReceiver {
        private DataSourceChangeReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            initLocalFileData();
        }
    }

    /**
     * Receives the list that search just displayed, either the full list or the filtered one.
     */
    public interface SearchCallback {
        void searchResult(List<FileCellBean> searchList);
    }

    private static final int REQ_PURCHASE = 1001;
    private static final int RES_PURCHASE = 1002;
    public FileCellBean mFileCellBean;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Both the request code and the result code must match. Only then does the stored row
        // continue to dealCellBean.
        if (requestCode == REQ_PURCHASE && resultCode == RES_PURCHASE) {
            dealCellBean(mFileCellBean);
        }
    }
}
