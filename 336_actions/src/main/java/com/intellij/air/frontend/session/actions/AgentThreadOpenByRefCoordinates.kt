/*
 * Holds one thread's coordinates and derives two identifiers from them. A SessionId requires the
 * path to convert to a backend workspace id, while an AgentSessionAddress may be absent.
 */
package com.intellij.air.frontend.session.actions

import com.intellij.air.frontend.session.state.SessionId
import com.intellij.air.frontend.session.state.legacy.toBackendSessionWorkspaceIdOrNull
import com.intellij.air.shared.core.AgentSessionAddress
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId

/**
 * The individual coordinates of one thread, before they are fused into a [SessionId].
 */
internal data class AgentThreadOpenByRefCoordinates(
  val projectPath: String,
  val agentId: AgentId,
  val launchTargetId: AgentLaunchTargetId,
  val threadId: String,
) {
  fun sessionId(): SessionId {
    // If the path yields no workspace id, error throws IllegalStateException; the message names a
    // blank path as the cause.
    val workspaceId = projectPath.toBackendSessionWorkspaceIdOrNull()
                      ?: error("Agent session coordinate path must not be blank")
    return SessionId(workspaceId = workspaceId, agentId = agentId, launchTargetId = launchTargetId, threadId = threadId)
  }

  /**
   * Unlike sessionId, this returns null instead of throwing when the factory rejects the
   * coordinates.
   */
  fun address(): AgentSessionAddress? {
    return AgentSessionAddress.create(projectPath, agentId, launchTargetId, threadId)
  }
}
