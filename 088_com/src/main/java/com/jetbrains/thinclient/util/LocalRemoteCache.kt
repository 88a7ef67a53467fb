/*
 * Keeps a typed local cache in step with a byte-keyed remote one, converting keys and values
 * through the two DataExternalizer instances using in-memory streams. Construction starts a
 * coroutine that backfills the local side, so until it finishes, entries() may lack remote-only
 * pairs that get() still finds remotely. Local values win whenever both sides hold a key.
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
 * Combines a local cache with a remote cache that stores serialized keys and values.
 * On creation, remote entries that are missing locally are copied into the local cache.
 * Writes and removals go to both caches; reads fall back to the remote cache.
 */
class LocalRemoteCache<K, V : Any>(
  private val localCache: ManagedCache<K, V>,
  private val remoteCache: ManagedCache<ByteArray, ByteArray>,
  private val keySerializer: DataExternalizer<K>,
  private val valueSerializer: DataExternalizer<V>,
  coroutineScope: CoroutineScope,
) : ManagedCache<K, V> {

  init {
    coroutineScope.launch {
      remoteCache.entries().collect{ (k, v) ->
        val key = keyFromBytes(k)
        val value = valueFromBytes(v)
        // Only absent local keys are filled, so a value put locally before the copy reaches that
        // key is not overwritten by the remote one.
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
    // The local write comes first; if serialization or the remote put throws, the local cache
    // already holds the new value.
    remoteCache.put(toBytes(key), valueToBytes(value))
  }

  override suspend fun get(key: K): V? {
    val localCacheResult = localCache.get(key)
    if (localCacheResult != null) return localCacheResult

    val remoteCacheResult = remoteCache.get(toBytes(key))
    return if (remoteCacheResult == null) {
      null
    } else {
      // A remote hit is decoded and returned but not stored locally, so each later local miss for
      // that key decodes it again.
      valueFromBytes(remoteCacheResult)
    }
  }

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

  private fun valueToBytes(v: V): ByteArray {
    return getBytes(v, valueSerializer)
  }

  private fun <T> getBytes(v: T, dataExternalizer: DataExternalizer<T>): ByteArray {
    val out = ByteArrayOutputStream()
    dataExternalizer.save(DataOutputStream(out), v)
    return out.toByteArray()
  }
}
