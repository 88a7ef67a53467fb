/*
 * Decodes each remote entry during the startup sync with the owning cache's serializers.
 */
package com.jetbrains.thinclient.util

import kotlinx.coroutines.flow.FlowCollector

internal class RemoteEntryCollector<K, V>(private val cache: LocalRemoteCache<K, V>) : FlowCollector<Pair<ByteArray, ByteArray>> {
  override suspend fun emit(entry: Pair<ByteArray, ByteArray>) {
    val key = cache.keyFromBytes(entry.first)
    val value = cache.valueFromBytes(entry.second)

    // An existing local value is kept, so a remote entry only fills a missing key.
    if (cache.localCache.get(key) == null) {
      cache.localCache.put(key, value)
    }
  }
}
