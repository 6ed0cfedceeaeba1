/*
 * Source and target recent lists for one mode, newest first, which LanguageSelectManager keeps at
 * most MAX_RECENT long.
 */
package com.almefen.translate.business.translate.language;

import com.almefen.translate.business.translate.api.entity.LanguageEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个翻译模式最近使用的源语言和目标语言，最近的在前
 */
public class RecentSelectedLanguageEntity {
    public List<LanguageEntity> srcList = new ArrayList<>();
    public List<LanguageEntity> targetList = new ArrayList<>();
}
