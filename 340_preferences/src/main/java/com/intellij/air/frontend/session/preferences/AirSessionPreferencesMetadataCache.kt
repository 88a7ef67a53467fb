/*
 * Contract for storing and looking up session metadata by source-and-agent cache key; get yields
 * null on a miss.
 */
package com.intellij.air.frontend.session.preferences

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AirSessionPreferencesMetadataCache {
  fun get(
    key: AirSessionPreferencesMetadataCacheKey,
  ): ThreadGuiSessionMetadata?

  fun record(
    key: AirSessionPreferencesMetadataCacheKey,
    metadata: ThreadGuiSessionMetadata,
  )
}
