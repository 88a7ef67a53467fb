/*
 * Broadcasts working-tree invalidations across the application: callers publish invalidations,
 * which are normalized and emitted to every current collector of events. Agent turn boundaries are
 * published as whole-project invalidations.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.working.tree.api.WorkingTreeInvalidation
import com.intellij.air.backend.session.working.tree.api.WorkingTreeInvalidationReason
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import org.jetbrains.annotations.ApiStatus

@Service(Service.Level.APP)
@ApiStatus.Internal
class WorkspaceWorkingTreeInvalidationService {
  /**
   * With 64 extra slots and DROP_OLDEST, tryEmit never blocks publishers: a slow collector loses
   * its oldest pending invalidations, and with no collectors emissions are discarded since nothing
   * is replayed.
   */
  private val mutableEvents = MutableSharedFlow<WorkingTreeInvalidation>(
    extraBufferCapacity = 64,
    onBufferOverflow = BufferOverflow.DROP_OLDEST,
  )

  val events: Flow<WorkingTreeInvalidation> = mutableEvents

  fun publish(invalidation: WorkingTreeInvalidation) {
    // Mapping into a linked set keeps path order and merges paths that normalize to the same
    // string; null changed paths stay null.
    mutableEvents.tryEmit(
      invalidation.copy(
        projectDirectory = normalizeAirPath(invalidation.projectDirectory),
        changedPaths = invalidation.changedPaths?.mapTo(linkedSetOf(), ::normalizeAirPath),
      ),
    )
  }

  fun publishAgentTurnBoundary(projectDirectory: String) {
    publish(
      WorkingTreeInvalidation(
        projectDirectory = projectDirectory,
        changedPaths = null,
        reason = WorkingTreeInvalidationReason.AGENT_TURN_BOUNDARY,
      ),
    )
  }

  companion object {
    val instance: WorkspaceWorkingTreeInvalidationService
      get() = ApplicationManager.getApplication().service<WorkspaceWorkingTreeInvalidationService>()
  }
}
