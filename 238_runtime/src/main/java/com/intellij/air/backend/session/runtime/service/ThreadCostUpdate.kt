/*
 * Public pair of a cost, which may be null, and the updatedAt value it expects.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.core.thread.AgentThreadCost

data class ThreadCostUpdate(
  @JvmField val expectedUpdatedAt: Long,
  @JvmField val cost: AgentThreadCost?,
)
