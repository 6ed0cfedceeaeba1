/*
 * A display name and language code pair; the empty constructor leaves both fields null, to be set
 * later.
 */
package com.almefen.translate.business.translate.api.entity;

/**
 * 语言：name 显示名称，language 语言代码（如 zh-CHS、en）
 */
public class LanguageEntity {
    public String name;
    public String language;

    public LanguageEntity() {
    }

    public LanguageEntity(String name, String language) {
        this.name = name;
        this.language = language;
    }
}
