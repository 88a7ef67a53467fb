/*
 * Maps keys to lists of values. All snapshots share one store, and each value is stamped with a
 * running append number. A snapshot sees, for each key, only the values stamped below its own
 * append count, and only the first size keys in first-insertion order. plusValue writes in place
 * on the newest snapshot; on any other snapshot it rebuilds a fresh store from the visible
 * entries.
 */
package com.intellij.air.shared.session.core.reducer

import java.util.AbstractMap.SimpleImmutableEntry
import java.util.RandomAccess
import java.util.concurrent.ConcurrentHashMap
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal class AppendOnlyListMap<K : Any, V> private constructor(
  private val store: Store<K, V>,
  private val appends: Int,
  override val size: Int,
) : AbstractMap<K, List<V>>() {
  override fun containsKey(key: K): Boolean {
    @Suppress("SENSELESS_COMPARISON")
    return key != null && this[key] != null
  }

  override fun get(key: K): List<V>? {
    @Suppress("SENSELESS_COMPARISON")
    if (key == null) return null
    val holder = store.values[key] ?: return null
    val holderSize = holder.size
    val slots = holder.slots
    val visibleSize = visibleCount(slots.appendNumbers, holderSize)
    // A key whose values were all appended after this snapshot has no visible values, so it reads
    // as absent, which containsKey relies on.
    return if (visibleSize == 0) null else Prefix(slots.values, visibleSize)
  }

  override val entries: Set<Map.Entry<K, List<V>>>
    get() = object : AbstractSet<Map.Entry<K, List<V>>>() {
      override val size: Int
        get() = this@AppendOnlyListMap.size

      override fun iterator(): Iterator<Map.Entry<K, List<V>>> {
        val keys = this@AppendOnlyListMap.store.keys
        // The first size keys are exactly this snapshot's keys, because keys are recorded in the
        // order they first appear.
        return (0 until size).asSequence().map { index ->
          val key = @Suppress("UNCHECKED_CAST") (keys[index] as K)
          SimpleImmutableEntry(key, this@AppendOnlyListMap[key]!!)
        }.iterator()
      }
    }

  fun plusValue(key: K, value: V): AppendOnlyListMap<K, V> {
    synchronized(store) {
      // Matching counters mean no later snapshot exists. For example, m1 = m0.plusValue(a, p)
      // stamps p with 0 and m2 = m1.plusValue(a, q) stamps q with 1, yet m1 still sees only p.
      if (store.appends == appends) {
        var holder = store.values[key]
        val newKey = holder == null
        if (holder == null) {
          holder = KeyValues()
          store.values[key] = holder
        }
        if (newKey) {
          if (store.keyCount == store.keys.size) store.keys = store.keys.copyOf(store.keyCount * 2)
          store.keys[store.keyCount] = key
          store.keyCount += 1
        }
        holder.append(value, appends)
        store.appends = appends + 1
        return AppendOnlyListMap(store, appends + 1, if (newKey) size + 1 else size)
      }
    }
    // Branching from an older snapshot copies its visible entries, so later snapshots that share
    // the old store stay unchanged.
    return of(this).plusValue(key, value)
  }

  // Number of leading values appended before this snapshot was taken.
  private fun visibleCount(appendNumbers: IntArray, size: Int): Int {
    // Stamps for one key rise with position, so a binary search finds the first stamp not below
    // appends. For stamps [0, 3, 5] and appends 4 it returns 2.
    var low = 0
    var high = size

    while (low < high) {
      val middle = (low + high) ushr 1
      if (appendNumbers[middle] < appends) {
        low = middle + 1
      }
      else {
        high = middle
      }
    }

    return low
  }

  companion object {
    fun <K : Any, V> from(entries: Map<K, List<V>>): AppendOnlyListMap<K, V> {
      return (@Suppress("UNCHECKED_CAST") (entries as? AppendOnlyListMap<K, V> ?: of(entries)))
    }

    fun <K : Any, V> of(entries: Map<K, List<V>>): AppendOnlyListMap<K, V> {
      var result = AppendOnlyListMap<K, V>(Store(), 0, 0)
      for ((key, values) in entries) {
        for (value in values) result = result.plusValue(key, value)
      }
      return result
    }
  }

  private class Store<K, V> {
    val values: ConcurrentHashMap<K, KeyValues<V>> = ConcurrentHashMap()
    @Volatile
    var keys: Array<Any?> = arrayOfNulls(16)
    var keyCount: Int = 0
    var appends: Int = 0
  }

  private class KeyValues<V> {
    @Volatile
    var slots: Slots = Slots(arrayOfNulls<Any>(2), IntArray(2))
    @Volatile
    var size: Int = 0

    /**
     * When full, this doubles capacity into a new Slots object and publishes it before raising
     * size, so a reader that sees the new size also sees the slot holding the value.
     */
    fun append(value: V, appendNumber: Int) {
      var currentSlots = slots
      if (size == currentSlots.values.size) {
        currentSlots = Slots(
          currentSlots.values.copyOf(size * 2),
          currentSlots.appendNumbers.copyOf(size * 2),
        )
      }
      currentSlots.values[size] = value
      currentSlots.appendNumbers[size] = appendNumber
      slots = currentSlots
      size += 1
    }
  }

  private class Slots(val values: Array<Any?>, val appendNumbers: IntArray)

  /**
   * Read-only view over the first size slots of a shared array; later appends land beyond it.
   */
  private class Prefix<V>(private val values: Array<Any?>, override val size: Int) : AbstractList<V>(), RandomAccess {
    override fun get(index: Int): V {
      if (index !in 0 until size) throw IndexOutOfBoundsException("Index $index, size $size")
      @Suppress("UNCHECKED_CAST") return values[index] as V
    }
  }
}
