/*
 * Delegates reads to a wrapped metadata cache and silently discards every write.
 */
package com.intellij.air.frontend.session.preferences

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal class ReadOnlyMetadataCache(
  private val cache: AirSessionPreferencesMetadataCache,
) : AirSessionPreferencesMetadataCache {
  override fun get(key: AirSessionPreferencesMetadataCacheKey): ThreadGuiSessionMetadata? = cache.get(key)

  /**
   * Writes return Unit without touching the wrapped cache.
   */
  override fun record(key: AirSessionPreferencesMetadataCacheKey, metadata: ThreadGuiSessionMetadata) = Unit
}
