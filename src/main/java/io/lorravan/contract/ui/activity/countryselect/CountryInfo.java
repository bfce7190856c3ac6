/*
 * Holds a country's name, dialling number, pinyin and flag, plus a copy of the number stripped of
 * hyphens and whitespace for searching.
 */
package io.lorravan.contract.ui.activity.countryselect;

import android.graphics.drawable.Drawable;

/**
 * 国家标签Entry
 */
public class CountryInfo {

    public String name;
    public String number;
    public String cleanedNumber;

    public String pinyin;
    public Drawable flag;

    public CountryInfo(String name, String number, String pinyin) {
        this.name = name;
        this.number = number;
        this.pinyin = pinyin;
        // Example: "+1-809 555" becomes "+1809555"; a null number leaves cleanedNumber null.
        if (number != null)
            this.cleanedNumber = number.replaceAll("\\-|\\s", "");
    }
}
