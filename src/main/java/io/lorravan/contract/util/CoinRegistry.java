/*
 * Checks that every coin name in the shared static coins list has an entry in the shared static
 * coinPrecisions map; main fills both collections and prints the result.
 */
package io.lorravan.contract.util;

import java.util.ArrayList;
import java.util.HashMap;

public class CoinRegistry {
    private static String baseTimestamp = "1525845600000";
    public static ArrayList<String> coins = new ArrayList<String>();
    public static HashMap<String,Integer> coinPrecisions = new HashMap<String, Integer>();
    public static void main(String[] args){
        coins.add("btc");
        coins.add("eth");
        coins.add("usdt");

        coinPrecisions.put("usdt",6);
        coinPrecisions.put("btc",53);
        coinPrecisions.put("eth",29);



        boolean allPresent = allCoinsPresent();
        System.out.println("check ==> " + allPresent);
    }

    /** 判断所需币种，是否都有精度数据，无异常 */
    public static boolean allCoinsPresent(){
        boolean result = false;
        // result turns true only when the last index is reached with no coin missing, so an empty
        // list yields false; with btc, eth and usdt all mapped, i reaches 2, equal to length, and
        // true is returned.
        int length = coins.size() - 1;
        for (int i=0;i<coins.size();i++){
            String coin = coins.get(i);
            if (!coinPrecisions.keySet().contains(coin)){
                return false;
            } else {
                if (i==length){
                    result = true;
                }
            }
        }
        return result;
    }
}
