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
 * This cache is a combination of two caches: local and remote.
 * The main idea is to use the local cache + a background coroutine that fills
 * the cache. Also, it is possible to access the remote cache if the local cache returns null for some key.
 *
 * @param localCache ManagedCache local cache
 * @param remoteCache ManagedCache remote cache
 * @param keySerializer DataExternalizer key serializer
 * @param valueSerializer DataExternalizer value serializer
 * @param coroutineScope CoroutineScope used in the background cache filler coroutine
 */
class LocalRemoteCache<K, V>(
  internal val localCache: ManagedCache<K, V>,
  private val remoteCache: ManagedCache<ByteArray, ByteArray>,
  private val keySerializer: DataExternalizer<K>,
  private val valueSerializer: DataExternalizer<V>,
  coroutineScope: CoroutineScope,
) : ManagedCache<K, V> {

  init {
    // Filler coroutine
    coroutineScope.launch {
      remoteCache.entries().collect(CacheEntryCollector(this@LocalRemoteCache))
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
    // Firstly try the local cache
    val fromLocalCache = localCache.get(key)
    if (fromLocalCache != null) return fromLocalCache
    // After that access the remote cache
    return remoteCache.get(key.toBytes())?.let { valueFromBytes(it) }
  }

  override suspend fun remove(key: K) {
    localCache.remove(key)
    remoteCache.remove(key.toBytes())
  }

  private fun K.toBytes() = getBytes(this, keySerializer)

  internal fun keyFromBytes(bytes: ByteArray): K =
    keySerializer.read(DataInputStream(ByteArrayInputStream(bytes)))

  internal fun valueFromBytes(bytes: ByteArray): V =
    valueSerializer.read(DataInputStream(ByteArrayInputStream(bytes)))

  private fun valueToBytes(value: V) = getBytes(value, valueSerializer)

  private fun <T> getBytes(data: T, serializer: DataExternalizer<T>): ByteArray {
    val byteArrayOutputStream = ByteArrayOutputStream()
    serializer.save(DataOutputStream(byteArrayOutputStream), data)
    return byteArrayOutputStream.toByteArray()
  }
}
