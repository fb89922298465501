/*
 * Sorts ranges of signed primitive arrays in place by the unsigned value of their bits, using a
 * recursive quicksort with one partition and one sort function per width. Each sortU*Range
 * extension takes a half-open range and hands the sort an inclusive right end. The sort partitions
 * around the middle element and recurses into each part that has two or more elements. Negative
 * numbers therefore order after all non-negative ones, as -1 reads as the largest value.
 */
package unnamed

import kotlin.ExperimentalUnsignedTypes

/**
 * Moves values not above the pivot to the front and values not below it to the back, returning the
 * first index of the back part; e.g. 3, -1, 2 with pivot -1 (largest unsigned) becomes 3, 2, -1
 * and returns 2.
 */
@ExperimentalUnsignedTypes
fun partitionInt(array: IntArray, left: Int, right: Int): Int {
    var i = left // index of leftmost element
    var j = right // index of rightmost element

    // The pivot is copied by value, so swaps that move the middle element leave it unchanged.
    val pivot = array[(left + right) / 2] // pivot point

    while (i <= j) {
        while (array[i].toUInt() < pivot.toUInt()) {
            i++
        }
        while (array[j].toUInt() > pivot.toUInt()) {
            j--
        }

        // Equal elements are swapped too and both indices always move, so the loop ends even when
        // every value matches the pivot.
        if (i <= j) {
            array[i] = array[j].also {
                array[j] = array[i]
            }
            i++
            j--
        }
    }
    return i
}

@ExperimentalUnsignedTypes
fun partitionShort(array: ShortArray, left: Int, right: Int): Int {
    var i = left // index of leftmost element
    var j = right // index of rightmost element

    val pivot = array[(left + right) / 2] // pivot point

    while (i <= j) {
        while (array[i].toUShort() < pivot.toUShort()) {
            i++
        }
        while (array[j].toUShort() > pivot.toUShort()) {
            j--
        }

        if (i <= j) {
            array[i] = array[j].also {
                array[j] = array[i]
            }
            i++
            j--
        }
    }
    return i
}

@ExperimentalUnsignedTypes
fun partitionLong(array: LongArray, left: Int, right: Int): Int {
    var i = left // index of leftmost element
    var j = right // index of rightmost element

    val pivot = array[(left + right) / 2] // pivot point

    while (i <= j) {
        // As ULong, Long.MIN_VALUE reads as 2^63 and sorts above Long.MAX_VALUE.
        while (array[i].toULong() < pivot.toULong()) {
            i++
        }
        while (array[j].toULong() > pivot.toULong()) {
            j--
        }

        if (i <= j) {
            array[i] = array[j].also {
                array[j] = array[i]
            }
            i++
            j--
        }
    }
    return i
}

@ExperimentalUnsignedTypes
fun partitionByte(array: ByteArray, left: Int, right: Int): Int {
    var i = left // index of leftmost element
    var j = right // index of rightmost element

    // Bytes from -128 to -1 read as 128 to 255 here, so -1 sorts last.
    val pivot = array[(left + right) / 2] // pivot point

    while (i <= j) {
        while (array[i].toUByte() < pivot.toUByte()) {
            i++
        }
        while (array[j].toUByte() > pivot.toUByte()) {
            j--
        }

        if (i <= j) {
            array[i] = array[j].also {
                array[j] = array[i]
            }
            i++
            j--
        }
    }
    return i
}

@ExperimentalUnsignedTypes
fun sortUIntArray(array: IntArray, left: Int, right: Int) {

    val index = partitionInt(array, left, right)
    // Elements before index form the left part and index onward the right; e.g. after 3, 2, -1
    // returns 2, only 3, 2 needs another pass, giving 2, 3, -1.
    if (left < index - 1) { // sort left side
        sortUIntArray(array, left, index - 1)
    }
    if (index < right) { // sort right side
        sortUIntArray(array, index, right)
    }
}

@ExperimentalUnsignedTypes
fun sortULongArray(array: LongArray, left: Int, right: Int) {

    val index = partitionLong(array, left, right)
    if (left < index - 1) { // sort left side
        sortULongArray(array, left, index - 1)
    }
    if (index < right) { // sort right side
        sortULongArray(array, index, right)
    }
}

@ExperimentalUnsignedTypes
fun sortUShortArray(array: ShortArray, left: Int, right: Int) {

    val index = partitionShort(array, left, right)
    if (left < index - 1) { // sort left side
        sortUShortArray(array, left, index - 1)
    }
    if (index < right) { // sort right side
        sortUShortArray(array, index, right)
    }
}

@ExperimentalUnsignedTypes
fun sortUByteArray(array: ByteArray, left: Int, right: Int) {

    val index = partitionByte(array, left, right)
    if (left < index - 1) { // sort left side
        sortUByteArray(array, left, index - 1)
    }
    if (index < right) { // sort right side
        sortUByteArray(array, index, right)
    }
}

/**
 * toIndex is exclusive, so sortUIntRange(0, size) sorts the whole array.
 */
@ExperimentalUnsignedTypes
internal fun IntArray.sortUIntRange(fromIndex: Int, toIndex: Int) {
    sortUIntArray(this, fromIndex, toIndex - 1)
}

@ExperimentalUnsignedTypes
fun LongArray.sortULongRange(fromIndex: Int, toIndex: Int) {
    sortULongArray(this, fromIndex, toIndex - 1)
}

@ExperimentalUnsignedTypes
fun ShortArray.sortUShortRange(fromIndex: Int, toIndex: Int) {
    sortUShortArray(this, fromIndex, toIndex - 1)
}

@ExperimentalUnsignedTypes
fun ByteArray.sortUByteRange(fromIndex: Int, toIndex: Int) {
    sortUByteArray(this, fromIndex, toIndex - 1)
}
