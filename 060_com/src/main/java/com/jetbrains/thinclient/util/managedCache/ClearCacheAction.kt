/*
 * Empties the given cache's map while holding that cache's mutex, so a clear cannot interleave
 * with its reads or writes.
 */
package com.jetbrains.thinclient.util.managedCache

import kotlinx.coroutines.sync.withLock

internal class ClearCacheAction(private val cache: InMemoryPersistentManagedCache<*, *>) : suspend (Unit) -> Unit {
  override suspend fun invoke(p1: Unit) {
    cache.lock.withLock {
      this.cache.map.clear()
    }
  }
}
