/*
 * Backs a byte-array managed cache with a remote cache service. Construction launches an async job
 * in the given scope that creates the remote cache and yields its entries; entries awaits that
 * result, while put, get and remove first join the job so no call reaches the cache before it
 * exists.
 */
package com.jetbrains.thinclient.util

import com.intellij.openapi.project.Project
import com.intellij.platform.managed.cache.CacheId
import com.intellij.platform.managed.cache.RemoteManagedCacheApi
import com.intellij.platform.managed.cache.RemoteManagedCacheBuildParams
import com.intellij.platform.project.projectId
import com.intellij.util.io.cache.ManagedCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow

class RemoteCache(
  cacheName: String,
  serDeVersion: Int,
  coroutineScope: CoroutineScope,
  project: Project
) : ManagedCache<ByteArray, ByteArray> {
  /**
   * A fixed suffix plus the project's id keep the id distinct per project for the same cache name.
   */
  private val cacheId: CacheId = CacheId(cacheName + "qxqhafc(kb", projectId(project))

  /**
   * A creation failure surfaces from entries through await; join in the other methods waits
   * without rethrowing it.
   */
  private val remoteContentDeferred: Deferred<Flow<Pair<ByteArray, ByteArray>>> = coroutineScope.async {
    val remoteManagedCacheApi = RemoteManagedCacheApi.getInstance()
    remoteManagedCacheApi.createCacheAndProvideEntries(cacheId, RemoteManagedCacheBuildParams(serDeVersion))
  }

  override suspend fun entries(): Flow<Pair<ByteArray, ByteArray>> = remoteContentDeferred.await()

  // Waits until the remote cache has been created before any access.
  private suspend fun ensureReadyForWork(): Unit = remoteContentDeferred.join()

  override suspend fun put(key: ByteArray, value: ByteArray) {
    ensureReadyForWork()
    val remoteManagedCacheApi = RemoteManagedCacheApi.getInstance()
    remoteManagedCacheApi.put(cacheId, key, value)
  }

  override suspend fun get(key: ByteArray): ByteArray? {
    ensureReadyForWork()
    val remoteManagedCacheApi = RemoteManagedCacheApi.getInstance()
    return remoteManagedCacheApi.get(cacheId, key)
  }

  override suspend fun remove(key: ByteArray) {
    ensureReadyForWork()
    val remoteManagedCacheApi = RemoteManagedCacheApi.getInstance()
    // Removal is sent as a put with a null value.
    remoteManagedCacheApi.put(cacheId, key, null)
  }
}
