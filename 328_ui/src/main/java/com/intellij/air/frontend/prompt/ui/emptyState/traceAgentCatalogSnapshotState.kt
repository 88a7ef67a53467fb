/*
 * Runs the catalog snapshot load inside a startup span named from the given stage.
 */
package com.intellij.air.frontend.prompt.ui.emptyState

import com.intellij.air.shared.core.diagnostic.airStartupSpanSuspend
import com.intellij.air.shared.session.AgentCatalogSnapshotDto
import kotlinx.coroutines.flow.StateFlow

/**
 * The stage is appended to the span name, so stage "catalog" gives
 * air.emptyState.prologue.catalog.
 */
internal suspend fun traceAgentCatalogSnapshotState(stage: String): StateFlow<AgentCatalogSnapshotDto> =
  airStartupSpanSuspend("air.emptyState.prologue.$stage") {
    loadAgentCatalogSnapshotState()
  }
