/*
 * Screen that parses the bundled demo texts as a JSON list of categories at startup and feeds them
 * to a pager adapter. The tab strip is tied to the pager, so each category gets a tab. Parsing
 * runs synchronously on the main thread in onCreate, before the adapter is created.
 */
package com.almefen.translate.business.tts.demo;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sellalin.kit.components.RDBaseActivity;
import com.almefen.translate.R;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * 示例文本：每个分类一个标签页，选中的文本经 TextDemoFragment 返回给调用方
 * The texts ship with the app in res/raw/tts_demo.json.
 */
@SuppressLint("NonConstantResourceId")
public class TextDemoActivity extends RDBaseActivity {

    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.tabLayout)
    public TabLayout tabLayout;
    @BindView(R.id.viewPager)
    public ViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_demo);
        ButterKnife.bind(this);
        setupImmersionBar(R.color.white);

        tvTitle.setText("示例文本");
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach the resumed
        // state; neighbouring pages stay merely started.
        TextDemoPagerAdapter adapter = new TextDemoPagerAdapter(loadDemoList(), getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        viewPager.setAdapter(adapter);
        // Must follow setAdapter, because the tabs are built from the adapter's pages and titles.
        tabLayout.setupWithViewPager(viewPager);
    }

    public final List<TextDemoBean> loadDemoList() {
        // try-with-resources closes the raw stream after Gson has read it, on success or failure.
        try (InputStream is = getResources().openRawResource(R.raw.tts_demo)) {
            // Gson fills TextDemoBean by field name, so the JSON keys must match classify, list,
            // name and content.
            return new Gson().fromJson(new InputStreamReader(is, StandardCharsets.UTF_8),
                    new TypeToken<List<TextDemoBean>>() {
                    }.getType());
        } catch (Exception e) {
            // Any read or parse failure becomes an unchecked exception, so a broken resource
            // crashes the screen on open rather than showing empty tabs.
            throw new IllegalStateException("tts_demo", e);
        }
    }

    @OnClick(R.id.ivBack)
    public void onBackClick() {
        finish();
    }
}
