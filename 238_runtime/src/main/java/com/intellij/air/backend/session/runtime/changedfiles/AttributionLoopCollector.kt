package com.intellij.air.backend.session.runtime.changedfiles

import java.util.concurrent.CancellationException

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlin.time.Duration.Companion.milliseconds

internal class AttributionLoopCollector(
  private val owner: AgentSessionChangedFilesServiceImpl,
) : FlowCollector<WorkspaceChangesState> {
  /**
   * The trailing delay keeps this emit suspended, so the next workspace waits for it.
   */
  override suspend fun emit(workspace: WorkspaceChangesState) {
    // An EMPTY-revision emission is skipped entirely: no recompute, no publish, no debounce delay.
    if (workspace.revision == WorkspaceChangesState.EMPTY.revision) return
    try {
      owner.attribution.recompute(workspace)
    }
    catch (error: CancellationException) {
      throw error
    }
    catch (error: Throwable) {
      // Keep the previous snapshot and schedule a retry.
      LOG.warn("Failed to recompute agent session changed files; keeping the previous snapshot", error)
      owner.retry.schedule()
    }
    finally {
      // Published after every recompute, whether it succeeded or failed.
      owner.pipelineState.publishAwaitingObservationBindings(owner.attributionWorkingSet.awaitingObservationBindings())
    }
    // Debounce: delay *after* the work so the first workspace change is processed without waiting.
    delay(owner.recomputeDebounceMs.milliseconds)
  }
}
