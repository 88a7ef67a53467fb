/*
 * Layers a typed local cache over a remote cache that stores keys and values as byte arrays,
 * converting between them with the two externalizers. Puts and removals go to the local cache
 * first, then the remote one. Reads try the local cache and fall back to decoding the remote
 * value. At construction, a coroutine on the given scope copies remote entries into the local
 * cache in the background.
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

class LocalRemoteCache<K, V>(
  private val localCache: ManagedCache<K, V>,
  private val remoteCache: ManagedCache<ByteArray, ByteArray>,
  private val keySerializer: DataExternalizer<K>,
  private val valueSerializer: DataExternalizer<V>,
  coroutineScope: CoroutineScope,
) : ManagedCache<K, V> {

    init {
        // Fill the local cache with remote entries it does not hold yet
        coroutineScope.launch {
            // This runs alongside callers, so until it finishes, entries() can miss remote-only
            // keys, although get() still finds them remotely.
            remoteCache.entries().collect { (serializedKey, serializedValue) ->
                val key = keyFromBytes(serializedKey)
                val value = valueFromBytes(serializedValue)
                // An existing local value is kept rather than replaced by the remote one.
                if (localCache.get(key) == null) {
                    localCache.put(key, value)
                }
            }
        }
    }

    override suspend fun entries(): Flow<Pair<K, V>> {
        // Only local entries are listed; remote-only keys show up once the startup copy has stored
        // them.
        return localCache.entries()
    }

    override suspend fun put(
        key: K,
        value: V,
    ) {
        localCache.put(key, value)
        // If this remote write throws, the local cache already holds the new value.
        remoteCache.put(toBytes(key), valueToBytes(value))
    }

    override suspend fun get(key: K): V? {
        val val1 = localCache.get(key)
        if (val1 != null) {
            return val1
        }
        // A remote hit is decoded but not stored locally, so repeated gets for that key repeat the
        // remote lookup.
        val val2 = remoteCache.get(toBytes(key)) ?: return null
        return valueFromBytes(val2)
    }

    override suspend fun remove(key: K) {
        localCache.remove(key)
        remoteCache.remove(toBytes(key))
    }

    private fun toBytes(key: K) = getBytes(key, keySerializer)

    private fun keyFromBytes(bytes: ByteArray): K {
        val inputStream = ByteArrayInputStream(bytes)
        val dataInput = DataInputStream(inputStream)
        return keySerializer.read(dataInput)
    }

    private fun valueFromBytes(bytes: ByteArray): V {
        val inputStream = ByteArrayInputStream(bytes)
        val dataInput = DataInputStream(inputStream)
        return valueSerializer.read(dataInput)
    }

    private fun valueToBytes(value: V) = getBytes(value, valueSerializer)

    private fun <T> getBytes(
        data: T,
        serializer: DataExternalizer<T>,
    ): ByteArray {
        val byteArrayOutputStream = ByteArrayOutputStream()
        val dataOutput = DataOutputStream(byteArrayOutputStream)
        // DataOutputStream writes straight into the byte stream without buffering, so no flush is
        // needed before toByteArray.
        serializer.save(dataOutput, data)

        return byteArrayOutputStream.toByteArray()
    }
}
