/*
 * Holds one cached thread cost with two timestamps and a pricing revision, either of which may be
 * null.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.core.thread.AgentThreadCost

private data class ThreadCostCacheEntry(
  @JvmField val updatedAt: Long,
  @JvmField val refreshedAtMs: Long,
  @JvmField val cost: AgentThreadCost?,
  @JvmField val pricingRevision: Int?,
)
