/*
 * Presents a typed local cache and a byte-array remote cache as one ManagedCache. Puts and removes
 * go to both, local first, and reads try local before decoding remote bytes. A coroutine started
 * at construction fills local gaps from remote. Keys and values reach the remote side only through
 * the two DataExternalizers, so both sides must use the same encoding.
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
 * A cache able to synchronize between an entity local to backend or client, and the remote cache.
 *
 */
class LocalRemoteCache<K, V> (
  private val localCache: ManagedCache<K, V>,
  private val remoteCache: ManagedCache<ByteArray, ByteArray>,
  private val keySerializer: DataExternalizer<K>,
  private val valueSerializer: DataExternalizer<V>,
  coroutineScope: CoroutineScope): ManagedCache<K, V> {
  init {
    // Copies remote entries that are missing locally into the local cache
    coroutineScope.launch {
      remoteCache.entries().collect { (tKey, tValue) ->
        val key = keyFromBytes(tKey)
        val value = valueFromBytes(tValue)
        // An entry already held locally keeps its local value; the remote value is dropped.
        if (localCache.get(key) == null) {
          localCache.put(key, value)
        }
      }
    }
  }
  /**
   * Only local entries are listed, so remote entries not yet copied by the init coroutine are
   * absent.
   */
  override suspend fun entries(): Flow<Pair<K, V>> = localCache.entries()

  override suspend fun put(key: K, value: V) {
    localCache.put(key, value)
    remoteCache.put(toBytes(key), valueToBytes(value))
  }

  /**
   * A remote hit is decoded and returned but not stored locally, so each later get decodes it
   * again.
   */
  override suspend fun get(key: K): V? = localCache.get(key) ?: remoteCache.get(toBytes(key))?.let { valueFromBytes(it) }

  override suspend fun remove(key: K) {
    localCache.remove(key)
    remoteCache.remove(toBytes(key))
  }

  private fun toBytes(key: K): ByteArray {
    return getBytes(key, keySerializer)
  }

  private fun keyFromBytes(bytes: ByteArray): K {
    return keySerializer.read(DataInputStream(ByteArrayInputStream(bytes)))
  }

  private fun valueFromBytes(bytes: ByteArray): V {
    return valueSerializer.read(DataInputStream(ByteArrayInputStream(bytes)))
  }

  private fun valueToBytes(value: V): ByteArray {
    return getBytes(value, valueSerializer)
  }

  private fun <T> getBytes(data: T, serializer: DataExternalizer<T>): ByteArray {
    return ByteArrayOutputStream().let {
      serializer.save(DataOutputStream(it), data)
      it.toByteArray()
    }
  }
}
