/*
 * The source and target language chosen for one mode; LanguageSelectManager replaces the whole
 * object on each change.
 */
package com.almefen.translate.business.translate.language;

import com.almefen.translate.business.translate.api.entity.LanguageEntity;

/**
 * 一个翻译模式当前选中的语言对
 */
public class SelectedLanguageEntity {
    public LanguageEntity src;
    public LanguageEntity target;

    public SelectedLanguageEntity(LanguageEntity src, LanguageEntity target) {
        this.src = src;
        this.target = target;
    }
}
