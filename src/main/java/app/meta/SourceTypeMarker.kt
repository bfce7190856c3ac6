/*
 * Marker for type usages that exists only in source and is dropped at compilation.
 */
package app.meta

@Target(AnnotationTarget.TYPE)
@Retention(AnnotationRetention.SOURCE)
annotation class SourceTypeMarker
