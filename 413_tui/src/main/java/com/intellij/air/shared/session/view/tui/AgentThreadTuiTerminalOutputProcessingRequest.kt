/*
 * Serializable request data in which provider, launch target and project directory are required,
 * while project and thread ids default to null when omitted.
 */
package com.intellij.air.shared.session.view.tui

import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.core.thread.AgentLaunchTargetIdSerializer
import com.intellij.platform.project.ProjectId
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Serializable
data class AgentThreadTuiTerminalOutputProcessingRequest(
  val projectId: ProjectId? = null,
  val providerId: String,
  @Serializable(with = AgentLaunchTargetIdSerializer::class)
  val launchTargetId: AgentLaunchTargetId,
  val projectDirectory: String,
  val threadId: String? = null,
)
