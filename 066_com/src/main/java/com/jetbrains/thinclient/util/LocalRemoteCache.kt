/*
 * Layers a typed local cache over a byte-keyed remote cache, using the two DataExternalizers to
 * convert keys and values on every remote call. Construction launches a coroutine in the given
 * scope that streams remote entries into RemoteEntryCollector. Writes and removals go to the local
 * cache first, then to the remote one. Reads use the local cache, and get falls back to decoding
 * remote bytes.
 */
package com.jetbrains.thinclient.util

import com.intellij.util.io.DataExternalizer
import com.intellij.util.io.cache.ManagedCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream

/**
 * Cache that writes to both the local and the remote cache and reads from the local cache first,
 * falling back to the remote one.
 */
class LocalRemoteCache<K, V>(
  internal val localCache: ManagedCache<K, V>,
  private val remoteCache: ManagedCache<ByteArray, ByteArray>,
  private val keySerializer: DataExternalizer<K>,
  private val valueSerializer: DataExternalizer<V>,
  coroutineScope: CoroutineScope,
) : ManagedCache<K, V> {

  init {
    // copy remote entries that are missing locally into the local cache
    coroutineScope.launch {
      // launch returns at once, so this sync can run at the same time as the caller's first get,
      // put or remove calls.
      remoteCache.entries().collect(RemoteEntryCollector(this@LocalRemoteCache))
    }
  }

  override suspend fun entries(): Flow<Pair<K, V>> {
    // Remote-only entries appear here only after the startup sync has copied them into localCache.
    return localCache.entries()
  }

  override suspend fun put(key: K, value: V) {
    localCache.put(key, value)
    remoteCache.put(toBytes(key), valueToBytes(value))
  }

  override suspend fun get(key: K): V? {
    val localValue = localCache.get(key)
    if (localValue != null) {
      return localValue
    }

    // A remote hit is decoded and returned but is not stored in localCache.
    return remoteCache.get(toBytes(key))?.let { valueFromBytes(it) }
  }

  override suspend fun remove(key: K) {
    localCache.remove(key)
    remoteCache.remove(toBytes(key))
  }

  private fun toBytes(key: K): ByteArray {
    return getBytes(key, keySerializer)
  }

  internal fun keyFromBytes(key: ByteArray): K {
    return keySerializer.read(DataInputStream(ByteArrayInputStream(key)))
  }

  internal fun valueFromBytes(value: ByteArray): V {
    return valueSerializer.read(DataInputStream(ByteArrayInputStream(value)))
  }

  private fun valueToBytes(value: V): ByteArray {
    return getBytes(value, valueSerializer)
  }

  /**
   * A fresh in-memory stream per call means the array holds only the bytes that save wrote for
   * data.
   */
  private fun <T> getBytes(data: T, serializer: DataExternalizer<T>): ByteArray {
    val outputStream = ByteArrayOutputStream()
    serializer.save(DataOutputStream(outputStream), data)
    return outputStream.toByteArray()
  }
}
