/*
 * Keeps session projections in an in-process Caffeine cache bounded by total weight rather than
 * entry count, passing every SessionProjectionCache call straight through to it. Entries are
 * evicted once the weight budget is exceeded, or after 15 minutes without being read or written.
 */
package com.intellij.air.backend.session.log

import com.github.benmanes.caffeine.cache.Cache
import com.github.benmanes.caffeine.cache.Caffeine
import com.intellij.air.backend.session.log.models.SessionProjection
import org.jetbrains.annotations.ApiStatus
import java.time.Duration

@ApiStatus.Internal
class CaffeineSessionProjectionCache : SessionProjectionCache {
    private val cache: Cache<ProjectionCacheKey, SessionProjection> = Caffeine.newBuilder()
        .maximumWeight(MAX_WEIGHT_BYTES)
        .weigher(SessionProjectionWeight())
        .expireAfterAccess(Duration.ofMinutes(15))
        .build()

    override fun getIfPresent(key: ProjectionCacheKey): SessionProjection? = cache.getIfPresent(key)

    override fun put(key: ProjectionCacheKey, projection: SessionProjection) {
        cache.put(key, projection)
    }

    override fun invalidate(key: ProjectionCacheKey) {
        cache.invalidate(key)
    }

    override fun invalidateAll() {
        cache.invalidateAll()
    }

    companion object {
        /**
         * 64 × 1024 × 1024 = 67,108,864, compared against the sum of the SessionProjectionWeight
         * results for all cached entries.
         */
        const val MAX_WEIGHT_BYTES = 64L * 1024L * 1024L
    }
}
