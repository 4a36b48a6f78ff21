package com.priletia.cm100h.model;

/**
 * Holds a language's display name and its locale code.
 */
public class LanguageModel {
    private String languageName;
    private String languageLocale;

    /**
     * Set only here; nothing checks that the locale code is a valid locale.
     */
    public LanguageModel(String name, String locale) {
        languageName = name;
        languageLocale = locale;
    }

    public String getLanguageName() {
        return languageName;
    }

    public String getLanguageLocale() {
        return languageLocale;
    }
}
