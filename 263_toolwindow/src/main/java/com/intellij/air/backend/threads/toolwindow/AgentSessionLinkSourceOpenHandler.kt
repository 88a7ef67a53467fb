/*
 * Serves a remote request to open a session link's source. It first resolves the request's host
 * project ID to an open project. If that project is gone, it logs a warning and refuses. Otherwise
 * it hands the workspace, entry point and target to SessionLinkSourceProjectService and returns
 * that service's outcome.
 */
package com.intellij.air.backend.threads.toolwindow

import com.intellij.air.backend.session.api.RemoteOperationHandler
import com.intellij.air.backend.session.api.RemoteOperationProgressSink
import com.intellij.air.backend.session.runtime.service.SessionLinkSourceProjectService
import com.intellij.air.shared.session.toolwindow.AGENT_SESSION_LINK_OPEN_IN_SOURCE_PROJECT
import com.intellij.air.shared.session.toolwindow.AgentSessionLinkSourceOpenRequest
import com.intellij.air.shared.threads.SessionLinkSourceOpen
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.platform.project.findProjectOrNull

private val LOG: Logger = logger<AgentSessionLinkSourceOpenHandler>()

/**
 * Opens the source of a session link in the IDE frame the request names. A closed frame opens nothing.
 */
class AgentSessionLinkSourceOpenHandler : RemoteOperationHandler<AgentSessionLinkSourceOpenRequest, Unit, SessionLinkSourceOpen> {
  // Binds this handler to the open-in-source-project operation, so requests of that kind reach
  // run.
  override val descriptor = AGENT_SESSION_LINK_OPEN_IN_SOURCE_PROJECT

  override suspend fun run(
    request: AgentSessionLinkSourceOpenRequest,
    progress: RemoteOperationProgressSink<Unit>,
  ): SessionLinkSourceOpen {
    // Null here means the frame that sent the request has since closed.
    val hostProject = request.hostProjectId.findProjectOrNull()
    if (hostProject == null) {
      LOG.warn("The frame of an Open in request for ${request.workspaceId} is gone, so no project opens")
      // The refusal is reported as a result instead of an exception.
      return SessionLinkSourceOpen.PROJECT_REFUSED
    }
    // The service's SessionLinkSourceOpen result passes back to the caller unchanged.
    return SessionLinkSourceProjectService.getInstance()
      .open(hostProject, request.workspaceId, request.entryPoint, request.target)
  }
}
