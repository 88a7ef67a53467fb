@file:JvmName("CollectionFun")

package com.intellij.database.util.common

import com.intellij.openapi.util.text.StringUtil
import java.util.Collections

/**
 * Returns the first element whose runtime type is Y, or null when none matches.
 */
inline fun <reified Y> Collection<*>.findByType(): Y? = firstOrNull { it is Y } as Y?

fun <T> Set<T>.intersects(that: Set<T>): Boolean {
  val n1 = size
  if (n1 == 0) {
    return false
  }
  val n2 = that.size
  if (n2 == 0) {
    return false
  }
  // Iterates the smaller set and probes the larger one, so the cost follows the smaller size.
  if (n1 <= n2) {
    for (el in this) {
      if (el in that) {
        return true
      }
    }
  }
  else {
    for (el in that) {
      if (el in this) {
        return true
      }
    }
  }
  return false
}

infix fun <K, V> Map<K, V>.union(that: Map<K, V>): Map<K, V> {
  val n1 = size
  val n2 = that.size
  val n = n1 + n2
  if (n == 0) return emptyMap()
  // When one side is empty, the other map itself is returned rather than a copy.
  if (n2 == 0) return this
  if (n1 == 0) return that
  val result = HashMap<K, V>(n)
  result.putAll(this)
  // On a duplicate key, the value from "that" wins because it is put last.
  result.putAll(that)
  return result
}

infix fun <T> List<T>.concat(that: List<T>): List<T> {
  val nA = size
  val nB = that.size
  // When one side is empty, the other list itself is returned rather than a new list.
  if (nB == 0) {
    return this
  }
  if (nA == 0) {
    return that
  }
  val result = ArrayList<T>(nA + nB)
  result.addAll(this)
  result.addAll(that)
  return result
}

/**
 * Checks whether the collection contains only one element
 * equal to the given [element], i.e. {@code size == 1 && contains(element)}.
 *
 */
fun <T> Collection<T>.containsOnly(element: T): Boolean {
  return size == 1 && contains(element)
}

/**
 * Splits "this" collection into an array of chunks (sublists), which are views into "this" collection.
 *
 * No chunk can contain more than [maxItemsPerChunk] elements.
 *
 * The chunks differ in size by not more than one.
 * Depending on "this" source collection size and [maxItemsPerChunk] may result in having
 * some greater chunks at the beginning of the return list and other lesser chunks at the end.
 *
 * Some examples (size is the size of this collection and maxItemsPerChunk is the function parameter):
 * - size =  11, maxItemsPerChunk = 7, result = Array(2, { ... })
 * - size =   7, maxItemsPerChunk = 7, result = Array(1, { ... })
 * - size =   1, maxItemsPerChunk = 2, result = Array(1, { ... })
 * - size =   0, maxItemsPerChunk = 2, result = Array(1, { ... })
 * - size = 251, maxItemsPerChunk = 7, result = Array(36)
 */
fun <T> List<T>.splitIntoChunksOf(maxItemsPerChunk: Int): Array<List<T>> {
  require(maxItemsPerChunk > 0) { "The maxItemsPerChunk must be positive" }
  val n = size
  // This also covers an empty list: the result is one chunk, the receiver itself.
  if (n <= maxItemsPerChunk) return arrayOf(this)
  fun divUp(x: Int, y: Int) = (x + y - 1) / y
  val d = divUp(n, maxItemsPerChunk) // the number of chunks
  val m = divUp(n, d) // the max chunk size
  // Example: n = 11, max = 7 gives d = 2 and m = 6, so capacity = 12, shorts = 1, longs = 1 and g
  // = 6. The chunks are [0, 6) and [6, 11).
  val capacity = d * m
  val shorts = capacity - n
  val longs = d - shorts
  val g = longs * m // the first "g" elements of the collection are placed into "longs" chunks of size "m"
  return Array(d) {
    // Example: n = 251, max = 7 gives d = 36 and m = 7, with longs = 35 and g = 245. The last
    // chunk starts at 245 and holds 6 elements.
    val offset = if (it < longs) it * m else g + (it - longs) * (m - 1)
    val length = if (it < longs) m else m - 1
    subList(offset, offset + length)
  }
}

inline fun <E : Any> MutableCollection<E>.addIfNotNull(element: E?) {
  if (element != null) {
    this.add(element)
  }
}

fun <T> MutableCollection<T>.extract(predicate: (T) -> Boolean): Collection<T> {
  // The result list is created only on the first match, so a call that matches nothing allocates
  // nothing.
  var excluded: ArrayList<T>?
  with(iterator()) {
    excluded = null
    while (hasNext()) {
      val element = next()
      if (predicate(element)) {
        // Removal goes through the iterator, so the receiver's iterator must support remove.
        remove()
        if (excluded == null) {
          excluded = ArrayList()
        }
        excluded!!.add(element)
      }
    }
  }
  return excluded ?: emptyList()
}

fun <T> Collection<T>.dumpToLongString(unit: String, transform: ((T) -> CharSequence)? = null): String =
  dumpToLongCharSequence(unit, transform).toString()

fun <T> Collection<T>.dumpToLongCharSequence(unit: String, transform: ((T) -> CharSequence)? = null): CharSequence =
  if (!isEmpty())
    with(StringBuilder()) {
      append(toStringWithUnits(size, unit))
      joinTo(this, transform = transform)
    }
  else
    "No ${StringUtil.pluralize(unit, 0)}"


// "single*" is for a single element
// "asSingle*" or "s*"is for the producing collection, that will contain only one element
// "single*OrEmpty*" is for a collection that may be with size == 1 or empty

fun <T : Any> T.asSingleSet(): Set<T> = Collections.singleton(this)
fun <T : Any> T.asSingleList(): List<T> = listOf(this)

fun <T> T?.asSingleOrEmptyList(): List<T> = if (this != null) listOf(this) else emptyList()
fun <T> T?.asSingleOrEmptySet(): Set<T> = if (this != null) setOf(this) else emptySet()

fun <T> Iterator<T>.toList(): List<T> = mutableListOf<T>().also {
  while (hasNext()) it.add(next())
}
