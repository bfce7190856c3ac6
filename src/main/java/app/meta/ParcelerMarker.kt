/*
 * Repeatable marker for classes and properties that the compiler drops from compiled output.
 */
package app.meta

@Repeatable
@Target(AnnotationTarget.CLASS, AnnotationTarget.PROPERTY)
@Retention(AnnotationRetention.SOURCE)
annotation class ParcelerMarker
