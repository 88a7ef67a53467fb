/*
 * Holds an optional thread cost together with the updatedAt value it is expected for.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.core.thread.AgentThreadCost

private data class ArchivedThreadCostUpdate(
  @JvmField val expectedUpdatedAt: Long,
  @JvmField val cost: AgentThreadCost?,
)
