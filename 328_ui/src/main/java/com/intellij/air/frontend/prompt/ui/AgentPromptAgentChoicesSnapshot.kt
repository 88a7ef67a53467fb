/*
 * Pairs an optional agent catalog with per-agent availability flags as one value that can be
 * compared for equality.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.session.AgentCatalogSnapshotDto

internal data class AgentPromptAgentChoicesSnapshot(
  val catalog: AgentCatalogSnapshotDto?,
  val availabilityByAgentId: Map<AgentId, Boolean>,
)
