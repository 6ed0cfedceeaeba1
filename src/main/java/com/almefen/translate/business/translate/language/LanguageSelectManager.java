/*
 * Holds, for each translation mode, the language list, the chosen source and target pair, and the
 * recent picks, and builds the picker rows from them. The pair and recent maps are loaded from
 * SPUtils once, when the singleton is created, and written back whole after every change. The
 * language list lives only in memory and exists for a mode only after initVoiceList. Rows are
 * marked selected by comparing their language codes with the current pair.
 */
package com.almefen.translate.business.translate.language;

import com.almefen.translate.MainApplication;
import com.almefen.translate.business.translate.api.entity.LanguageEntity;
import com.almefen.translate.business.translate.language.fragment.CellBean;
import com.almefen.translate.business.translate.utils.SPUtils;
import com.almefen.translate.business.translate.voice.ChineseLanguageMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 各翻译模式（2: 语音翻译）的语言列表、选中的语言对和最近使用的语言；语言对和最近使用保存在 SPUtils
 */
public class LanguageSelectManager {
    public static final int TYPE_VOICE = 2;
    // 最近使用最多保留几个
    public static final int MAX_RECENT = 3;

    private static LanguageSelectManager sInstance;

    private final Map<Integer, List<LanguageEntity>> mLanguageMap = new HashMap<>();
    private Map<Integer, SelectedLanguageEntity> mSelectedMap;
    private Map<Integer, RecentSelectedLanguageEntity> mRecentMap;

    public static synchronized LanguageSelectManager getInstance() {
        if (sInstance == null) {
            sInstance = new LanguageSelectManager();
        }
        return sInstance;
    }

    private LanguageSelectManager() {
        mSelectedMap = SPUtils.getLanguageSelectInfo(MainApplication.getContext());
        // A null from SPUtils becomes an empty map, so later get and put calls need no null
        // checks.
        if (mSelectedMap == null) {
            mSelectedMap = new HashMap<>();
        }
        mRecentMap = SPUtils.getRecentLanguageSelectInfo(MainApplication.getContext());
        if (mRecentMap == null) {
            mRecentMap = new HashMap<>();
        }
    }

    /**
     * 语音翻译的语言列表；还没选过语言对时默认 中文 -> 英语
     */
    public void initVoiceList() {
        List<LanguageEntity> list = new ArrayList<>();
        // LANGUAGE_MAP keeps insertion order, so list.get(0) is zh-CHS (中文) and list.get(1) is en
        // (英语), which form the default pair below.
        for (Map.Entry<String, String> entry : ChineseLanguageMap.LANGUAGE_MAP.entrySet()) {
            list.add(new LanguageEntity(entry.getValue(), entry.getKey()));
        }
        mLanguageMap.put(TYPE_VOICE, list);

        // Only a mode with no saved pair gets the default, so a saved pair survives rebuilding the
        // list.
        if (mSelectedMap.get(TYPE_VOICE) == null) {
            setSelectedLanguage(TYPE_VOICE, list.get(0), list.get(1));
        }
    }

    public Map<Integer, SelectedLanguageEntity> getSelectedLanguage() {
        return mSelectedMap;
    }

    public void setSelectedLanguage(int type, LanguageEntity src, LanguageEntity target) {
        mSelectedMap.put(type, new SelectedLanguageEntity(src, target));
        // Saves the whole map, covering every mode, on each change.
        SPUtils.saveLanguageSelectInfo(MainApplication.getContext(), mSelectedMap);
    }

    public void addSrcRecentLanguage(int type, LanguageEntity entity) {
        addRecent(getRecent(type).srcList, entity);
    }

    public void addTargetRecentLanguage(int type, LanguageEntity entity) {
        addRecent(getRecent(type).targetList, entity);
    }

    /**
     * 最近使用：标题加最近的语言（label 1 源语言，其它目标语言）；没有时为空列表
     */
    public List<CellBean> assembleRecentCellDataSource(int type, int label) {
        RecentSelectedLanguageEntity recent = mRecentMap.get(type);
        // label 1 picks the source side, and any other value picks the target side.
        List<LanguageEntity> languages = recent == null ? null : (label == 1 ? recent.srcList : recent.targetList);
        List<CellBean> cells = new ArrayList<>();
        if (languages == null || languages.isEmpty()) {
            return cells;
        }
        cells.add(new CellBean(0, "最近使用"));
        addCells(cells, languages, type, label);
        return cells;
    }

    /**
     * 全部语言：标题加这个模式的全部语言
     */
    public List<CellBean> assembleCellDataSource(int type, int label) {
        List<LanguageEntity> languages = mLanguageMap.get(type);
        if (languages == null) {
            languages = new ArrayList<>();
        }
        List<CellBean> cells = new ArrayList<>();
        // With the 15 voice languages the title reads 全部15种语言; a mode with no list gets a title
        // with 0 and no rows.
        cells.add(new CellBean(0, "全部" + languages.size() + "种语言"));
        addCells(cells, languages, type, label);
        return cells;
    }

    private void addCells(List<CellBean> cells, List<LanguageEntity> languages, int type, int label) {
        SelectedLanguageEntity selected = mSelectedMap.get(type);
        LanguageEntity current = selected == null ? null : (label == 1 ? selected.src : selected.target);
        for (LanguageEntity language : languages) {
            CellBean cell = new CellBean(1, "");
            cell.languageEntity = language;
            // Matches on the code rather than the object, so a stored entry selects the list entry
            // with the same code.
            cell.selected = current != null && language.language.equals(current.language);
            cells.add(cell);
        }
    }

    private RecentSelectedLanguageEntity getRecent(int type) {
        RecentSelectedLanguageEntity recent = mRecentMap.get(type);
        // Creates and stores an empty entry on first use, so the added language is part of what
        // gets saved.
        if (recent == null) {
            recent = new RecentSelectedLanguageEntity();
            mRecentMap.put(type, recent);
        }
        return recent;
    }

    /**
     * 放到最前，去掉同一语言的旧记录，只留 MAX_RECENT 个
     */
    private void addRecent(List<LanguageEntity> list, LanguageEntity entity) {
        // Walks backwards so that removing an element does not skip the next one.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).language.equals(entity.language)) {
                list.remove(i);
            }
        }
        list.add(0, entity);
        // Example with MAX_RECENT 3: adding ja to [en, ja, ko] gives [ja, en, ko], and adding fr
        // to [en, ja, ko] gives [fr, en, ja, ko], trimmed to [fr, en, ja].
        while (list.size() > MAX_RECENT) {
            list.remove(list.size() - 1);
        }
        SPUtils.saveRecentLanguageSelectInfo(MainApplication.getContext(), mRecentMap);
    }
}
