/*
 * Combines a typed local cache and a byte-array remote cache into one ManagedCache, converting
 * keys and values through the given DataExternalizers. Writes and removals go to local, then
 * remote; reads try local and fall back to remote. A coroutine launched at construction copies
 * remote entries missing locally, and entries() lists only local entries.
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

class LocalRemoteCache<K, V>(private val localCache: ManagedCache<K, V>, private val remoteCache: ManagedCache<ByteArray, ByteArray>, private val keySerializer: DataExternalizer<K>, private val valueSerializer: DataExternalizer<V>, coroutineScope: CoroutineScope) :
  ManagedCache<K, V> {

  init {
    // Copy remote entries that the local cache doesn't have yet
    coroutineScope.launch {
      remoteCache.entries().collect { (keyBytes, valueBytes) ->
        val key = keyFromBytes(keyBytes)
        val value = valueFromBytes(valueBytes)
        // Local values win: a key already present locally keeps its value rather than being
        // overwritten by the remote copy.
        if (localCache[key] == null) {
          localCache.put(key, value)
        }
      }
    }
  }

  override suspend fun entries(): Flow<Pair<K, V>> = localCache.entries()

  override suspend fun put(key: K, value: V) {
    localCache.put(key, value)
    // Remote lookups match on serialized key bytes, so keys with equal encodings share one remote
    // entry.
    remoteCache.put(key.toBytes(), valueToBytes(value))
  }

  override suspend fun get(key: K): V? {
    // A remote hit is decoded and returned but not stored locally, so later misses query the
    // remote cache again.
    return localCache.get(key) ?: remoteCache[key.toBytes()]?.let { valueFromBytes(it) }
  }

  override suspend fun remove(key: K) {
    localCache.remove(key)
    remoteCache.remove(key.toBytes())
  }

  private fun K.toBytes(): ByteArray {
    return getBytes(this, keySerializer)
  }

  private fun keyFromBytes(bytes: ByteArray): K = DataInputStream(ByteArrayInputStream(bytes)).let {
    keySerializer.read(it)
  }

  private fun valueFromBytes(bytes: ByteArray): V = DataInputStream(ByteArrayInputStream(bytes)).let {
    valueSerializer.read(it)
  }

  private fun valueToBytes(value: V): ByteArray {
    return getBytes(value, valueSerializer)
  }

  private fun <T> getBytes(data: T, serializer: DataExternalizer<T>): ByteArray = ByteArrayOutputStream().let {
    serializer.save(DataOutputStream(it), data)
    it.toByteArray()
  }
}
