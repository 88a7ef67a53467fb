/*
 * Keeps a two-tier key-value cache: typed entries in a local cache, mirrored as serialized bytes
 * in a byte-array remote cache. Writes and removals go to both tiers, local first, and reads try
 * local before decoding remote bytes. At construction a coroutine copies remote entries into local
 * where missing, while entries() lists only the local tier. The two externalizers convert keys and
 * values in both directions.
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

class LocalRemoteCache<K : Any, V : Any>(
  private val localCache: ManagedCache<K, V>,
  private val remoteCache: ManagedCache<ByteArray, ByteArray>,
  private val keySerializer: DataExternalizer<K>,
  private val valueSerializer: DataExternalizer<V>,
  coroutineScope: CoroutineScope,
) : ManagedCache<K, V> {

  /**
   * The copy runs alongside callers, so remote entries may be missing locally until it finishes; a
   * value put locally meanwhile is kept, because only null slots are filled.
   */
  init {
    // Copy remote entries into the local cache where the key is not present yet
    coroutineScope.launch {
      remoteCache.entries().collect { (k, v) ->
        val key = keyFromBytes(k)
        val value = valueFromBytes(v)
        if (localCache.get(key) == null) {
          localCache.put(key, value)
        }
      }
    }
  }

  override suspend fun entries(): Flow<Pair<K, V>> {
    return localCache.entries()
  }

  override suspend fun put(key: K, value: V) {
    localCache.put(key, value)
    remoteCache.put(key.toBytes(), valueToBytes(value))
  }

  override suspend fun get(key: K): V? {
    localCache.get(key)?.let {
      return it
    }

    // A remote hit is decoded and returned but not stored locally.
    val value = remoteCache.get(key.toBytes()) ?: return null

    return valueFromBytes(value)
  }

  override suspend fun remove(key: K) {
    localCache.remove(key)
    remoteCache.remove(key.toBytes())
  }

  private fun K.toBytes(): ByteArray = getBytes(this, keySerializer)

  private fun keyFromBytes(bytes: ByteArray): K {
    val stream = DataInputStream(ByteArrayInputStream(bytes))
    return keySerializer.read(stream)
  }

  private fun valueFromBytes(bytes: ByteArray): V {
    val stream = DataInputStream(ByteArrayInputStream(bytes))
    return valueSerializer.read(stream)
  }

  private fun valueToBytes(value: V): ByteArray = getBytes(value, valueSerializer)

  /**
   * Each call builds a fresh byte array from the externalizer's output.
   */
  private fun <T> getBytes(data: T, serializer: DataExternalizer<T>): ByteArray {
    val stream = ByteArrayOutputStream()
    serializer.save(DataOutputStream(stream), data)
    return stream.toByteArray()
  }
}
