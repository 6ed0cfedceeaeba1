/*
 * Searches the files under one parent folder as the user types, and lets them open or play a
 * match. The parent id comes from the launching Intent. Each edit of the search box runs
 * FolderDataSource.searchFile and stores the result in mFileList. updateData then passes that list
 * to FolderSearchAdapter and switches between the list and the empty-state view. Clicking a row
 * opens the editor for that file's id, and onStop tells the adapter to stop any playback.
 */
package com.almefen.translate.business.main.folder.search;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.sellalin.kit.components.RDBaseActivity;
import com.almefen.translate.R;
import com.almefen.translate.api.folder.FileCellBean;
import com.almefen.translate.api.folder.FolderDaoHelper;
import com.almefen.translate.business.edit.EditIndexActivity;
import com.almefen.translate.business.main.FolderViewHolder;
import com.almefen.translate.business.main.folder.FolderDataSource;
import com.almefen.translate.business.translate.utils.SoftInputUtils;

import java.util.List;

@SuppressLint("NonConstantResourceId")
public class FolderSearchActivity extends RDBaseActivity implements FolderViewHolder.ItemActionCallback {

    @BindView(R.id.etSearch)
    EditText etSearch;
    @BindView(R.id.llNoData)
    View llNoData;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Falls back to FolderDaoHelper.ROOT_PARENT_ID when the Intent carries no "extra_parent_id".
     */
    private long mParentID;
    /**
     * Stays null until the first non-empty query. updateData treats null and an empty result the
     * same way and shows the empty-state view.
     */
    private List<FileCellBean> mFileList;
    private FolderSearchAdapter mAdapter;

    /**
     * The extra key written here must match the key read in onCreate, or the search falls back to
     * the root parent.
     */
    public static void startActivity(Activity activity, long parentId) {
        Intent intent = new Intent(activity, FolderSearchActivity.class);
        intent.putExtra("extra_parent_id", parentId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        setupImmersionBar(R.color.white);
        // Binding must come after setContentView so the views exist, and before initView, which
        // uses them.
        ButterKnife.bind(this);
        mParentID =
                getIntent().getLongExtra("extra_parent_id", FolderDaoHelper.ROOT_PARENT_ID);
        initView();
    }

    private void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is built while mFileList is still null, so it starts with zero rows. Later
        // results reach it only through updateData.
        mAdapter = new FolderSearchAdapter(this, mFileList, this);
        recyclerView.setAdapter(mAdapter);

        // The screen opens in the empty state and stays there until the user types.
        llNoData.setVisibility(View.VISIBLE);
        llNoData.setBackgroundColor(getResources().getColor(R.color.white));
        recyclerView.setVisibility(View.GONE);

        // Focus is set now so the keyboard shown 500 ms later targets etSearch. The no-argument
        // Handler binds to this thread's looper, the UI thread, so the Runnable runs there.
        etSearch.requestFocus();
        // show the keyboard once the layout has settled
        new Handler().postDelayed(new Runnable() {
            public void run() {
                SoftInputUtils.showSoftKeyPad(getApplicationContext(), etSearch);
            }
        }, 500);
    }

    @OnClick(R.id.tvCancel)
    public void onCancelClick() {
        finish();
    }

    @Override
    public void onItemClick(int position, FileCellBean fileCellBean) {
        // Passes only the entity id; the editor screen looks the file up itself.
        EditIndexActivity.startActivity(this, fileCellBean.entity.getId());
    }

    @OnTextChanged(value = R.id.etSearch)
    void onTextChanged(CharSequence s, int start, int before, int count) {
        // Fires on every edit, so each keystroke runs a fresh query; nothing is debounced.
        search(s.toString());
    }

    private void search(String key) {
        // An empty box clears the results instead of querying. For example, deleting the last
        // character hides the list and shows the empty view.
        if (TextUtils.isEmpty(key)) {
            mFileList = null;
            updateData();
            return;
        }
        mFileList = FolderDataSource.searchFile(mParentID, key);
        updateData();
    }

    public void updateData() {
        // The adapter is only handed non-empty lists. When a search finds nothing, it keeps its
        // previous rows, but the RecyclerView is hidden.
        if (mFileList != null && !mFileList.isEmpty()) {
            recyclerView.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);
            mAdapter.updateData(mFileList);
        } else {
            recyclerView.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Guarded because onStop may run before initView has created the adapter.
        if (mAdapter != null) {
            mAdapter.onStop();
        }
    }
}
