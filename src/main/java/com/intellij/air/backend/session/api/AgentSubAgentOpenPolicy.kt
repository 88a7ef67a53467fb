package com.intellij.air.backend.session.api

import org.jetbrains.annotations.ApiStatus

/**
 * Describes how the Agents session shell should open one collected sub-agent card.
 */
@ApiStatus.Internal
enum class AgentSubAgentOpenPolicy {
  /** The sub-agent has a durable backend session, so the shell may create a runtime for it. */
  RESUME_SUB_AGENT_SESSION,

  /**
   * The provider can locate the delegated work, but it does not expose enough metadata for the
   * shell to reconstruct or discover that work as a standalone Agents session.
   */
  OPEN_PARENT_SESSION,
}
