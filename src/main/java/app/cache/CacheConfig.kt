/*
 * Annotation kept at runtime that carries a CacheManager choice, HASH_MAP by default.
 */
package app.cache

@Retention(AnnotationRetention.RUNTIME)
annotation class CacheConfig(val cache: CacheManager = CacheManager.HASH_MAP)
