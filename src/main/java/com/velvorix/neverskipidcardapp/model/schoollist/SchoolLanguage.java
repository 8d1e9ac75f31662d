/*
 * Pairs a language code with its display name, both plain strings behind simple accessors with no
 * validation or defaults, so either stays null until set.
 */
package com.velvorix.neverskipidcardapp.model.schoollist;

public class SchoolLanguage {
    private String lang_code;
    private String lang_name;

    public String getLang_code() {
        return lang_code;
    }

    public String getLang_name() {
        return lang_name;
    }

    public void setLang_code(String lang_code) {
        this.lang_code = lang_code;
    }

    public void setLang_name(String lang_name) {
        this.lang_name = lang_name;
    }

}
