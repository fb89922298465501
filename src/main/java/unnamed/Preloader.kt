/*
 * Singleton exposing warmUp, whose body is empty and does nothing.
 */
package unnamed

object Preloader {

    fun warmUp(): Unit {}
}
