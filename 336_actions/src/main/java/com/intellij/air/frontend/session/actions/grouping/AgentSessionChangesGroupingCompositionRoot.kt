/*
 * Wires the grouping feature to its project and application services. It also opens a session
 * through the tool-window RPC model. Both functions throw IllegalStateException when that
 * application service is not registered.
 */
package com.intellij.air.frontend.session.actions.grouping

import com.intellij.air.frontend.session.state.ChangedFilesState
import com.intellij.air.frontend.session.state.SessionDiscoveryState
import com.intellij.air.frontend.session.state.SessionId
import com.intellij.air.frontend.session.toolwindow.ui.AgentThreadsToolWindowModelRpcFrontendService
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.Project

internal object AgentSessionChangesGroupingCompositionRoot {
  /**
   * Project-level states come from the given project, while session discovery is a single shared
   * instance.
   */
  fun createSources(project: Project): AgentSessionChangesGroupingSources {
    val application = ApplicationManager.getApplication()
    return AgentSessionChangesGroupingSources(
      project = project,
      changedFilesState = ChangedFilesState.getInstance(project),
      sessionDiscovery = SessionDiscoveryState.getInstance(),
      modelService = checkNotNull(application.getService(AgentThreadsToolWindowModelRpcFrontendService::class.java)) {
        "The frontend Agent Sessions grouping requires the tool-window RPC model"
      },
    )
  }

  /**
   * Passes CHANGES_VIEW_POPUP so the opened thread is tagged with the changes view popup as its
   * entry point.
   */
  fun openSession(sessionId: SessionId, project: Project?) {
    val modelService = checkNotNull(ApplicationManager.getApplication().getService(AgentThreadsToolWindowModelRpcFrontendService::class.java))
    modelService.openThread(sessionId, project, AgentEntryPoint.CHANGES_VIEW_POPUP)
  }
}
