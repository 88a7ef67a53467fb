/*
 * Turns commit-message generation results into the shared view types shown to the user. A failure
 * view combines a setup-required note with the failure's own detail. It keeps only recovery
 * actions that have a UI kind, and it attaches a session reference when a session exists. A
 * generic failure carries only the localized unavailable message.
 */
package com.intellij.air.vcs.commit

import com.intellij.air.backend.session.api.AgentOneShotSession
import com.intellij.air.shared.session.vcs.AgentCommitMessageActionKind
import com.intellij.air.shared.session.vcs.AgentCommitMessageFailureActionView
import com.intellij.air.shared.session.vcs.AgentCommitMessageFailureView
import com.intellij.air.shared.session.vcs.AgentCommitMessageSessionRef
import com.intellij.air.shared.session.vcs.AgentCommitMessageTextResult

private fun unavailable(): AgentCommitMessageTextResult = AgentCommitMessageTextResult.Failed(
  AgentCommitMessageFailureView(message = AgentVcsCommitBundle.message("generation.unavailable")),
)

private fun AgentOneShotSession.toRef(): AgentCommitMessageSessionRef = AgentCommitMessageSessionRef(
  sessionId = localIdentity,
  workspaceId = workspaceId,
)

/**
 * Detail joins the setup note and the detail with newlines: setupRequired plus "x" gives two
 * lines, and neither gives "", which becomes null. Actions follow the enum's declaration order,
 * not the order of recoveries. OPEN_SESSION is dropped when there is no session.
 */
private fun AgentCommitMessageFailure.toView(): AgentCommitMessageFailureView = AgentCommitMessageFailureView(
  message = AgentVcsCommitBundle.message(kind.messageKey),
  detail = listOfNotNull(
    setupRequired.takeIf { it }?.let { AgentVcsCommitBundle.message("generation.error.setup.required") },
    detail,
  ).joinToString("\n").ifEmpty { null },
  actions = AgentCommitMessageFeedbackAction.entries
    .filter { it in recoveries && (it != AgentCommitMessageFeedbackAction.OPEN_SESSION || session != null) }
    .mapNotNull { action -> action.toKind()?.let { AgentCommitMessageFailureActionView(it, action.label()) } },
  sessionRef = session?.toRef(),
)

/**
 * STOP maps to null, so it never becomes a failure action button.
 */
private fun AgentCommitMessageFeedbackAction.toKind(): AgentCommitMessageActionKind? = when (this) {
  AgentCommitMessageFeedbackAction.RETRY -> AgentCommitMessageActionKind.RETRY
  AgentCommitMessageFeedbackAction.OPEN_SESSION -> AgentCommitMessageActionKind.OPEN_SESSION
  AgentCommitMessageFeedbackAction.CHOOSE_AGENT -> AgentCommitMessageActionKind.CHOOSE_AGENT
  AgentCommitMessageFeedbackAction.OPEN_AGENTS -> AgentCommitMessageActionKind.OPEN_AGENTS
  AgentCommitMessageFeedbackAction.TRUST_PROJECT -> AgentCommitMessageActionKind.TRUST_PROJECT
  AgentCommitMessageFeedbackAction.STOP -> null
}
