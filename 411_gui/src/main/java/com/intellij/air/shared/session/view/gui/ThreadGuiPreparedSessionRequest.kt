/*
 * Serializable, immutable bundle of the frame project, session workspace, project directory,
 * launch route and launch settings; data-class equality compares all five fields.
 */
package com.intellij.air.shared.session.view.gui

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.session.AgentLaunchRoute
import com.intellij.air.shared.session.AgentThreadLaunchSettingsDto
import com.intellij.platform.project.ProjectId
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@Serializable
@ApiStatus.Internal
data class ThreadGuiPreparedSessionRequest(
  val frameProject: ProjectId,
  val sessionWorkspaceId: SessionWorkspaceId,
  val projectDirectory: String,
  val route: AgentLaunchRoute,
  val launchSettings: AgentThreadLaunchSettingsDto,
)
