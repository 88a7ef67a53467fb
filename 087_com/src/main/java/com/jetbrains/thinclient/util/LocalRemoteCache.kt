/*
 * Layers a typed local cache over a remote cache that holds the same entries as serialized byte
 * arrays. Writes and removals go to both, local first. Reads try local and otherwise decode the
 * remote bytes. On construction, a coroutine copies remote entries the local cache lacks.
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

class LocalRemoteCache<K : Any, V : Any> (
  private val localCache: ManagedCache<K, V>,
  private val remoteCache: ManagedCache<ByteArray, ByteArray>,
  private val keySerializer: DataExternalizer<K>,
  private val valueSerializer: DataExternalizer<V>,
  coroutineScope: CoroutineScope, ) : ManagedCache<K, V> {

  /**
   * Only local entries are listed, so remote-only entries are missing until the init copy reaches
   * them.
   */
  override suspend fun entries(): Flow<Pair<K, V>> = localCache.entries()

  override suspend fun put(key: K, value: V) {
    localCache.put(key, value)
    remoteCache.put(key.toBytes(), valueToBytes(value))
  }

  override suspend fun get(key: K): V? {
    val localValue = localCache.get(key)
    if(localValue != null) return localValue

    // A remote hit is decoded and returned but not written back into localCache.
    val remoteValue = remoteCache.get(key.toBytes()) ?: return null
    return remoteValue.valueFromBytes()
  }

  override suspend fun remove(key: K) {
    localCache.remove(key)
    remoteCache.remove(key.toBytes())
  }

  private fun K.toBytes() = this.getBytes(keySerializer)

  private fun ByteArray.keyFromBytes() : K {
    val stream = DataInputStream(ByteArrayInputStream(this))
    return keySerializer.read(stream)
  }

  private fun ByteArray.valueFromBytes() : V {
    val stream = DataInputStream(ByteArrayInputStream(this))
    return valueSerializer.read(stream)
  }

  private fun valueToBytes(value: V) = value.getBytes(valueSerializer)

  /**
   * Keys and values both go through this, so a key's remote form is exactly what keySerializer
   * writes.
   */
  private fun <T> T.getBytes(serializer: DataExternalizer<T>): ByteArray {
    val stream = ByteArrayOutputStream()
    serializer.save(DataOutputStream(stream), this)
    return stream.toByteArray()
  }

  init {
    // Copy remote entries into the local cache where the key is not present locally yet
    coroutineScope.launch{
      remoteCache.entries().collect { (entryKey, entryValue) ->
        val key = entryKey.keyFromBytes()
        val value = entryValue.valueFromBytes()
        // Local values win, so a put made before the copy reaches its key is not overwritten.
        if (localCache.get(key) == null) {
          localCache.put(key, value)
        }
      }
    }
  }
}
