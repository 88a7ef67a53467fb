/*
 * Bundles what an executor needs to run a launch: project, workspace, thread, launch mode and
 * settings, session mode, folder-access flag, prompt payload, and the Prepared result of
 * preparation. Because that field is typed Prepared, this context cannot be built from a Failed
 * outcome.
 */
package com.intellij.air.backend.session.launch

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentModeKind
import com.intellij.air.shared.core.thread.AgentThreadLaunchMode
import com.intellij.air.shared.session.AgentLaunchRoute
import com.intellij.air.shared.session.AgentThreadLaunchSettingsDto
import com.intellij.openapi.project.Project

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AgentLaunchTargetExecutionContext(
  val project: Project,
  @JvmField val workspaceId: SessionWorkspaceId,
  @JvmField val projectDirectory: String,
  @JvmField val threadId: String,
  @JvmField val launchMode: AgentThreadLaunchMode,
  @JvmField val launchSettings: AgentThreadLaunchSettingsDto,
  @JvmField val sessionModeKind: AgentModeKind = AgentModeKind.STANDARD,
  @JvmField val sessionFolderAccessRequested: Boolean,
  @JvmField val payload: AgentSessionPromptPayload,
  @JvmField val preparation: AgentLaunchTargetPreparation.Prepared,
) {
  /**
   * Read from launchSettings on each access, so it always matches the settings held here.
   */
  val route: AgentLaunchRoute
    get() = launchSettings.route
}
