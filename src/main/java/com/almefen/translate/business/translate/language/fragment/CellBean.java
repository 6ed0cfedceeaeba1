/*
 * One picker row from LanguageSelectManager: titles have cellType 0 and section text, and language
 * rows have cellType 1, a languageEntity and selected.
 */
package com.almefen.translate.business.translate.language.fragment;

import com.almefen.translate.business.translate.api.entity.LanguageEntity;

/**
 * 语言列表的一行。cellType 0: 分组标题 section，1: 语言 languageEntity，2: 无数据
 */
public class CellBean {
    public int cellType;
    public String section;
    public LanguageEntity languageEntity;
    public boolean selected;

    public CellBean(int cellType, String section) {
        this.cellType = cellType;
        this.section = section;
    }
}
