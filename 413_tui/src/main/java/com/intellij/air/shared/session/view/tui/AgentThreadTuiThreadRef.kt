/*
 * Serializable value that carries the project, provider, launch target, workspace and thread
 * identifiers as one thread reference; the launch target is encoded through its own custom
 * serializer.
 */
package com.intellij.air.shared.session.view.tui

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.core.thread.AgentLaunchTargetIdSerializer
import com.intellij.platform.project.ProjectId
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Every nullable field defaults to null, so it may be absent when decoding, while the five
 * non-null fields are required.
 */
@Serializable
@ApiStatus.Internal
data class AgentThreadTuiThreadRef(
  val projectId: ProjectId? = null,
  val providerId: String,
  @Serializable(with = AgentLaunchTargetIdSerializer::class)
  val launchTargetId: AgentLaunchTargetId,
  val workspaceId: SessionWorkspaceId,
  val projectDirectory: String? = null,
  val threadIdentity: String,
  val threadId: String,
  val sessionId: String? = null,
  val subAgentId: String? = null,
)
