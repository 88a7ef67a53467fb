/*
 * Keeps one application-wide in-memory map from cache keys to session metadata. It is reached
 * through a synchronous accessor and a suspending clear. Every read, write and clear goes through
 * one lock, so callers on different threads see consistent entries. Recording the same key again
 * overwrites the earlier metadata.
 */
package com.intellij.air.frontend.session.preferences

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.components.serviceAsync
import org.jetbrains.annotations.ApiStatus

private const val AIR_SESSION_PREFERENCES_METADATA_CACHE_SCHEMA_VERSION = 2

/**
 * Two-level key: LLM access/proxy identity, then optional provider identity.
 */
@Service(Service.Level.APP)
private class AirSessionPreferencesMetadataCacheImpl : AirSessionPreferencesMetadataCache {
  private val lock = Any()
  private val metadataByKey = mutableMapOf<AirSessionPreferencesMetadataCacheKey, ThreadGuiSessionMetadata>()

  override fun get(
    key: AirSessionPreferencesMetadataCacheKey,
  ): ThreadGuiSessionMetadata? = synchronized(lock) {
    metadataByKey[key]
  }

  override fun record(
    key: AirSessionPreferencesMetadataCacheKey,
    metadata: ThreadGuiSessionMetadata,
  ) {
    synchronized(lock) {
      metadataByKey[key] = metadata
    }
  }

  fun clear() {
    synchronized(lock) {
      metadataByKey.clear()
    }
  }
}

@ApiStatus.Internal
fun airSessionPreferencesMetadataCache(): AirSessionPreferencesMetadataCache {
  // Resolves the application-level service, so every caller shares the same map.
  return service<AirSessionPreferencesMetadataCacheImpl>()
}

/**
 * Suspends while the service is obtained, then drops all cached entries.
 */
@ApiStatus.Internal
suspend fun clearAirSessionPreferencesMetadataCache() {
  ApplicationManager.getApplication()
    .serviceAsync<AirSessionPreferencesMetadataCacheImpl>()
    .clear()
}
