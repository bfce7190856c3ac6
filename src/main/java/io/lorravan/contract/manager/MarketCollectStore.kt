/*
 * Keeps the user's collected coin list as one Base64 string under a single MMKV key. The list is
 * Java-serialized with ObjectOutputStream, then Base64-encoded; loadCollectList reverses both
 * steps. There is no in-memory copy, so every query and every mutator reads the whole list from
 * storage, and each mutator writes the whole list back.
 */
package io.lorravan.contract.manager

import android.util.Base64
import android.widget.ImageView
import io.lorravan.contract.R
import io.lorravan.contract.util.MMKVUtil
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.nio.charset.StandardCharsets

object MarketCollectStore {
    @JvmField
    val instance = this

    private const val collectKey = "market_collect"

    /**
     * Each call deserializes the full stored list before searching it.
     */
    fun isCollected(coin: String): Boolean {
        return loadCollectList().contains(coin)
    }

    fun addCollect(coin: String) {
        // Empty codes are skipped, but duplicates are not, so adding the same coin twice stores it
        // twice.
        if (coin.isEmpty()) return
        val cached = loadCollectList()
        cached.add(coin)
        saveCollectList(cached)
    }

    fun prependCollect(coin: String) {
        if (coin.isEmpty()) return
        // Puts the new coin first, e.g. [btc, eth] plus sol gives [sol, btc, eth], with no
        // duplicate check.
        val cached = ArrayList<String>()
        val oldCache = loadCollectList()
        cached.add(coin)
        cached.addAll(oldCache)
        saveCollectList(cached)
    }

    fun removeCollect(coin: String) {
        val cached = loadCollectList()
        // ArrayList.remove deletes only the first match, so a duplicated coin stays listed once.
        cached.remove(coin)
        saveCollectList(cached)
    }

    fun replaceCollectList(coins: List<String>) {
        clearCollect()
        saveCollectList(coins)
    }

    fun clearCollect() {
        MMKVUtil.instance().encode(collectKey, "")
    }

    fun loadCollectList(): ArrayList<String> {
        val string = MMKVUtil.instance().decodeString(collectKey, "")
        // A missing or cleared value yields a new empty list, never null.
        if (string.isNullOrEmpty()) {
            return ArrayList()
        }
        val cached = Base64.decode(string, Base64.DEFAULT) // 解码字符串
        val bi = ByteArrayInputStream(cached)
        val oi = ObjectInputStream(bi)
        // A stored null or non-ArrayList object falls back to an empty list, so saving null reads
        // back as empty.
        return oi.readObject() as? ArrayList<String> ?: ArrayList()
    }

    fun saveCollectList(coins: List<String>?) {
        val bo = ByteArrayOutputStream()
        val oo = ObjectOutputStream(bo)
        oo.writeObject(coins)

        val cached = Base64.encode(bo.toByteArray(), Base64.DEFAULT) // base64

        MMKVUtil.instance().encode(collectKey, String(cached, StandardCharsets.UTF_8))
    }

    fun updateCollectIcon(iv: ImageView, coin: String) {
        iv.setImageResource(
            if (loadCollectList().contains(coin)) {
                R.drawable.icon_collect
            } else {
                R.drawable.icon_uncollect
            }
        )
    }
}
