/*
 * Combines a typed local cache with a byte-keyed remote cache, converting keys and values through
 * the given externalizers. Reads try local first and fall back to remote, writes and removals go
 * to both, and entries are listed from local only. At construction a coroutine copies remote
 * entries into local, so reads made before it finishes may still reach remote.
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
 * @description Read cache from the <LocalCache> ([ManagedCache]) first.
 * On missing key, delegate request to <RemoteCache> ([ManagedCache]).
 * On creation, entries of <RemoteCache> missing in <LocalCache> are copied to <LocalCache>.
 **/
class LocalRemoteCache<K : Any, V : Any>(
  private val localCache: ManagedCache<K, V>,
  private val remoteCache: ManagedCache<ByteArray, ByteArray>,
  private val keySerializer: DataExternalizer<K>,
  private val valueSerializer: DataExternalizer<V>,
  coroutineScope: CoroutineScope,
) : ManagedCache<K, V> {

  init {
    coroutineScope.launch {
      remoteCache.entries().collect {
        val key = keyFromBytes(it.first)
        val value = valueFromBytes(it.second)
        // A remote entry is stored locally only when the local lookup returns null, so values
        // already in the local cache are kept.
        if (localCache.get(key) == null) localCache.put(key, value)
      }
    }
  }

  override suspend fun entries(): Flow<Pair<K, V>> {
    return localCache.entries()
  }

  override suspend fun put(key: K, value: V) {
    localCache.put(key, value)
    // Local is written before remote, so if the remote put throws, the local value stays.
    remoteCache.put(key.toBytes(), value.toBytes())
  }

  override suspend fun get(key: K): V? {
    // A remote hit is decoded and returned but not stored in the local cache.
    return localCache.get(key) ?: remoteCache.get(key.toBytes())
      ?.let { valueFromBytes(it) }
  }

  override suspend fun remove(key: K) {
    localCache.remove(key)
    remoteCache.remove(key.toBytes())
  }

  private fun K.toBytes(): ByteArray = getBytes(this, keySerializer)

  private fun keyFromBytes(bytes: ByteArray): K = keySerializer.read(DataInputStream(ByteArrayInputStream(bytes)))

  private fun valueFromBytes(bytes: ByteArray): V = valueSerializer.read(DataInputStream(ByteArrayInputStream(bytes)))

  private fun V.toBytes(): ByteArray = getBytes(this, valueSerializer)

  private fun <T : Any> getBytes(key: T, serializer: DataExternalizer<T>): ByteArray {
    val outputStream = ByteArrayOutputStream()
    serializer.save(DataOutputStream(outputStream), key)
    return outputStream.toByteArray()
  }
}
