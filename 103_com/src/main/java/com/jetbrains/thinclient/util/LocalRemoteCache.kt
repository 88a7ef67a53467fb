/*
 * Combines a typed local cache and a byte-array remote cache behind one ManagedCache interface.
 * Writes and removals go to the local tier first, then to the remote tier, serialized through the
 * given externalizers. Reads fall back to decoding the remote value. A coroutine launched at
 * construction copies remote entries into the local tier.
 */
package com.jetbrains.thinclient.util

import com.intellij.util.io.DataExternalizer
import com.intellij.util.io.cache.ManagedCache
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class LocalRemoteCache<K, V>(
    private val localCache: ManagedCache<K, V>,
    private val remoteCache: ManagedCache<ByteArray, ByteArray>,
    private val keySerializer: DataExternalizer<K>,
    private val valueSerializer: DataExternalizer<V>,
    coroutineScope: CoroutineScope,
) : ManagedCache<K, V>{

    init {
        // Fill the local cache with remote entries whose keys it does not have yet
        coroutineScope.launch {
            remoteCache.entries().collect { (keyBytes, valueBytes) ->
                val key = keyFromBytes(keyBytes)
                val value = valueFromBytes(valueBytes)
                // For the same key, an existing local value takes precedence over the remote one.
                if (localCache.get(key) == null) {
                    localCache.put(key, value)
                }
            }
        }
    }

    /**
     * Only the local tier is listed, so remote-only keys show up once the startup copy has added
     * them.
     */
    override suspend fun entries(): Flow<Pair<K, V>> =
        localCache.entries()

    override suspend fun put(key: K, value: V) {
        localCache.put(key, value)
        remoteCache.put(key.toBytes(), valueToBytes(value))
    }

    override suspend fun get(key: K): V? {
        val localResult = localCache.get(key)
        // A remote hit is decoded but not stored locally, so each later miss deserializes again.
        return localResult ?: remoteCache.get(key.toBytes())?.let { valueFromBytes(it) }
    }

    override suspend fun remove(key: K) {
        localCache.remove(key)
        remoteCache.remove(key.toBytes())
    }

    private fun K.toBytes(): ByteArray =
        getBytes(this, keySerializer)

    private fun keyFromBytes(bytes: ByteArray): K =
        keySerializer.read(DataInputStream(bytes.inputStream()))

    private fun valueFromBytes(bytes: ByteArray): V =
        valueSerializer.read(DataInputStream(bytes.inputStream()))


    private fun valueToBytes(value: V): ByteArray = getBytes(value, valueSerializer)

    /**
     * keyFromBytes and valueFromBytes reverse this encoding with the same externalizers.
     */
    private fun <T> getBytes(instance: T, serializer: DataExternalizer<T>): ByteArray {
        val byteArrayOutputStream = ByteArrayOutputStream()
        serializer.save(DataOutputStream(byteArrayOutputStream), instance)
        return byteArrayOutputStream.toByteArray()
    }
}
