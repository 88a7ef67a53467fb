/*
 * Turns a workspace tree path into a stream of changed-file states for that one workspace. The
 * path is parsed to a workspace id first, and a path that fails to parse yields a single Unknown.
 * Otherwise a cold flow looks up the RPC frontend service and checks that a changed-files snapshot
 * exists for the project. If one exists, the flow joins the project's snapshot stream with the
 * session-changed-files setting and turns each pair into the UI model via
 * agentSessionWorkspaceChanges.
 */
package com.intellij.air.frontend.session.toolwindow.state

import com.intellij.air.frontend.session.state.ChangedFilesState
import com.intellij.air.frontend.session.state.legacy.toBackendSessionWorkspaceIdOrNull
import com.intellij.air.frontend.session.toolwindow.ui.AgentThreadsToolWindowModelRpcFrontendService
import com.intellij.air.frontend.session.ui.AgentSessionWorkspaceChanges
import com.intellij.air.frontend.session.ui.AgentSessionWorkspaceChangesService
import com.intellij.air.settings.AgentSettings
import com.intellij.air.settings.sessionChangedFilesEnabledValue
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.ComponentManagerEx
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

class AgentSessionWorkspaceChangesServiceImpl(private val project: Project) : AgentSessionWorkspaceChangesService {

  override fun changes(workspaceTreePath: String): Flow<AgentSessionWorkspaceChanges> {
    // The path is parsed as soon as changes() is called, before anything collects the flow, so a
    // bad path is logged once per call.
    val workspaceId = workspaceTreePath.toBackendSessionWorkspaceIdOrNull()
    if (workspaceId == null) {
      LOG.warn("Agent session workspace changes unavailable: '$workspaceTreePath' is not a workspace identity")
      return flowOf(AgentSessionWorkspaceChanges.Unknown)
    }
    // The body runs again for each collector, so the service lookup and the snapshot check are
    // repeated on every collection.
    return flow {
      val service = (ApplicationManager.getApplication() as ComponentManagerEx)
        .getServiceAsync(AgentThreadsToolWindowModelRpcFrontendService::class.java)
      // A null snapshot ends the flow after a single Unknown, and later state changes are never
      // observed by this collector.
      if (service.changedFilesSnapshot(project) == null) {
        LOG.warn("Agent session workspace changes unavailable: $project has no ID, or its scope is complete")
        emit(AgentSessionWorkspaceChanges.Unknown)
        return@flow
      }
      // combine emits nothing until both sources have emitted once, then recomputes on a change
      // from either; distinctUntilChanged drops results equal to the previous one.
      emitAll(
        combine(
          ChangedFilesState.getInstance(project).snapshot,
          changedFilesEnabledFlow(),
        ) { snapshot, enabled ->
          agentSessionWorkspaceChanges(workspaceId = workspaceId, snapshot = snapshot, enabled = enabled)
        }.distinctUntilChanged(),
      )
    }
  }

  /**
   * Reduces the whole settings state to one flag, so changes to other settings do not trigger a
   * recompute.
   */
  private fun changedFilesEnabledFlow(): Flow<Boolean> {
    return service<AgentSettings>()
      .stateFlow
      .map { it.sessionChangedFilesEnabledValue() }
      .distinctUntilChanged()
  }
}
