package com.intellij.air.backend.worktree

import com.intellij.air.shared.worktree.AirWorktreeAvailability
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Maps each enabled flag from [upstream] to an [AirWorktreeAvailability] with the current workspace paths. */
private class AvailabilityMapFlow(
  private val upstream: Flow<Boolean>,
  private val identityService: ManagedWorktreeIdentityService,
) : Flow<AirWorktreeAvailability> {
  override suspend fun collect(collector: FlowCollector<AirWorktreeAvailability>) {
    // workspacePaths is read on every upstream value, so each emission carries the paths current
    // at that moment, not at collection start.
    upstream.collect { enabled -> collector.emit(AirWorktreeAvailability(enabled, identityService.workspacePaths)) }
  }
}
