/*
 * Names the workspace, agent, launch target and thread that a folder command belongs to; both
 * AgentSessionFolderCommandService methods take it.
 */
package com.intellij.air.backend.session.api

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId

import kotlin.jvm.JvmField

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AgentSessionFolderCommandContext(
  val workspaceId: SessionWorkspaceId,
  val agentId: AgentId,
  val launchTargetId: AgentLaunchTargetId,
  @JvmField val threadId: String,
)
