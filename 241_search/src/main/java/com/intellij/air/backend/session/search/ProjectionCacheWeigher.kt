/*
 * Caffeine Weigher that sizes each cached text projection snapshot by
 * estimatedProjectionCacheWeight of its address and snapshot. A weight-bounded cache can then
 * evict by estimated size instead of entry count.
 */
package com.intellij.air.backend.session.search

import com.github.benmanes.caffeine.cache.Weigher
import com.intellij.air.backend.session.search.api.AgentSessionTextProjectionSnapshot
import com.intellij.air.shared.core.AgentSessionAddress

private object ProjectionCacheWeigher : Weigher<AgentSessionAddress, AgentSessionTextProjectionSnapshot> {
  override fun weigh(address: AgentSessionAddress, snapshot: AgentSessionTextProjectionSnapshot): Int =
    estimatedProjectionCacheWeight(address, snapshot)
}
