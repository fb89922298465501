/*
 * Declares one mutable integer count that implementers expose for reading and writing.
 */
package unnamed

internal interface IntCounter {
    var count: Int
}
