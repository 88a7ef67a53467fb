/*
 * Identifies a session row by workspace, agent, launch target and thread id, and turns that key
 * into an AgentSessionId.
 */
package com.intellij.air.backend.session.runtime.state

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.session.state.AgentSessionId

/**
 * The private constructor blocks direct construction, while ExposedCopyVisibility keeps the
 * generated copy as visible as the class.
 */
@ExposedCopyVisibility
internal data class SessionRowKey private constructor(
  val workspaceId: SessionWorkspaceId,
  val agentId: AgentId,
  val launchTargetId: AgentLaunchTargetId,
  val threadId: String,
) {
  fun toAgentSessionId(): AgentSessionId {
    return AgentSessionId(
      workspaceId = workspaceId,
      agentId = agentId,
      launchTargetId = launchTargetId,
      threadId = threadId,
    )
  }
}
