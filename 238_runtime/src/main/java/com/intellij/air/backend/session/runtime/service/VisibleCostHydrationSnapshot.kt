/*
 * Groups thread state, tool window visibility, the cost flag, rendered keys and the pricing
 * revision into one value. renderedKeys may be null.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.runtime.model.AgentThreadsState

private data class VisibleCostHydrationSnapshot(
  @JvmField val state: AgentThreadsState,
  @JvmField val toolWindowVisible: Boolean,
  @JvmField val costEnabled: Boolean,
  @JvmField val renderedKeys: Set<AgentSessionChangedFilesKey>?,
  @JvmField val pricingRevision: Int,
)
