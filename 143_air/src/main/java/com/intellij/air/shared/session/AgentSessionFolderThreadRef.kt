package com.intellij.air.shared.session

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.core.thread.AgentLaunchTargetIdSerializer

import kotlinx.serialization.Serializable

import org.jetbrains.annotations.ApiStatus

/**
 * Type-known reference to a session-folder thread.
 */
@Serializable
@ApiStatus.Internal
data class AgentSessionFolderThreadRef(
  val workspaceId: SessionWorkspaceId,
  val agentId: AgentId,
  @Serializable(with = AgentLaunchTargetIdSerializer::class)
  val launchTargetId: AgentLaunchTargetId,
  val threadId: String,
)
