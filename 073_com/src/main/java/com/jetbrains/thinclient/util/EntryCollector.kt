/*
 * Decodes serialized key-value pairs collected from a flow and copies them into the owning cache's
 * local store.
 */
package com.jetbrains.thinclient.util

import kotlinx.coroutines.flow.FlowCollector

internal class EntryCollector<K,V>(
    private val localRemoteCache: LocalRemoteCache<K, V>
) : FlowCollector<Pair<ByteArray, ByteArray>> {

    override suspend fun emit(value: Pair<ByteArray, ByteArray>) {
        val (keyBytes, valueBytes) = value
        val keyFromBytes = localRemoteCache.keyFromBytes(keyBytes)
        val valueFromBytes = localRemoteCache.valueFromBytes(valueBytes)
        val existingStateValue = localRemoteCache.localCache.get(keyFromBytes)
        // Skips keys already present locally, so a local entry is kept over its remote copy.
        if (existingStateValue == null) {
            localRemoteCache.localCache.put(keyFromBytes, valueFromBytes)
        }
    }

}
