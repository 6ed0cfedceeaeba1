/*
 * Runs the folder screen: loads every file through FolderManager, keeps them in FolderDataSource,
 * and shows the children of one parent id in a FolderAdapter, or a no-data view when that level is
 * empty. mCurrentID is the level shown; tapping a folder row moves into it and hides the main tab
 * bar, while back, the back icon or a new intent return straight to the root and show the tabs
 * again. Every change of level or data goes through updateData, which re-sorts the files and
 * refills the adapter, then through updateTitle. A local broadcast from FolderDataSource and
 * FolderManager's async callbacks re-enter this path on the main thread, and a popup menu leads to
 * import, ordering and batch edit.
 */
package com.almefen.translate.business.main.folder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sellalin.kit.utils.app.toast.RDToastUtils;
import com.sellalin.kit.utils.common.RDStringUtils;
import com.almefen.translate.R;
import com.almefen.translate.api.folder.FileCellBean;
import com.almefen.translate.api.folder.FolderDaoHelper;
import com.almefen.translate.api.folder.FolderManager;
import com.almefen.translate.business.afsr.AfsrActivity;
import com.almefen.translate.business.edit.EditIndexActivity;
import com.almefen.translate.business.main.FolderViewHolder;
import com.almefen.translate.business.main.MainActivity;
import com.almefen.translate.business.main.MainFragment;
import com.almefen.translate.business.main.folder.batch.FolderBatchActivity;
import com.almefen.translate.business.main.folder.search.FolderSearchActivity;
import com.almefen.translate.business.translate.utils.UIUtils;
import com.almefen.translate.view.dialog.EditTextDialog;
import com.almefen.translate.view.edittext.ClickIconEditText;

import java.util.Collections;
import java.util.List;
import java.util.Map;

