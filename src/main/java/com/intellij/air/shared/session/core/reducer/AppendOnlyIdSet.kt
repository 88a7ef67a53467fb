/*
 * Keeps an insertion-ordered set of ids whose snapshots share one growing store, and each snapshot
 * sees only its first size entries. Adding to the newest snapshot appends in place, while adding
 * to an older one copies its visible ids into a new store.
 */
package com.intellij.air.shared.session.core.reducer

import java.util.concurrent.ConcurrentHashMap
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal class AppendOnlyIdSet private constructor(
  private val store: Store,
  override val size: Int,
) : AbstractSet<String>() {
  override fun contains(element: String): Boolean {
    val index = store.positions[element]
    // An id that is absent, or stored at or past this snapshot's size, counts as missing.
    return (index ?: Int.MAX_VALUE) < size
  }

  override fun iterator(): Iterator<String> {
    val ids = store.ids
    return (0 until size).asSequence().map { index -> ids[index]!! }.iterator()
  }

  operator fun plus(id: String): AppendOnlyIdSet {
    if (id in this) return this
    synchronized(store) {
      // Only the newest snapshot may append in place. For example, if a = {x} and b = a + y, then
      // a + z takes the copy path below.
      if (store.size == size && !store.positions.containsKey(id)) {
        if (size == store.ids.size) store.ids = store.ids.copyOf(size * 2)
        store.ids[size] = id
        store.positions[id] = size
        store.size = size + 1
        return AppendOnlyIdSet(store, size + 1)
      }
    }
    return of(this.toList() + id)
  }

  companion object {
    fun from(ids: Set<String>): AppendOnlyIdSet {
      return ids as? AppendOnlyIdSet ?: of(ids)
    }

    fun of(ids: Collection<String>): AppendOnlyIdSet {
      var result = AppendOnlyIdSet(Store(), 0)
      for (id in ids) result += id
      return result
    }
  }

  private class Store {
    val positions: ConcurrentHashMap<String, Int> = ConcurrentHashMap()
    @Volatile
    var ids: Array<String?> = arrayOfNulls(16)
    var size: Int = 0
  }
}
