/*
 * Static helpers for null-or-empty checks on strings, lists and string varargs, plus a random
 * integer in an inclusive range and a random pick between null and a fixed token.
 */
package io.lorravan.contract.common.log;

import java.util.List;
import java.util.Random;

public class CommonUtils {
    public static boolean isEmpty(String str) {
        // Whitespace-only strings count as not empty here; anyBlank treats them as blank.
        return str == null || str.isEmpty();
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    public static boolean isEmptyList(List list) {
        return list == null || list.size() == 0;
    }

    public static boolean isNotEmptyList(List list){
        // Goes through isEmptyList2, which gives the same result as isEmptyList for any List.
        return !isEmptyList2(list);
    }

    public static int randomInt(int start, int end){
        // Both ends are inclusive: randomInt(0,1) calls nextInt(2) and returns 0 or 1. If end is
        // less than start, the bound is not positive and nextInt throws IllegalArgumentException.
        return new Random().nextInt(end - start + 1) + start;
    }

    public static boolean anyEmpty(String ... args) {
        for (String str : args) {
            if (str == null || str.equals("")) {
                return true;
            }
        }
        return false;
    }

    public static boolean isEmptyList2(List lists) {
        return lists == null || lists.isEmpty();
    }

    public static boolean anyBlank(String ... args){
        for (String str : args) {
            // trim() strips leading and trailing characters up to and including the space
            // character, so "  " counts as blank.
            if (str == null || str.trim().equals("")) {
                return  true;
            }
        }
        return false;
    }

    public static String randomToken(){
        // Each branch has an equal chance, so the result is null half of the time.
        int mod = CommonUtils.randomInt(0,1);
        String result = null;
        switch (mod){
            case 0:
                break;
            case 1:
                result = "sdaas";
                break;
        }

        return result;
    }

}
