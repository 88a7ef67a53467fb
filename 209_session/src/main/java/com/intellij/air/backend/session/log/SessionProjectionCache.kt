/*
 * Contract for caching session projections by ProjectionCacheKey, with removal by key or of every
 * entry.
 */
package com.intellij.air.backend.session.log

import com.intellij.air.backend.session.log.models.SessionProjection
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface SessionProjectionCache {
  fun getIfPresent(key: ProjectionCacheKey): SessionProjection?

  fun put(key: ProjectionCacheKey, projection: SessionProjection)

  fun invalidate(key: ProjectionCacheKey)

  fun invalidateAll()
}
