/*
 * Exposes a remote managed cache, keyed by cache name and project id, as a ManagedCache of
 * byte-array keys and values. Construction starts remote creation of the cache in the given scope,
 * and that call also supplies the existing entries. Each put, get and remove first waits for this
 * creation to complete.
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

class RemoteCache(cacheName: String, serDeVersion: Int, coroutineScope: CoroutineScope, project: Project) : ManagedCache<ByteArray, ByteArray> {
  private val cacheId: CacheId = CacheId(cacheName + "", project.projectId())

  /**
   * The async block runs at construction without waiting for a first caller.
   */
  private val remoteContentDeferred: Deferred<Flow<Pair<ByteArray, ByteArray>>> = coroutineScope.async {
    RemoteManagedCacheApi.getInstance()
      .createCacheAndProvideEntries(cacheId, RemoteManagedCacheBuildParams(serDeVersion))
  }

  override suspend fun entries(): Flow<Pair<ByteArray, ByteArray>> {
    return remoteContentDeferred.await()
  }

  private suspend fun ensureReadyForWork() {
    // join waits for completion without reading the result, so a failed creation is not rethrown
    // here as it is in entries.
    remoteContentDeferred.join()
  }

  override suspend fun put(key: ByteArray, value: ByteArray) {
    ensureReadyForWork()

    RemoteManagedCacheApi.getInstance().put(cacheId, key, value)
  }

  override suspend fun get(key: ByteArray): ByteArray? {
    ensureReadyForWork()

    return RemoteManagedCacheApi.getInstance().get(cacheId, key)
  }

  override suspend fun remove(key: ByteArray) {
    ensureReadyForWork()

    // Removal is sent as a put with a null value for the key.
    RemoteManagedCacheApi.getInstance().put(cacheId, key, null)
  }
}
