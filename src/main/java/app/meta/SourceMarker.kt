/*
 * Marker for properties that exists only in source and is dropped from compiled output.
 */
package app.meta

@Target(AnnotationTarget.PROPERTY)
@Retention(AnnotationRetention.SOURCE)
annotation class SourceMarker
