/*
 * Covers LanguageSelectActivity as reached from the voice translation screen, and the
 * LanguageSelectManager rules behind it. VoiceTestSupport.reset clears the singletons and grants
 * permissions before each test, so selections and recents hold only what a test adds. The first
 * test clicks the target label, builds the picker from the Intent the screen started, picks
 * Japanese and delivers the result back. The others work on a page's search box and on the
 * manager's recent list directly, all with translation type 2.
 */
package com.almefen.translate.business.translate.language;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.almefen.translate.MainApplication;
import com.almefen.translate.business.translate.VoiceTestSupport;
import com.almefen.translate.business.translate.api.entity.LanguageEntity;
import com.almefen.translate.business.translate.language.fragment.CellBean;
import com.almefen.translate.business.translate.language.fragment.LanguageFragment;
import com.almefen.translate.business.translate.voice.VoiceTranslateActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * The language picker opened from the voice translation screen's labels.
 */
@RunWith(RobolectricTestRunner.class)
public class LanguagePickerTest {

    @Before
    public void setUp() throws Exception {
        VoiceTestSupport.reset();
    }

    @Test
    public void pickingTargetStoresPairAndRecentAndReturnsOk() {
        // setup runs the screen to resumed so its labels are bound and clickable.
        ActivityController<VoiceTranslateActivity> voice = Robolectric.buildActivity(VoiceTranslateActivity.class).setup();
        VoiceTranslateActivity screen = voice.get();
        screen.tvTo.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The same Intent is used to build the picker and to deliver its result back to the
        // screen.
        Intent intent = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(LanguageSelectActivity.class.getName(), intent.getComponent().getClassName());

        LanguageSelectActivity picker = Robolectric.buildActivity(LanguageSelectActivity.class, intent).setup().get();
        // Opening from the target label selects the second page.
        assertEquals(1, picker.viewPager.getCurrentItem());
        // page 0 picks the source, page 1 the target
        assertEquals(2, picker.tabLayout.getTabCount());
        assertEquals("源语言", String.valueOf(picker.tabLayout.getTabAt(0).getText()));
        assertEquals("目标语言", String.valueOf(picker.tabLayout.getTabAt(1).getText()));
        // The fragment the adapter holds for page 1; setup has already filled its list.
        LanguageFragment page = (LanguageFragment) picker.mPagerAdapter.getItem(1);
        // no recent languages yet: the list opens with the header of all languages
        assertEquals("全部15种语言", page.mCellBeanList.get(0).section);
        int japanese = indexOf(page.mCellBeanList, "ja");
        // Scrolled and idled first because findViewHolderForAdapterPosition returns a holder only
        // for a laid-out row; clicking that row is the pick.
        page.recyclerView.scrollToPosition(japanese);
        shadowOf(Looper.getMainLooper()).idle();
        page.recyclerView.findViewHolderForAdapterPosition(japanese).itemView.performClick();

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // Selections are keyed by translation type; for key 2 the source stays zh-CHS while the
        // target becomes ja.
        SelectedLanguageEntity pair = LanguageSelectManager.getInstance().getSelectedLanguage().get(2);
        assertEquals("zh-CHS", pair.src.language);
        assertEquals("ja", pair.target.language);
        // Recent picks are persisted as text in the RSY_Translate preferences, where the quoted
        // code must appear.
        String saved = MainApplication.getContext().getSharedPreferences("RSY_Translate", 0)
                .getString("recent_language_select_info", "");
        assertTrue(saved, saved.contains("\"ja\""));

        // RESULT_OK must refresh both the top label and the right button text from the stored
        // pair.
        shadowOf(screen).receiveResult(intent, Activity.RESULT_OK, null);
        assertEquals("日语", screen.tvTo.getText().toString());
        assertEquals("日语", screen.rightText.getText().toString());
        voice.pause().stop().destroy();
    }

    @Test
    public void searchShowsMatchesOrNoDataRow() {
        // One source recent is added before the picker opens, so the page starts with a recent
        // section.
        LanguageSelectManager.getInstance().initVoiceList();
        LanguageSelectManager.getInstance().addSrcRecentLanguage(2, new LanguageEntity("英语", "en"));
        Intent intent = new Intent().putExtra("intent_translation_type", 2).putExtra("intent_label_type", 1);
        LanguageSelectActivity picker = Robolectric.buildActivity(LanguageSelectActivity.class, intent).setup().get();
        LanguageFragment page = (LanguageFragment) picker.mPagerAdapter.getItem(0);

        // setText alone triggers the search: a header plus two matches, in list order.
        page.etSearch.setText("牙");
        List<CellBean> shown = page.mAdapter.mCellBeanList;
        assertEquals("搜索结果", shown.get(0).section);
        assertEquals(3, shown.size());
        assertEquals("西班牙语", shown.get(1).languageEntity.name);
        assertEquals("葡萄牙语", shown.get(2).languageEntity.name);
        // A query with no match gives the header plus one row of cellType 2, while language rows
        // are cellType 1 as indexOf relies on.
        page.etSearch.setText("火星语");
        shown = page.mAdapter.mCellBeanList;
        assertEquals(2, shown.size());
        assertEquals(2, shown.get(1).cellType);

        // Cancel restores the normal list: recent header, the one recent language, then the
        // all-languages header.
        page.tvCancel.performClick();
        shown = page.mAdapter.mCellBeanList;
        assertEquals("最近使用", shown.get(0).section);
        assertEquals("en", shown.get(1).languageEntity.language);
        assertEquals("全部15种语言", shown.get(2).section);
    }

    @Test
    public void recentListKeepsNewestFirstWithoutRepeatsUpToThree() {
        LanguageSelectManager manager = LanguageSelectManager.getInstance();
        manager.initVoiceList();
        // Adds en, ja, en, fr, de: the repeated en moves to the front instead of appearing twice,
        // and with a cap of three ja, the oldest, drops out.
        for (String code : new String[]{"en", "ja", "en", "fr", "de"}) {
            manager.addTargetRecentLanguage(2, new LanguageEntity(code, code));
        }
        List<CellBean> recent = manager.assembleRecentCellDataSource(2, 2);
        assertEquals("最近使用", recent.get(0).section);
        assertEquals(4, recent.size());
        assertEquals("de", recent.get(1).languageEntity.language);
        assertEquals("fr", recent.get(2).languageEntity.language);
        assertEquals("en", recent.get(3).languageEntity.language);
        // The second argument 1 selects the other recent list, which got no adds, so it is empty
        // with no header.
        assertTrue(manager.assembleRecentCellDataSource(2, 1).isEmpty());
    }

    private static int indexOf(List<CellBean> cells, String code) {
        // Headers are skipped by the cellType check; a missing code throws AssertionError so the
        // test fails with the code named.
        for (int i = 0; i < cells.size(); i++) {
            if (cells.get(i).cellType == 1 && code.equals(cells.get(i).languageEntity.language)) {
                return i;
            }
        }
        throw new AssertionError(code);
    }
}
