/*
 * Starts a new agent thread for a given ACP agent in the project's session workspace and
 * directory. canOpen checks only the workspace ID and the directory. open also needs the ACP
 * agent's full ID to convert to an AgentId, so open can still return false after canOpen returned
 * true.
 */
package com.intellij.air.backend.nextEdits.acp

import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.backend.session.api.sessionWorkspaceIdFromProjectOrNull
import com.intellij.air.backend.session.runtime.service.AgentNewThreadLaunches
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.openapi.project.Project

import java.nio.file.Path

internal interface AirNesAcpSignIn {
  fun canOpen(project: Project): Boolean

  fun open(project: Project, agentId: AcpAgentId): Boolean

  object Default : AirNesAcpSignIn {
    override fun canOpen(project: Project): Boolean =
      sessionWorkspaceIdFromProjectOrNull(project) != null &&
        projectDirectory(project) != null

    override fun open(project: Project, agentId: AcpAgentId): Boolean {
      val workspaceId = sessionWorkspaceIdFromProjectOrNull(project) ?: return false
      val projectDirectory = projectDirectory(project) ?: return false
      // A full ID that AgentId.fromOrNull cannot parse ends here with false, and nothing is
      // launched.
      val airAgentId = AgentId.fromOrNull(agentId.fullId) ?: return false
      AgentNewThreadLaunches.getInstance().createNewThread(
        workspaceId = workspaceId,
        projectDirectory = projectDirectory,
        launchProfile = AgentPromptLaunchProfile(
          agentId = airAgentId,
        ),
        entryPoint = AgentEntryPoint.TOOLBAR,
        project = project,
      )
      // True means the launch request was handed off, not that the thread finished starting.
      return true
    }

    /**
     * Projects without a base path, such as the default project, yield null.
     */
    private fun projectDirectory(project: Project): Path? =
      project.basePath?.let(Path::of)
  }
}
