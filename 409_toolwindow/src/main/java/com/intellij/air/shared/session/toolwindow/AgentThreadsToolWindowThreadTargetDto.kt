/*
 * Holds one agent thread's workspace, agent, launch target and thread ids plus its display title,
 * as a serializable value.
 */
package com.intellij.air.shared.session.toolwindow

import com.intellij.air.shared.core.AgentSessionActivity
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.core.thread.AgentLaunchTargetIdSerializer
import com.intellij.air.shared.core.thread.AgentThreadUserColor

import kotlinx.serialization.Serializable

import org.jetbrains.annotations.ApiStatus

/**
 * Missing activity or userColor in encoded input decodes to null through the defaults;
 * launchTargetId needs its own serializer, and data-class equality compares every field, title
 * included.
 */
@ApiStatus.Internal
@Serializable
data class AgentThreadsToolWindowThreadTargetDto(
  val workspaceId: SessionWorkspaceId,
  val agentId: AgentId,
  @Serializable(with = AgentLaunchTargetIdSerializer::class)
  val launchTargetId: AgentLaunchTargetId,
  val threadId: String,
  val title: String,
  val activity: AgentSessionActivity? = null,
  val userColor: AgentThreadUserColor? = null,
)
