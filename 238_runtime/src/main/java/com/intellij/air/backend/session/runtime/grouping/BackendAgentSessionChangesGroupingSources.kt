/*
 * Bundles the three session services the grouping service depends on. It exposes changed files and
 * session state as StateFlows and passes through the calls that start changed-file tracking and
 * request a sessions refresh.
 */
package com.intellij.air.backend.session.runtime.grouping

import com.intellij.air.backend.session.runtime.model.AgentThreadsState
import com.intellij.air.backend.session.runtime.service.AgentSessionChangedFilesService
import com.intellij.air.backend.session.runtime.service.AgentSessionsChangedFilesSnapshot
import com.intellij.air.backend.session.runtime.service.AgentThreadReadService
import com.intellij.air.backend.session.runtime.service.AgentThreadRefreshService
import kotlinx.coroutines.flow.StateFlow

class BackendAgentSessionChangesGroupingSources(
  private val changedFilesService: AgentSessionChangedFilesService,
  threadReadService: AgentThreadReadService,
  private val threadRefreshService: AgentThreadRefreshService,
) {
  /**
   * Both flows are read once at construction, so every later collector sees the same instances.
   */
  val changedFilesSnapshot: StateFlow<AgentSessionsChangedFilesSnapshot> = changedFilesService.snapshotFlow
  val sessionsState: StateFlow<AgentThreadsState> = threadReadService.stateFlow()

  fun startChangedFiles() {
    changedFilesService.start()
  }

  fun requestSessionsRefresh() {
    threadRefreshService.refresh()
  }
}
