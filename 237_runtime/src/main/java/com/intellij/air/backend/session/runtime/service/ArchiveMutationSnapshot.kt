package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.shared.core.identity.AgentSessionId
import com.intellij.air.shared.core.identity.AgentSessionIdentity
import com.intellij.air.shared.core.identity.LocalSessionIdentity

/**
 * namesNoAgentSessionOfATerminal is false whenever the registry did not answer or the target is
 * not a Thread.
 */
private data class ArchiveMutationSnapshot(
  val target: ArchiveThreadTarget,
  val knownThread: AgentThread?,
  val localIdentity: LocalSessionIdentity?,
  val registryAgentSessionIdentity: AgentSessionIdentity?,
  val targetAgentSessionId: AgentSessionId?,
  val projectDirectory: String?,
  /**
   * False when the registry lookup gave no answer, so
   * [registryAgentSessionIdentity] is absent because it is unknown.
   * An unanswered lookup is never read as naming no agent session of a terminal.
   */
  val registryAnswered: Boolean = true,
) {
  /**
   * The registry's session id wins over the one carried by the target; null only when both are
   * absent.
   */
  val agentSessionId: AgentSessionId?
    get() = registryAgentSessionIdentity?.sessionId ?: targetAgentSessionId

  /** Whether the target is an unnamed terminal session with no agent session, as far as the registry answered. */
  fun namesNoAgentSessionOfATerminal(): Boolean =
    registryAnswered &&
      target is ArchiveThreadTarget.Thread &&
      isUnnamedTerminalSession(
        target.agentId,
        target.launchTargetId,
        agentSessionId,
      )
}
