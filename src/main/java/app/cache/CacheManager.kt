/*
 * An enum with a single constant, HASH_MAP, so it is the only cache kind a config can name.
 */
package app.cache

/**
 * The cache kinds a [CacheConfig] can name.
 */
enum class CacheManager {
    HASH_MAP
}
