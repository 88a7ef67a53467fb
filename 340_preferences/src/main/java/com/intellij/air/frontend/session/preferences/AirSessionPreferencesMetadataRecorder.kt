/*
 * Binds a cache to one fixed key, so holders can record metadata without handling the key
 * themselves.
 */
package com.intellij.air.frontend.session.preferences

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AirSessionPreferencesMetadataRecorder(
  val cache: AirSessionPreferencesMetadataCache,
  val key: AirSessionPreferencesMetadataCacheKey,
) {
  fun record(metadata: ThreadGuiSessionMetadata) {
    cache.record(key, metadata)
  }
}
