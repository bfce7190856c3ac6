/*
 * Keeps lists of K-line bars in memory for one symbol, and getInstance shares one KLineCache per
 * symbol through CacheManager under "kline:cache:" plus the symbol. Lists sit in an LruCache keyed
 * by "kline:data:", the symbol and the caller's key. Each list is weighed by its bar count, so the
 * least recently used lists are evicted once the total passes 2,097,152 bars. Keys written by
 * putKLines are recorded so clearAll can remove them together.
 */
package io.lorravan.contract.ui.activity.contract_trade;

import android.util.LruCache;

import io.lorravan.contract.common.log.AppLogger2;
import io.lorravan.contract.common.utlis.CacheManager;
import io.lorravan.contract.view.kline.KlineBar;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class KLineCache {
    public final static String KEY_NEWEST = "permanent_newest";
    public final static String KEY_NEWEST_ALIAS = "permanent_newest";
    public final static String KEY_MARK_PRICE = "permanent_markprice";

    // capacity is counted in cached kline entries, not bytes
    LruCache<String, CacheEntry> cache = new LruCache<String, CacheEntry>(1024 * 1024 *2) {
        // The weight is fixed when the entry is built: a list of 500 bars weighs 500, and a null
        // list weighs 1.
        @Override
        protected int sizeOf(String key, CacheEntry value) {
            return value.getSize();
        }
    };


    /**
     * The constructor appends the symbol here. buildKey then adds the caller key with no
     * separator, so symbol ABC and key 1m give kline:data:ABC1m.
     */
    private String keyPrefix = "kline:data:";
    private Set<String> pendingKeys = new HashSet<>();

    private KLineCache(String symbol) {
        keyPrefix = keyPrefix + symbol;
    }

    public static KLineCache getInstance(String symbol) {
        String key = "kline:cache:" + symbol;
        KLineCache cache = (KLineCache) CacheManager.getInstance().get(key);
        if (cache == null) {
            cache = new KLineCache(symbol);
            CacheManager.getInstance().put(key, cache);
        }
        return cache;
    }


    private String buildKey(String key) {
        return keyPrefix + key;
    }

    /**
     * Returns null when the key is absent or evicted. The cast expects the stored list to be an
     * ArrayList.
     */
    public ArrayList<KlineBar> getKLines(String key) {
        CacheEntry entry = cache.get(buildKey(key));
        if (entry != null) {
           return (ArrayList<KlineBar>)entry.getItems();
        }
        return null;
    }

    public List<KlineBar> removeKLines(String key) {
        return cache.remove(buildKey(key)).getItems();
    }

    public void clearAll() {
        for (String pk : pendingKeys) {
            cache.remove(pk);
        }
        pendingKeys.clear();
    }

    public void putKLines(String key, List<KlineBar> items) {
        AppLogger2.getInstance().logError("devlog", "KLineDataCache.put : " + buildKey(key));
        pendingKeys.add(buildKey(key));
        cache.put(buildKey(key), new CacheEntry(items));
        AppLogger2.getInstance().logError("devlog", "cache size : " + cache.size());
    }

    /**
     * Removing and re-putting makes the entry most recently used, but its weight stays at the
     * count taken when it was built. Does nothing when the key is absent.
     */
    public void appendKLine(String symbol,KlineBar klineBar) {
        CacheEntry entry = cache.remove(buildKey(symbol));
        if (entry != null) {
            entry.addItem(klineBar);
            cache.put(buildKey(symbol), entry);
        }
    }

    public class CacheEntry {
        int size;
        List<KlineBar> items;

        public CacheEntry(List<KlineBar> items) {
            this.items = items;
            size = (items == null) ? 1 : items.size();
        }

        public int getSize() {
            return size;
        }

        public List<KlineBar> getItems() {
            return items;
        }

        public void addItem(KlineBar bar) {
            if (items != null) {
                items.add(bar);
            }
        }
    }
}
