/*
 * Identifies a session UI owner by agent and thread, serializable for use in RPC calls.
 */
package com.intellij.air.shared.session.openui

import com.intellij.air.shared.core.thread.AgentId
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Serializable
data class AgentSessionOpenUiOwner(
  val agentId: AgentId,
  val threadId: String,
)
