/*
 * Extra searchable text for a country; the empty defaults let search lower-case these fields
 * without null checks.
 */
package io.lorravan.contract.ui.activity.countryselect;

public class CountryKeywords {
    // 缩略词，简称
    public String abbreviation = "";
    // 别名
    public String aliases = "";
    // 额外关键词
    public String extraKeywords = "";
}
