/*
 * Keeps a single process-wide map behind synchronized get and put, with no removal, so an entry
 * stays once stored and put replaces it.
 */
package io.lorravan.contract.common.utlis;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide in-memory cache of shared objects by key (e.g. one KLineCache per symbol under
 * "kline:cache:" + symbol). Entries live until the process ends.
 */
public class CacheManager {

    private static final CacheManager INSTANCE = new CacheManager();

    private final Map<String, Object> cache = new HashMap<>();

    private CacheManager() {
    }

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    /**
     * Null when nothing was stored under the key.
     */
    public synchronized Object get(String key) {
        // A key stored with a null value also reads as null, so null does not prove the key is
        // absent.
        return cache.get(key);
    }

    public synchronized void put(String key, Object value) {
        cache.put(key, value);
    }
}
