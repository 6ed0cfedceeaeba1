/*
 * Lists the languages for one translation mode and one side (source or target), lets the user
 * filter them by name, and records the tapped choice. When the view is created it asks
 * LanguageSelectManager for the recent and the full cell lists, joins them into the adapter's
 * list, and installs a text watcher that swaps in either that joined list or the search results.
 * Tapping a row marks it selected, writes the new source-target pair and a recent entry through
 * the manager, then closes the host activity with RESULT_OK. Views are bound in onCreateView and
 * stay bound until onDestroyView releases them.
 */
package com.almefen.translate.business.translate.language.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.almefen.translate.R;
import com.almefen.translate.business.translate.api.entity.LanguageEntity;
import com.almefen.translate.business.translate.language.LanguageSelectManager;
import com.almefen.translate.business.translate.language.SelectedLanguageEntity;
import com.almefen.translate.business.translate.utils.SoftInputUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择语言Fragment
 */
@SuppressLint("NonConstantResourceId")
public class LanguageFragment extends Fragment {
    @BindView(R.id.etSearch)
    public EditText etSearch;
    @BindView(R.id.tvCancel)
    public TextView tvCancel;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    //翻译模式
    public int mTranslationType;
    //SRC or TARGET
    public int mLabelType;

    public LanguageAdapter mAdapter;

    /**
     * Joined list, recent cells first and then all cells; the adapter shows it whenever the search
     * box is empty.
     */
    public List<CellBean> mCellBeanList;
    public List<CellBean> mRecentCellBeanList;
    public List<CellBean> mAllCellBeanList;

    public Unbinder mUnBinder;

    /**
     * The arguments carry the translation type and the label type, and onCreate reads them back.
     */
    public static LanguageFragment newInstance(int translationType, int labelType) {
        LanguageFragment fragment = new LanguageFragment();
        Bundle args = new Bundle();
        args.putInt("translation_model", translationType);
        args.putInt("label_type", labelType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, both fields keep their default of 0.
        if (getArguments() != null) {
            mTranslationType = getArguments().getInt("translation_model");
            mLabelType = getArguments().getInt("label_type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_language, container, false);
        mUnBinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mCellBeanList = new ArrayList<>();
        //组装最近使用的语言
        mRecentCellBeanList = LanguageSelectManager.getInstance().assembleRecentCellDataSource(mTranslationType, mLabelType);
        //组装所有的语言
        mAllCellBeanList = LanguageSelectManager.getInstance().assembleCellDataSource(mTranslationType, mLabelType);
        // Recent entries come first, then the full list with its header.
        mCellBeanList.addAll(mRecentCellBeanList);
        mCellBeanList.addAll(mAllCellBeanList);

        mAdapter = new LanguageAdapter(getContext(), mCellBeanList);

        recyclerView.setAdapter(mAdapter);

        // Posting delays clearing the focus and hiding the keyboard until after the current
        // message, so focus the search box picks up while the view is being attached is dropped.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                etSearch.clearFocus();
                SoftInputUtils.hideSoftKeyPad(getContext(), etSearch);
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                List<CellBean> newList;

                // Both branches rewrite the header of the full list (its first cell) with the
                // number of languages in it. Empty text restores the joined list and hides the
                // cancel button; any other text shows the search results and the cancel button.
                if (TextUtils.isEmpty(s.toString())) {
                    newList = mCellBeanList;
                    mAllCellBeanList.get(0).section = "全部" + (mAllCellBeanList.size() - 1) + "种语言";
                    tvCancel.setVisibility(View.GONE);
                } else {
                    newList = matchSearch(s.toString());
                    mAllCellBeanList.get(0).section = "全部" + (mAllCellBeanList.size() - 1) + "种语言";
                    tvCancel.setVisibility(View.VISIBLE);
                }

                mAdapter.updateData(newList);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mAdapter.setOnItemClickListener(new LanguageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, List<CellBean> cellBeanList, int position) {
                // Only the tapped row ends up selected within the list passed in. Search results
                // hold the same bean objects as the full list, so the flag is shared with it,
                // while cells outside the passed list keep their flags.
                for (int i = 0; i < cellBeanList.size(); i++) {
                    cellBeanList.get(i).selected = (i == position);
                }
                mAdapter.notifyDataSetChanged();

                SelectedLanguageEntity selectedLanguageEntity = LanguageSelectManager.getInstance().getSelectedLanguage().get(mTranslationType);
                // If the manager has no pair for this mode, the tap only updates the highlight and
                // the screen stays open.
                if (selectedLanguageEntity == null) {
                    return;
                }

                // Label type 1 replaces the source and keeps the current target; any other label
                // replaces the target and keeps the source. The chosen language is also added to
                // the matching recent list.
                if (mLabelType == 1) {
                    LanguageSelectManager.getInstance().setSelectedLanguage(mTranslationType, cellBeanList.get(position).languageEntity, selectedLanguageEntity.target);
                    LanguageSelectManager.getInstance().addSrcRecentLanguage(mTranslationType, cellBeanList.get(position).languageEntity);
                } else {
                    LanguageSelectManager.getInstance().setSelectedLanguage(mTranslationType, selectedLanguageEntity.src, cellBeanList.get(position).languageEntity);
                    LanguageSelectManager.getInstance().addTargetRecentLanguage(mTranslationType, cellBeanList.get(position).languageEntity);
                }

                SoftInputUtils.hideSoftKeyPad(getContext(), etSearch);
                Activity activity = getActivity();
                if (activity != null) {
                    // The result is set before finish, so the caller receives RESULT_OK; the
                    // screen closes without animation.
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                    activity.overridePendingTransition(0, 0);
                }
            }
        });
    }

    /**
     * Searches only the full list, not the recents, so a language appearing in both is reported
     * once. Matching is a case-sensitive substring test on the name; it keeps only content cells
     * (type 1) and skips null beans and beans without a language.
     */
    public final List<CellBean> matchSearch(String keyword) {
        List<CellBean> dataSourceList = new ArrayList<>();
        for (CellBean item : mAllCellBeanList) {
            if (item == null) {
                continue;
            }

            LanguageEntity language = item.languageEntity;
            if (language == null) {
                continue;
            }

            if ((item.cellType == 1)
                    && language.name.contains(keyword)) {
                dataSourceList.add(item);
            }
        }

        // 0: section header, 2: no data
        if (dataSourceList.isEmpty()) {
            dataSourceList.add(new CellBean(0, "搜索结果"));
            dataSourceList.add(new CellBean(2, ""));
        } else {
            dataSourceList.add(0, new CellBean(0, "搜索结果"));
        }
        return dataSourceList;
    }

    @OnClick(R.id.tvCancel)
    public void onCancel() {
        // Setting empty text fires the watcher, which restores the joined list and hides the
        // cancel button.
        etSearch.setText("");
        etSearch.clearFocus();
        hideSoftInput();
    }

    public void hideSoftInput() {
        SoftInputUtils.hideSoftKeyPad(getContext(), etSearch);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view bindings made in onCreateView, pairing each bind with one unbind.
        mUnBinder.unbind();
    }
}
