package com.jetbrains.thinclient.util

import kotlinx.coroutines.flow.FlowCollector

// Stores each remote entry locally unless the key is already present.
internal class EntryCollector<K, V>(private val cache: LocalRemoteCache<K, V>) :
    FlowCollector<Pair<ByteArray, ByteArray>> {
    override suspend fun emit(value: Pair<ByteArray, ByteArray>) {
        val key = cache.keyFromBytes(value.first)
        val value = cache.valueFromBytes(value.second)
        if (cache.localCache.get(key) == null) {
            cache.localCache.put(key, value)
        }
    }
}
