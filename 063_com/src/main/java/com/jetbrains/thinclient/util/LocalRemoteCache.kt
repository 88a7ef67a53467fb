/*
 * Presents a typed local cache and a byte-array remote cache as one typed cache, using the two
 * DataExternalizers to turn keys and values into bytes for the remote side. Puts and removals go
 * to the local cache first, then the remote one. Reads try the local cache and fall back to the
 * remote one. At construction, a launched coroutine copies remote entries into the local cache in
 * the background.
 */
package com.jetbrains.thinclient.util

import com.intellij.util.io.DataExternalizer
import com.intellij.util.io.cache.ManagedCache
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LocalRemoteCache<K, V>(
  private val localCache: ManagedCache<K, V>,
  private val remoteCache: ManagedCache<ByteArray, ByteArray>,
  private val keySerializer: DataExternalizer<K>,
  private val valueSerializer: DataExternalizer<V>,
  coroutineScope: CoroutineScope,
) : ManagedCache<K, V> {
  init {
    // Copy remote cache entries into the local cache, keeping values already present locally
    coroutineScope.launch {
      remoteCache.entries().collect { (keyBytes, valueBytes) ->
        val key = keyFromBytes(keyBytes)
        val value = valueFromBytes(valueBytes)
        if (localCache.get(key) == null) {
          localCache.put(key, value)
        }
      }
    }
  }

  /**
   * Lists only local entries, so remote entries that the startup copy has not reached yet are
   * missing.
   */
  override suspend fun entries() = localCache.entries()

  override suspend fun put(key: K, value: V) {
    localCache.put(key, value)
    remoteCache.put(key.toBytes(), valueToBytes(value))
  }

  override suspend fun get(key: K): V? {
    localCache.get(key)?.let {
      return it
    }

    // A remote hit is not stored locally, so each later local miss reads the remote cache again.
    val valueBytes = remoteCache.get(key.toBytes()) ?: return null
    return valueFromBytes(valueBytes)
  }

  override suspend fun remove(key: K) {
    localCache.remove(key)
    remoteCache.remove(key.toBytes())
  }

  private fun K.toBytes() = getBytes(this, keySerializer)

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
   * Byte order must match what keyFromBytes and valueFromBytes read back.
   */
  private fun <T> getBytes(data: T, serializer: DataExternalizer<T>): ByteArray {
    val stream = ByteArrayOutputStream()
    serializer.save(DataOutputStream(stream), data)
    return stream.toByteArray()
  }
}
