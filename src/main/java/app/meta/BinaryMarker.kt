/*
 * Marker for type usages, stored in compiled binaries but not visible to reflection.
 */
package app.meta

@Target(AnnotationTarget.TYPE)
@Retention(AnnotationRetention.BINARY)
annotation class BinaryMarker
