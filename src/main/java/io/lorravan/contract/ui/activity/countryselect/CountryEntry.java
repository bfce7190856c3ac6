/*
 * Country row data that adds the catalog group used for sorting, headers and section lookup, plus
 * keywords used by search.
 */
package io.lorravan.contract.ui.activity.countryselect;

/**
 * 国家详情
 */
public class CountryEntry extends CountryInfo {
    // 设置分类
    public String catalog;
    // 设置关键字
    public CountryKeywords keywords = new CountryKeywords();

    public CountryEntry(String name, String number, String pinyin) {
        super(name, number, pinyin);
    }
}
