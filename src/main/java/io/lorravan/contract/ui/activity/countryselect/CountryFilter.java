/*
 * Derives index letters for country names and filters a country list by a typed keyword.
 * getSortLetter works from a name's pinyin and getFirstLetter from the raw name, and both turn
 * anything outside A-Z into "#". search chooses number matching or text matching from the
 * keyword's first character.
 */
package io.lorravan.contract.ui.activity.countryselect;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CountryFilter {

    PinyinConverter pinyinConverter = PinyinConverter.getInstance();
    String chineseRegex = "[\\u4E00-\\u9FA5]+";

    // 获得sortLetter
    public String getSortLetter(String name) {
        if(name == null) return "#";
        // Example: a pinyin starting with "z" gives "Z"; one starting with a digit gives "#".
        String sortString = pinyinConverter.getPinyin(name).substring(0, 1).toUpperCase(Locale.CHINESE);
        // 标准化排序规则
        if (sortString.matches("[A-Z]")) {
            return sortString.toUpperCase(Locale.CHINESE);
        } else {
            return "#";
        }
    }

    public String getFirstLetter(String name) {
        // Returns null rather than "#" for a null or blank name.
        if(name == null || "".equals(name.trim()))
            return null;
        String firstLetterStr = name.trim().substring(0, 1).toUpperCase(Locale.CHINESE);
        // 标准化排序规则
        if (firstLetterStr.matches("[A-Z]")) {
            return firstLetterStr.toUpperCase(Locale.CHINESE);
        } else {
            return "#";
        }
    }

    public List<CountryEntry> search(String keyword, List<CountryEntry> collection) {
        List<CountryEntry> results = new ArrayList<>();
        // 规范输入
        if (keyword.matches("^([0-9]|[/+]).*")) {
            String cleanedKeyword = keyword.replaceAll("\\-|\\s", "");
            for (CountryInfo i : collection) {
                if (i.name == null || i.name == null)
                    continue;
                // 号码去掉'-'和空格后匹配，名称按原输入匹配
                if (i.cleanedNumber.contains(cleanedKeyword) || i.name.contains(keyword)) {
                    // CountryInfo and CountryEntry do not override equals, so this only skips the
                    // very same object seen twice.
                    if (!results.contains(i)) {
                        results.add((CountryEntry) i);
                    }
                }
            }
        } else {// 输入是字母
            for (CountryEntry i : collection) {
                if (i.number == null || i.name == null)
                    continue;
                // 匹配输入与名称、中文拼音、简称、别名
                if ((i.name.toLowerCase(Locale.CHINESE).contains(keyword.toLowerCase(Locale.CHINESE)))
                    || (i.pinyin.toLowerCase(Locale.CHINESE).replace(" ", "").contains(keyword.toLowerCase(Locale.CHINESE)))
                    || (i.keywords.abbreviation.toLowerCase(Locale.CHINESE).contains(keyword.toLowerCase(Locale.CHINESE)))
                    || (i.keywords.aliases.toLowerCase(Locale.CHINESE).contains(keyword.toLowerCase(Locale.CHINESE)))) {
                    if (!results.contains(i)) {
                        results.add((CountryEntry) i);
                    }
                }
            }
        }
        return results;
    }
}
