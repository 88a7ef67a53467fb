/*
 * Delegates directly to agentCatalogSnapshotStateAsync and hands back its StateFlow of
 * AgentCatalogSnapshotDto without adding anything.
 */
package com.intellij.air.frontend.prompt.ui.emptyState

import com.intellij.air.frontend.core.agentCatalogSnapshotStateAsync
import com.intellij.air.shared.session.AgentCatalogSnapshotDto
import kotlinx.coroutines.flow.StateFlow

internal suspend fun loadAgentCatalogSnapshotState(): StateFlow<AgentCatalogSnapshotDto> =
  agentCatalogSnapshotStateAsync()
