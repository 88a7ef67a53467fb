/*
 * Fixes, for each kind of generation failure, the bundle key of its message, the telemetry reason
 * it reports, the feedback actions offered to recover, and how the notice looks. Kinds with no
 * explicit message type show as errors. MODAL_INPUT and NO_CHANGES offer no action at all.
 */
package com.intellij.air.vcs.commit

import com.intellij.openapi.ui.MessageType
import org.jetbrains.annotations.PropertyKey

internal enum class AgentCommitMessageFailureKind(
  @PropertyKey(resourceBundle = "messages.AgentVcsCommitBundle")
  val messageKey: String,
  val telemetryReason: AgentCommitMessageGenerationReason,
  val recoveries: Set<AgentCommitMessageFeedbackAction>,
  val messageType: MessageType = MessageType.ERROR,
) {
  GENERIC(
    "generation.error.generic",
    AgentCommitMessageGenerationReason.GENERIC,
    setOf(AgentCommitMessageFeedbackAction.RETRY, AgentCommitMessageFeedbackAction.OPEN_SESSION),
  ),
  TIMEOUT(
    "generation.error.timeout",
    AgentCommitMessageGenerationReason.TIMEOUT,
    setOf(AgentCommitMessageFeedbackAction.RETRY, AgentCommitMessageFeedbackAction.OPEN_SESSION),
  ),
  /**
   * This kind is informational. Its only recovery is opening the session, where the agent asks for
   * input.
   */
  INPUT(
    "generation.input.requested",
    AgentCommitMessageGenerationReason.INPUT,
    setOf(AgentCommitMessageFeedbackAction.OPEN_SESSION),
    MessageType.INFO,
  ),
  MODAL_INPUT("generation.error.modal.input", AgentCommitMessageGenerationReason.MODAL_INPUT, emptySet(), MessageType.INFO),
  MODAL_TERMINAL(
    "generation.error.modal.terminal",
    AgentCommitMessageGenerationReason.MODAL_TERMINAL,
    setOf(AgentCommitMessageFeedbackAction.CHOOSE_AGENT),
    MessageType.INFO,
  ),
  /**
   * This set already holds OPEN_AGENTS, so when setupRequired adds OPEN_AGENTS, the resulting set
   * is the same.
   */
  NO_AGENT(
    "generation.error.no.agent",
    AgentCommitMessageGenerationReason.NO_AGENT,
    setOf(AgentCommitMessageFeedbackAction.OPEN_AGENTS),
  ),
  MANUAL_AGENT_UNAVAILABLE(
    "generation.error.manual.agent.unavailable",
    AgentCommitMessageGenerationReason.MANUAL_AGENT_UNAVAILABLE,
    setOf(AgentCommitMessageFeedbackAction.CHOOSE_AGENT),
  ),
  /**
   * This kind is shown at warning level, and trusting the project is its only offered fix.
   */
  UNTRUSTED(
    "generation.error.untrusted",
    AgentCommitMessageGenerationReason.UNTRUSTED,
    setOf(AgentCommitMessageFeedbackAction.TRUST_PROJECT),
    MessageType.WARNING,
  ),
  NO_CHANGES("generation.error.no.changes", AgentCommitMessageGenerationReason.NO_CHANGES, emptySet(), MessageType.INFO),
}
