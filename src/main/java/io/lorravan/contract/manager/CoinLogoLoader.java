/*
 * Resolves coin logos by name. cacheCoinLogos fills a shared static map from balance data, and
 * loadCoinLogo later looks a name up in it and hands ImageLoader either the URL or the bundled
 * default drawable. Keys are lowercased on both sides, so cacheCoinLogos must run before any
 * lookup can find a logo.
 */
package io.lorravan.contract.manager;

import android.content.Context;
import android.widget.ImageView;

import io.lorravan.contract.R;
import io.lorravan.contract.common.bean.all.LorravanUserBalances;
import io.lorravan.contract.util.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CoinLogoLoader {
    // 存储币种名称到LOGO URL的映射
    private static Map<String, String> coinLogos = new HashMap<>();
    /**
     * Adds or overwrites entries and never removes any; a code cached as "BTC" is stored under
     * "btc", so a later lookup of "Btc" matches it.
     */
    public static void cacheCoinLogos(List<LorravanUserBalances.AccountsBean.CurrenciesBean> currencies) {
        for (LorravanUserBalances.AccountsBean.CurrenciesBean coin : currencies) {
            coinLogos.put(coin.getDisplayCode().toLowerCase(), coin.getCoinLogo());
        }
    }
    public static void loadCoinLogo(String coinName, Context context, ImageView imageView) {
        // With no name, an empty URL is loaded so that the placeholder and error drawables show.
        if(null ==coinName){
            ImageLoader.with(context).load("")
                    .placeholder(R.drawable.coin_default)
                    .error(R.drawable.coin_default).into(imageView);
            return;
         }
        String coinNameLowerCase= coinName .toLowerCase();
        String url = coinLogos.get(coinNameLowerCase);

        if (url == null) {
            // 如果找不到对应的URL，可以加载一个默认的图标
            ImageLoader.with(context).load(R.drawable.coin_default)
                    .placeholder(R.drawable.coin_default)
                    .error(R.drawable.coin_default).into(imageView);
            return;
        }
        ImageLoader.with(context).load(url)
                .placeholder(R.drawable.coin_default).error(R.drawable.coin_default).into(imageView);
    }
}