@SuppressLint("NonConstantResourceId")
public class FolderFragment extends MainFragment implements FolderViewHolder.ItemActionCallback {

    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.llNoData)
    public View llNoData;
    @BindView(R.id.tvMore)
    public TextView tvMore;
    @BindView(R.id.tvNewFolder)
    public TextView tvNewFolder;
    @BindView(R.id.ivBack)
    public ImageView ivBack;

    /**
     * Created in onViewCreated, so it is null before the view exists; lifecycle callbacks check it
     * before use.
     */
    public FolderAdapter mAdapter;
    /**
     * Children of mCurrentID as returned by FolderDataSource: key 0 holds files and key 1 folders.
     * Null until the first load finishes.
     */
    public Map<Integer, List<FileCellBean>> mFileMap;
    /**
     * Parent id of the level on screen; equal to ROOT_PARENT_ID at the top level.
     */
    public long mCurrentID = FolderDaoHelper.ROOT_PARENT_ID;

    public OrderByActionSheet mOrderBySheet;
    public PopupWindow mMoreWindow;
    public DataSourceChangeReceiver mDataSourceChangeReceiver;


    public static FolderFragment newInstance() {
        return new FolderFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_folder, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // mFileMap is usually still null here, so the adapter starts empty and is filled by
        // updateData once data arrives.
        mAdapter = new FolderAdapter(getActivity(), mFileMap, this);
        recyclerView.setAdapter(mAdapter);

        initData();

        // Runs before initData's posted callback, so with no map yet the no-data view is what
        // shows first.
        updateData();
        updateTitle(null);

        // Unregistered in onDestroyView.
        mDataSourceChangeReceiver = new DataSourceChangeReceiver();
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(
                mDataSourceChangeReceiver,
                new IntentFilter(FolderDataSource.ACTION_DATA_SOURCE_CHANGE));
    }

    /**
     * Loads all files, then on the main thread stores them in FolderDataSource and derives the map
     * for the current level. Posting keeps view updates on the UI thread whatever thread
     * FolderManager calls back on.
     */
    public final void initData() {
        FolderManager.getInstance().getAllFile(fileCellBeans -> {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> {
                FolderDataSource.setAllFiles(fileCellBeans);
                mFileMap = FolderDataSource.getFilesMapByParent(mCurrentID);
                updateData();
                updateTitle(null);
            });
        });
    }

    /**
     * Sorts only the file list (key 0) in place, leaving folders in their order. Returns quietly
     * when there is no map or no file list.
     */
    public void sort(int orderBy) {
        if (mFileMap == null) {
            return;
        }
        List<FileCellBean> list = mFileMap.get(0);
        if (list == null) {
            return;
        }
        // 1: 时间降序, 2: 时间升序, 3: 大小降序, 其他: 大小升序
        Collections.sort(list, (o1, o2) -> {
            int res1 = Long.compare(o1.entity.getUpdateTime(), o2.entity.getUpdateTime());
            int res2 = Long.compare(o1.entity.getFileSize(), o2.entity.getFileSize());
            int res = 0;
            // For NEW, res becomes -res1: with times 5 and 9, Long.compare gives -1, negated to 1,
            // so the time-9 file sorts first. OLD and the last branch return the comparison
            // unchanged, which gives ascending order.
            if (orderBy == OrderByActionSheet.ORDER_BY_NEW) {
                res = res1;
            } else if (orderBy == OrderByActionSheet.ORDER_BY_OLD) {
                return res1;
            } else if (orderBy == OrderByActionSheet.ORDER_BY_BIG) {
                res = res2;
            } else {
                return res2;
            }
            return -res;
        });

    }

    /**
     * Null means the root: the title shows the count from getAllOnlyFileCount, new-folder is
     * offered and the back icon is hidden. A bean means inside that folder: its name becomes the
     * title and new-folder is hidden.
     */
    public final void updateTitle(FileCellBean cellBean) {
        if (cellBean == null) {
            tvNewFolder.setVisibility(View.VISIBLE);
            tvTitle.setText(String.format("文件库(%s)", FolderDataSource.getAllOnlyFileCount()));
            ivBack.setVisibility(View.GONE);
        } else {
            tvTitle.setText(cellBean.entity.getName());
            tvNewFolder.setVisibility(View.GONE);
            ivBack.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns early once the views are gone, so callbacks that arrive after the view is destroyed
     * do nothing. A non-empty map whose two lists are both null or empty still counts as no data.
     */
    public void updateData() {
        if (recyclerView == null || llNoData == null) {
            return;
        }
        if (mFileMap == null || mFileMap.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);
            return;
        }
        List<FileCellBean> fileList = mFileMap.get(0);
        List<FileCellBean> folderList = mFileMap.get(1);
        boolean isEmpty = (fileList == null || fileList.isEmpty()) && (folderList == null || folderList.isEmpty());
        if (isEmpty) {
            recyclerView.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);
            // Sorting happens before the adapter copies the lists, so the saved order from
            // OrderByActionSheet applies on every refresh.
            sort(OrderByActionSheet.getOrderBy());
            mAdapter.updateData(mFileMap);
        }
    }

    /**
     * Only acts when inside a folder; at the root the screen is left as it is.
     */
    @Override
    public void onNewIntent() {
        if (this.mCurrentID != FolderDaoHelper.ROOT_PARENT_ID) {
            this.mCurrentID = FolderDaoHelper.ROOT_PARENT_ID;
            mFileMap = FolderDataSource.getFilesMapByParent(mCurrentID);
            updateData();
            updateTitle(null);
            FragmentActivity activity = getActivity();
            if (activity instanceof MainActivity) {
                MainActivity mainActivity = (MainActivity) activity;
                mainActivity.setTabLayoutVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Always jumps to the root rather than to a parent folder, since only the current id is kept
     * and no chain of parents.
     */
    @OnClick(R.id.ivBack)
    public void onBackClick() {
        this.mCurrentID = FolderDaoHelper.ROOT_PARENT_ID;
        mFileMap = FolderDataSource.getFilesMapByParent(mCurrentID);
        updateTitle(null);
        updateData();
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) activity;
            mainActivity.setTabLayoutVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // At the root, back closes the activity; inside a folder it returns to the root the same
        // way the back icon does.
        if (this.mCurrentID == FolderDaoHelper.ROOT_PARENT_ID) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        } else {
            this.mCurrentID = FolderDaoHelper.ROOT_PARENT_ID;
            mFileMap = FolderDataSource.getFilesMapByParent(mCurrentID);
            updateTitle(null);
            updateData();
            FragmentActivity activity = getActivity();
            if (activity instanceof MainActivity) {
                MainActivity mainActivity = (MainActivity) activity;
                mainActivity.setTabLayoutVisibility(View.VISIBLE);
            }
        }
    }

    @OnClick(R.id.llSearch)
    public void onSearchClick() {
        FolderSearchActivity.startActivity(getActivity(), mCurrentID);
    }

    @OnClick(R.id.tvNewFolder)
    public void onAddFolderClick() {
        EditTextDialog editTextDialog = new EditTextDialog(getActivity());
        ClickIconEditText editText = (ClickIconEditText) editTextDialog.getEditText();
        // The default name has five characters, so setSelection(5) puts the cursor at its end.
        editText.setText("新建文件夹");
        editText.setSelection(5);
        editText.setOnIconClickListener((view, type) -> {
            // Icon type 2 clears the field; other icon types do nothing here.
            if (type == 2) {
                editText.setText("");
            }
        });
        // 设置确定按钮回调
        editTextDialog.setOnSureListener(view -> {
            // Blank or whitespace-only names are refused with a toast, and the dialog stays open.
            if (RDStringUtils.isNotBlank(editText.getText().toString())) {
                FolderManager.getInstance().addFolder(editText.getText().toString(), folder -> {
                    Handler handler = new Handler(Looper.getMainLooper());
                    // The dialog is dismissed on the main thread whether or not the folder was
                    // created.
                    handler.post(() -> {
                        editTextDialog.dismiss();
                        if (folder == null) {
                            RDToastUtils.error("添加文件夹异常，请重试");
                            return;
                        }
                        // 添加到数据源
                        FolderDataSource.addFile(folder, false);

                        // The new folder goes to the head of the current folder list; updateData
                        // re-sorts only files, so it stays first. With no map or no folder list,
                        // nothing on screen changes here.
                        if (mFileMap != null) {
                            List<FileCellBean> folders = mFileMap.get(1);
                            if (folders != null) {
                                folders.add(0, folder);
                                updateData();
                                updateTitle(null);
                            }
                        }
                    });
                });
            } else {
                RDToastUtils.error("请输入文件夹名称");
            }
        });

        // 设置取消按钮的回调
        editTextDialog.setOnCanlceListener(view -> {
            editTextDialog.dismiss();
        });
        editTextDialog.setTile("添加文件夹");
        editTextDialog.show();
    }

    @OnClick(R.id.tvMore)
    public void onMoreClick() {
        showMoreWindow();
    }

    public final void showMoreWindow() {
        // The popup and its listeners are built once and reused on later opens.
        if (mMoreWindow == null) {
            mMoreWindow = new PopupWindow(getActivity());
            @SuppressLint("InflateParams") View contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_folder_more_window, null);
            // Measuring with unspecified specs gives the content a measured width before it is
            // shown, which the x offset below needs.
            contentView.measure(0, 0);
            mMoreWindow.setContentView(contentView);
            mMoreWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            mMoreWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

            contentView.findViewById(R.id.tvInsertFile).setOnClickListener(v -> {
                AfsrActivity.startActivity(getActivity(), "from_folder");
                mMoreWindow.dismiss();
            });

            contentView.findViewById(R.id.tvOrderBy).setOnClickListener(v -> {
                mMoreWindow.dismiss();
                if (mOrderBySheet == null) {
                    mOrderBySheet = new OrderByActionSheet(getActivity(), this);
                }
                mOrderBySheet.show();
            });

            contentView.findViewById(R.id.tvEdit).setOnClickListener(v -> {
                FolderBatchActivity.startActivity(getActivity(), mCurrentID);
                mMoreWindow.dismiss();
            });
        }

        View view = mMoreWindow.getContentView();
        // Batch edit is hidden only when the map is null or has no keys; a map holding empty lists
        // still shows it.
        view.findViewById(R.id.tvEdit).setVisibility(mFileMap == null || mFileMap.isEmpty() ? View.GONE : View.VISIBLE);

        // 设置PopupWindow的背景
        mMoreWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置PopupWindow可获取焦点
        mMoreWindow.setFocusable(true);
        // 设置PopupWindow是否能响应外部点击事件
        mMoreWindow.setOutsideTouchable(true);

        Activity activity = getActivity();
        if (activity != null) {
            int screenWidth = UIUtils.getScreenWidth(getContext());
            // Places the popup's right edge ds10 in from the screen's right edge, e.g. a 1080 px
            // screen, a 30 px margin and a 300 px wide popup give xoff 750.
            int xoff = screenWidth - activity.getResources().getDimensionPixelOffset(R.dimen.ds10) - mMoreWindow.getContentView().getMeasuredWidth();
            int yoff = activity.getResources().getDimensionPixelOffset(R.dimen.ds132);
            mMoreWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.START | Gravity.TOP, xoff, yoff);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onViewCreated so the receiver does not outlive the view
        // whose fields it updates.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(mDataSourceChangeReceiver);
    }

    @Override
    public void onItemClick(int position, FileCellBean cellBean) {
        // File type 1 is opened in place as a folder; any other type opens the editor for that
        // entity id.
        if (cellBean.entity.getFileType() == 1) {
            this.mCurrentID = cellBean.entity.getId();
            mFileMap = FolderDataSource.getFilesMapByParent(mCurrentID);
            updateData();
            updateTitle(cellBean);
            FragmentActivity activity = getActivity();
            if (activity instanceof MainActivity) {
                MainActivity mainActivity = (MainActivity) activity;
                mainActivity.setTabLayoutVisibility(View.GONE);
            }
        } else {
            EditIndexActivity.startActivity(getActivity(), cellBean.entity.getId());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Leaving the page stops any playing audio; becoming visible does nothing here.
        if (!isVisibleToUser && mAdapter != null) {
            mAdapter.onStop();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result carrying a non-empty filePath extra is imported, into the
        // folder currently shown, with an empty second argument.
        if (resultCode ==  Activity.RESULT_OK && data != null) {
            String filePath = data.getStringExtra("filePath");
            if (TextUtils.isEmpty(filePath)) {
                return;
            }
            FolderManager.getInstance().addFile(filePath, "", mCurrentID, bean -> {
                Handler mainHandler = new Handler(Looper.getMainLooper());
                // The bean is handed to FolderDataSource on the main thread; this method itself
                // does not change mFileMap or the list.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        FolderDataSource.addFile(bean);
                    }
                });
            });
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
     * Refreshes the level on screen from FolderDataSource whenever its change action is broadcast.
     * The private constructor keeps creation inside the fragment, which registers the receiver in
     * onViewCreated.
     */
    public class DataSourceChangeReceiver extends BroadcastReceiver {
        private DataSourceChangeReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            mFileMap = FolderDataSource.getFilesMapByParent(mCurrentID);
            // The bean for mCurrentID sets the title; when the lookup returns null, updateTitle
            // shows the root heading.
            FileCellBean fileCellBean = FolderDataSource.getFileByID(mCurrentID);

            updateData();
            updateTitle(fileCellBean);
        }
    }
}
