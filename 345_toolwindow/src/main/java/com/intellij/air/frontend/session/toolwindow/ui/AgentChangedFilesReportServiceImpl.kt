/*
 * Forwards changed-files report requests to the frontend RPC service, and turns a report link into
 * a diff request for one file. The rpc lambda is invoked on every call rather than resolved once;
 * the no-arg constructor binds it to the application-level service.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.state.PathRef
import com.intellij.air.frontend.session.state.SessionId
import com.intellij.air.frontend.session.ui.AgentChangedFilesReportService
import com.intellij.air.shared.threads.model.AgentChangedFilesReport
import com.intellij.air.shared.threads.model.AgentChangedFilesReportLink
import com.intellij.air.shared.threads.model.AgentChangedFilesReportScope
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project

internal class AgentChangedFilesReportServiceImpl(
  private val rpc: () -> AgentThreadsToolWindowModelRpcFrontendService,
) : AgentChangedFilesReportService {
  @Suppress("unused")
  constructor() : this(
    { service<AgentThreadsToolWindowModelRpcFrontendService>() },
  )

  override suspend fun prepareReport(
    project: Project,
    scope: AgentChangedFilesReportScope,
  ): AgentChangedFilesReport? {
    return rpc().prepareChangedFilesReport(project, scope)
  }

  override fun openDiff(project: Project, link: AgentChangedFilesReportLink) {
    val workspaceId = link.scope.workspaceId
    val session = link.scope.session
    // The session's directory wins over the scope's own projectDirectory; if both are null, the
    // request carries no workspacePath.
    val workspacePath = session?.projectDirectory ?: link.scope.projectDirectory
    // The scope's workspaceId fills projectWorkspaceId, workspaceId and the SessionId alike, so
    // the diff stays inside a single workspace.
    rpc().showChangedFileDiff(
      project = project,
      request = AgentChangedFileDiffRequest(
        projectWorkspaceId = workspaceId,
        workspaceId = workspaceId,
        workspacePath = workspacePath?.let { PathRef(it) },
        sessionId = session?.let { summary ->
          SessionId(
            projectWorkspaceId = workspaceId,
            agentId = summary.agentId,
            launchTargetId = summary.launchTargetId,
            threadId = summary.threadId,
          )
        },
        filePath = PathRef(link.filePath),
        requestFocus = true,
      ),
    )
  }
}
