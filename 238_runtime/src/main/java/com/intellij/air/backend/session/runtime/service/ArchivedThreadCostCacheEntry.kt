/*
 * Holds a cached thread cost, possibly null, with an updatedAt value.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.core.thread.AgentThreadCost

private data class ArchivedThreadCostCacheEntry(
  @JvmField val updatedAt: Long,
  @JvmField val cost: AgentThreadCost?,
)
