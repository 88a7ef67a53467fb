/*
 * Bundles the inputs for grouping changes by session: the changed-files and sessions state flows,
 * a settings flag, and two calls on the tool-window model service that start loading.
 */
package com.intellij.air.frontend.session.actions.grouping

import com.intellij.air.frontend.session.state.ChangedFilesSnapshot
import com.intellij.air.frontend.session.state.ChangedFilesState
import com.intellij.air.frontend.session.state.SessionDiscoveryState
import com.intellij.air.frontend.session.state.SessionsSnapshot
import com.intellij.air.frontend.session.toolwindow.ui.AgentThreadsToolWindowModelRpcFrontendService
import com.intellij.air.settings.AgentSettings
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import kotlinx.coroutines.flow.StateFlow

internal class AgentSessionChangesGroupingSources(
  private val project: Project,
  changedFilesState: ChangedFilesState,
  sessionsStore: SessionDiscoveryState,
  private val modelService: AgentThreadsToolWindowModelRpcFrontendService
) {
  val changedFilesSnapshot: StateFlow<ChangedFilesSnapshot> = changedFilesState.snapshot
  val sessionsSnapshot: StateFlow<SessionsSnapshot> = sessionsStore.sessions

  /**
   * Read from the application settings service on every call, so a toggled setting counts without
   * rebuilding this object.
   */
  fun isChangedFilesEnabled(): Boolean = service<AgentSettings>().sessionChangedFilesEnabled

  /**
   * True when the model service returns a non-null changed-files snapshot for this project; the
   * snapshot itself is dropped.
   */
  fun activateChangedFiles(): Boolean = modelService.changedFilesSnapshot(project) != null

  fun requestSessionsRefresh() {
    modelService.refreshThreads()
  }
}
