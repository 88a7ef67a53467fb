/*
 * Decodes each serialized key/value pair from a flow with the outer cache's serializers and stores
 * it in the local cache.
 */
package com.jetbrains.thinclient.util

import kotlinx.coroutines.flow.FlowCollector

internal class EntryCollector<K, V>(private val outer: LocalRemoteCache<K, V>) : FlowCollector<Pair<ByteArray, ByteArray>> {
  override suspend fun emit(value: Pair<ByteArray, ByteArray>) {
    val (rawKey, rawValue) = value
    val key = outer.keyFromBytes(rawKey)
    val entryValue = outer.valueFromBytes(rawValue)
    // An existing local entry always wins, and a remote value never overwrites it.
    if (outer.localCache.get(key) == null) {
      outer.localCache.put(key, entryValue)
    }
  }
}
