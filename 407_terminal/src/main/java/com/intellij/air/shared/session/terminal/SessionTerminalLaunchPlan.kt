/*
 * Holds a serializable plan for starting a session terminal: the working directory, the agent
 * session to attach, and flags for identity checks, refresh retries and draft display. The
 * companion factory builds a plan from a launch spec. resumedWith later swaps in a newer spec's
 * directory and session id while keeping every other setting. The session id is stored as text and
 * parsed back through agentSession.
 */
package com.intellij.air.shared.session.terminal

import com.intellij.air.shared.core.identity.AgentSessionId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.core.thread.AgentLaunchTargetIdSerializer
import com.intellij.air.shared.core.thread.AgentThreadLaunchSpec
import com.intellij.air.shared.core.thread.AgentWriterFact
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * The defaults let decoding fill in absent fields, for example an empty expected identity and
 * retry turned on.
 */
@ApiStatus.Internal
@Serializable
data class SessionTerminalLaunchPlan(
  val workingDirectory: String? = null,
  val agentSessionId: String? = null,
  val expectedThreadIdentity: String = "",
  val requiresExactRuntimeIdentity: Boolean = false,
  @Serializable(with = AgentLaunchTargetIdSerializer::class)
  val launchTargetId: AgentLaunchTargetId? = null,
  val terminalTitleSessionIdPattern: String? = null,
  val pendingThreadRefreshRetry: Boolean = true,
  val writerFact: AgentWriterFact? = null,
  val showsDraft: Boolean = false,
) {
  /**
   * This is parsed again on every read, so it always follows agentSessionId.
   */
  val agentSession: AgentSessionId?
    get() = AgentSessionId.ofTextOrNull(agentSessionId)

  fun resumedWith(launchSpec: AgentThreadLaunchSpec): SessionTerminalLaunchPlan {
    // The directory is always replaced, even with null. The session id is kept unless the spec
    // preallocates one: a stored "a" with a spec id "b" gives "b".
    return copy(
      workingDirectory = launchSpec.workingDirectory,
      agentSessionId = launchSpec.preallocatedAgentSessionId?.value ?: agentSessionId,
    )
  }

  companion object {
    fun of(
      launchSpec: AgentThreadLaunchSpec,
      expectedThreadIdentity: String,
      requiresExactRuntimeIdentity: Boolean = false,
      launchTargetId: AgentLaunchTargetId? = null,
      terminalTitleSessionIdPattern: String? = null,
      pendingThreadRefreshRetry: Boolean = true,
      resumedAgentSessionId: AgentSessionId? = null,
      showsDraft: Boolean = false,
    ): SessionTerminalLaunchPlan {
      // The spec's preallocated id wins over resumedAgentSessionId, and if both are null the id is
      // null. writerFact keeps its null default.
      return SessionTerminalLaunchPlan(
        workingDirectory = launchSpec.workingDirectory,
        agentSessionId = (launchSpec.preallocatedAgentSessionId ?: resumedAgentSessionId)?.value,
        expectedThreadIdentity = expectedThreadIdentity,
        requiresExactRuntimeIdentity = requiresExactRuntimeIdentity,
        launchTargetId = launchTargetId,
        terminalTitleSessionIdPattern = terminalTitleSessionIdPattern,
        pendingThreadRefreshRetry = pendingThreadRefreshRetry,
        showsDraft = showsDraft,
      )
    }
  }
}
