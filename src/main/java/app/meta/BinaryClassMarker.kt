/*
 * Marker for classes only, kept in compiled binaries but not visible to reflection.
 */
package app.meta

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.BINARY)
annotation class BinaryClassMarker
