// Stand-in for the translation SDK's language list (com.youdao.sdk.app.Language), which is not served
// here. Only the languages the app names, each with the code the translation service takes.
package com.youdao.sdk.app;

public enum Language {
    CHINESE("zh-CHS"),
    ENGLISH("en");

    private final String code;

    Language(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
