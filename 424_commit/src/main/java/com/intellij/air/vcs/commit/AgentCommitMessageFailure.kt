/*
 * Describes a failed commit-message generation. from() turns any thrown error into a failure kind
 * and the session it came from. recoveries adds OPEN_AGENTS to the kind's fixed actions when setup
 * is required.
 */
package com.intellij.air.vcs.commit

import com.intellij.air.backend.session.api.AgentOneShotPromptException
import com.intellij.air.backend.session.api.AgentOneShotPromptFailureReason
import com.intellij.air.backend.session.api.AgentOneShotSession
import org.jetbrains.annotations.Nls

internal data class AgentCommitMessageFailure(
  val kind: AgentCommitMessageFailureKind,
  val session: AgentOneShotSession? = null,
  @Nls val detail: String? = null,
  val setupRequired: Boolean = false,
) {
  /**
   * This is recomputed on each read. The plus makes a new set, so kind.recoveries is left
   * unchanged.
   */
  val recoveries: Set<AgentCommitMessageFeedbackAction>
    get() = if (setupRequired) kind.recoveries + AgentCommitMessageFeedbackAction.OPEN_AGENTS else kind.recoveries

  companion object {
    fun from(error: Throwable, session: AgentOneShotSession?): AgentCommitMessageFailure {
      val failure = error as? AgentOneShotPromptException
      // An error that is not a prompt exception gives a null reason and falls to GENERIC. For
      // example, TIMEOUT maps to TIMEOUT.
      val kind = when (failure?.reason) {
        null,
        AgentOneShotPromptFailureReason.FAILURE,
        AgentOneShotPromptFailureReason.EMPTY_RESPONSE,
        AgentOneShotPromptFailureReason.PROXY_ACCESS_BLOCKED,
        AgentOneShotPromptFailureReason.MODEL_UNAVAILABLE,
        AgentOneShotPromptFailureReason.RUNTIME_CLOSE_FAILED,
          -> AgentCommitMessageFailureKind.GENERIC

        AgentOneShotPromptFailureReason.USER_INPUT_REQUIRED -> AgentCommitMessageFailureKind.INPUT
        AgentOneShotPromptFailureReason.TIMEOUT -> AgentCommitMessageFailureKind.TIMEOUT
      }
      // The exception's own session takes precedence over the passed one. detail and setupRequired
      // keep their defaults.
      return AgentCommitMessageFailure(kind, failure?.session ?: session)
    }
  }
}
