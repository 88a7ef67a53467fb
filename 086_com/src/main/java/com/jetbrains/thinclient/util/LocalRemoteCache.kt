/*
 * A two-level cache that keeps typed entries in a local cache and mirrors them as serialized bytes
 * in a remote cache, converting with the given key and value externalizers. Writes and removals go
 * to the local cache first and then the remote one. Reads try the local cache and fall back to
 * decoding the remote value, which is not copied into the local cache. A background coroutine
 * started at construction fills in local gaps from remote entries, so entries(), which lists only
 * local contents, may miss remote data until that copy reaches it.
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
  coroutineScope: CoroutineScope
) : ManagedCache<K, V> {

  init {
    // Copy remote entries that are not yet present locally into the local cache
    coroutineScope.launch {
      remoteCache.entries().collect {
        val (keyBytes, valueBytes) = it
        val key = keyFromBytes(keyBytes)
        val value = valueFromBytes(valueBytes)
        // An existing local value wins over the remote one and is never overwritten here.
        if (localCache.get(key) == null) {
          localCache.put(key, value)
        }
      }
    }
  }

  override suspend fun entries(): Flow<Pair<K, V>> {
    return this.localCache.entries()
  }

  override suspend fun put(key: K, value: V) {
    localCache.put(key, value)
    remoteCache.put(key.toBytes(), valueToBytes(value))
  }

  /**
   * A null result means neither cache holds the key.
   */
  override suspend fun get(key: K): V? {
    return localCache.get(key)
           ?: remoteCache.get(key.toBytes())?.let { valueFromBytes(it) }
  }

  override suspend fun remove(key: K) {
    localCache.remove(key)
    remoteCache.remove(key.toBytes())
  }

  private fun K.toBytes(): ByteArray {
    return getBytes(data = this, serializer = keySerializer)
  }

  private fun keyFromBytes(bytes: ByteArray): K {
    val bis = ByteArrayInputStream(bytes)
    val dis = DataInputStream(bis)
    return keySerializer.read(dis)
  }

  private fun valueFromBytes(bytes: ByteArray): V {
    val bis = ByteArrayInputStream(bytes)
    val dis = DataInputStream(bis)
    return valueSerializer.read(dis)
  }

  private fun valueToBytes(value: V): ByteArray {
    return getBytes(data = value, serializer = valueSerializer)
  }

  /**
   * Each call writes into a fresh in-memory buffer, so the returned array holds exactly the
   * serializer's output for this one object.
   */
  private fun <T> getBytes(data: T, serializer: DataExternalizer<T>): ByteArray {
    val bos = ByteArrayOutputStream()
    val dos = DataOutputStream(bos)
    serializer.save(dos, data)
    return bos.toByteArray()
  }
}
