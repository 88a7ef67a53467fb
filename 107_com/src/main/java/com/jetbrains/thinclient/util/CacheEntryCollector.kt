package com.jetbrains.thinclient.util

import kotlinx.coroutines.flow.FlowCollector

// Collector for the filler coroutine: reads (key, value) from the remote cache and
// puts entries missing from the local cache into it
internal class CacheEntryCollector<K, V>(
  private val owner: LocalRemoteCache<K, V>) : FlowCollector<Pair<ByteArray, ByteArray>> {
  override suspend fun emit(value: Pair<ByteArray, ByteArray>) {
    val key = owner.keyFromBytes(value.first)
    val values = owner.valueFromBytes(value.second)
    if (owner.localCache.get(key) == null) {
      owner.localCache.put(key, values)
    }
  }
}
