/*
 * Combines a typed local cache with a remote cache that stores only byte arrays, converting keys
 * and values through the two DataExternalizer instances. Writes and removals go to the local cache
 * first and then to the remote one. Reads try the local cache and fall back to decoding the remote
 * entry. On construction, a coroutine in the given scope copies remote entries into the local
 * cache, so iteration, which reads only the local side, gains those entries as the copy proceeds.
 */
package com.jetbrains.thinclient.util

import com.intellij.util.io.DataExternalizer
import com.intellij.util.io.cache.ManagedCache
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * Follows "LOCAL-FIRST" principle: every mutation of the cache happens to the local cache before any synchronization to the remote cache.
 */
class LocalRemoteCache<K, V>(private val localCache: ManagedCache<K, V>,
                             private val remoteCache: ManagedCache<ByteArray, ByteArray>,
                             private val keySerializer: DataExternalizer<K>,
                             private val valueSerializer: DataExternalizer<V>,
                             coroutineScope: CoroutineScope) : ManagedCache<K, V> {

    init {
        // Copies entries known only to the remote cache into the local cache
        coroutineScope.launch {
            remoteCache.entries().collect {
                val key = keyFromBytes(it.first)
                val value = valueFromBytes(it.second)
                // An entry already present locally wins, and the remote value read for that key is
                // dropped.
                if (localCache.get(key) == null) {
                    localCache.put(key, value)
                }
            }
        }
    }

    override suspend fun entries(): Flow<Pair<K, V>> = localCache.entries()

    override suspend fun put(key: K, value: V) {
        localCache.put(key, value)
        remoteCache.put(key.toBytes(), valueToBytes(value))
    }

    override suspend fun get(key: K): V? {
        val localValue = localCache.get(key)
        if (localValue != null) return localValue
        // A remote hit is decoded and returned but not stored locally, so repeated gets for that
        // key decode the remote bytes each time.
        val remValue = remoteCache.get(key.toBytes()) ?: return null
        return valueFromBytes(remValue)
    }

    override suspend fun remove(key: K) {
        localCache.remove(key)
        remoteCache.remove(key.toBytes())
    }

    private fun K.toBytes() = getBytes(this, this@LocalRemoteCache.keySerializer)

    private fun keyFromBytes(bytes: ByteArray): K {
        val stream = DataInputStream(ByteArrayInputStream(bytes))
        return this@LocalRemoteCache.keySerializer.read(stream)
    }

    private fun valueFromBytes(bytes: ByteArray): V {
        val stream = DataInputStream(ByteArrayInputStream(bytes))
        return this@LocalRemoteCache.valueSerializer.read(stream)
    }

    private fun valueToBytes(value: V) = getBytes(value, this@LocalRemoteCache.valueSerializer)

    private fun <T> getBytes(data: T, serializer: DataExternalizer<T>): ByteArray {
        // Each call writes into a fresh in-memory buffer, so the returned array holds exactly the
        // serializer's output for that one object.
        return ByteArrayOutputStream().also {
            serializer.save(DataOutputStream(it), data)
        }.toByteArray()
    }
}
