/*
 * Shows one tab's list of demo texts and returns the chosen one to the hosting activity.
 * newInstance stores the list as a parcelable argument, and onCreate reads it back. onCreateView
 * inflates the layout and binds the RecyclerView through ButterKnife, and onViewCreated attaches a
 * TextDemoAdapter with this fragment as its click listener. Picking an item puts its name and
 * content into a result Intent, sets RESULT_OK and finishes the activity.
 */
package com.almefen.translate.business.tts.demo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.almefen.translate.R;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link TextDemoFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
@SuppressLint("NonConstantResourceId")
public class TextDemoFragment extends Fragment implements OnItemClickListener {

    /**
     * Bundle key under which newInstance writes the list and onCreate reads it.
     */
    private static final String ARG_PARAM1 = "param1";

    /**
     * Stays null when no arguments were set; the adapter then shows no rows.
     */
    public ArrayList<TextDemoBean.ItemData> mDataList;

    public Unbinder mUnBinder;

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    public TextDemoFragment() {
        // Required empty public constructor
    }

    public static TextDemoFragment newInstance(ArrayList<TextDemoBean.ItemData> dataList) {
        TextDemoFragment fragment = new TextDemoFragment();
        Bundle args = new Bundle();
        // Passing the list through arguments lets it survive when the framework recreates the
        // fragment with the empty constructor.
        args.putParcelableArrayList(ARG_PARAM1, dataList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mDataList = getArguments().getParcelableArrayList(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_text_demo, container, false);
        // Binding here fills recyclerView before onViewCreated uses it in initView.
        mUnBinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    public final void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        TextDemoAdapter adapter = new TextDemoAdapter(getContext(), mDataList, this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        // Unbinding clears the bound view field once the fragment's view is gone.
        super.onDestroyView();
        if (mUnBinder != null) {
            mUnBinder.unbind();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // The adapter indexes this same list, so the position maps to the item that was tapped.
        TextDemoBean.ItemData itemData = mDataList.get(position);
        if (itemData == null) {
            return;
        }

        Activity activity = getActivity();
        // No result is set when the activity is missing or already finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("select_title", itemData.name);
        intent.putExtra("select_text", itemData.content);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
