/*
 * Forwards each workspace refresh input to the owner's inventory. When the attribution setting is
 * on, retained analysis invalidations are replayed first. A failed refresh is logged and the
 * previous snapshot is kept. If no workspace revision has been published yet, an unavailable
 * workspace is published instead.
 */
package com.intellij.air.backend.session.runtime.changedfiles

import com.intellij.diagnostic.rethrowControlFlowException
import kotlinx.coroutines.flow.FlowCollector

private class InventoryRefreshCollector(
  private val owner: AgentSessionChangedFilesServiceImpl,
) : FlowCollector<WorkspaceRefreshInput> {

  override suspend fun emit(value: WorkspaceRefreshInput) {
    try {
      if (owner.attributionSetting.value) {
        owner.analysisInvalidations.replayRetained(value.threadsState)
      }
      owner.inventory.refresh(value)
    }
    catch (exception: Throwable) {
      // Cancellation and other control-flow exceptions are rethrown here, so that only real
      // failures reach the warning below.
      rethrowControlFlowException(exception)
      LOG.warn("Failed to refresh the Changes View inventory; keeping the previous snapshot", exception)
      // Revision 0 means nothing has been published yet, so there is no previous snapshot to keep.
      if (owner.pipelineState.workspaceChanges.value.revision == 0L) {
        owner.pipelineState.publishUnavailableWorkspace(value.threadsState, value.renderedSessionKeys)
      }
    }
  }
}
