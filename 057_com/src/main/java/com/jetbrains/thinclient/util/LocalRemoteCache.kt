/*
 * A two-level cache in which a typed local cache sits in front of a remote cache that stores byte
 * arrays, with keys and values converted through the given externalizers. Writes and removals go
 * to the local cache first, then to the remote one. Reads try the local cache and fall back to the
 * remote one. At construction, a coroutine copies remote entries into the local cache, so
 * entries(), which lists only local entries, can be incomplete until that copy ends.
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
    // Copy remote entries missing from the local cache into it.
    coroutineScope.launch {
      remoteCache.entries().collect { (keyBytes, valueBytes) ->
        val key = keyFromBytes(keyBytes)
        val value = valueFromBytes(valueBytes)
        // Local values take priority, so a remote value is stored only when the key has no local
        // entry.
        if (localCache.get(key) == null)
          localCache.put(key, value)
      }
    }
  }

  override suspend fun entries(): Flow<Pair<K, V>> {
    return localCache.entries()
  }

  override suspend fun put(key: K, value: V) {
    localCache.put(key, value)
    // Keys use the same keySerializer here as in get and remove, so the remote cache receives the
    // same bytes for one key.
    remoteCache.put(toBytes(key), valueToBytes(value))
  }

  override suspend fun get(key: K): V? {
    localCache.get(key)?.let { return it }
    // A remote hit is decoded and returned but not stored locally, so later reads of that key
    // still reach the remote cache.
    val valBytes = remoteCache.get(toBytes(key)) ?: return null
    return valueFromBytes(valBytes)
  }

  override suspend fun remove(key: K) {
    localCache.remove(key)
    remoteCache.remove(toBytes(key))
  }

  private fun toBytes(key: K) = getBytes(key, keySerializer)

  private fun keyFromBytes(bytes: ByteArray): K {
    val stream = DataInputStream(ByteArrayInputStream(bytes))
    return keySerializer.read(stream)
  }

  private fun valueFromBytes(bytes: ByteArray): V {
    val stream = DataInputStream(ByteArrayInputStream(bytes))
    return valueSerializer.read(stream)
  }

  private fun valueToBytes(value: V) = getBytes(value, valueSerializer)

  /**
   * DataOutputStream does not buffer, so the byte array already holds everything that save wrote.
   */
  private fun <T> getBytes(data: T, serializer: DataExternalizer<T>): ByteArray {
    val keyBytesStream = ByteArrayOutputStream()
    val keyStream = DataOutputStream(keyBytesStream)
    serializer.save(keyStream, data)
    val keyBytes = keyBytesStream.toByteArray()
    return keyBytes
  }
}
