package com.intellij.air.backend.mobile.ahp

import com.intellij.air.shared.session.core.models.SessionApproval
import com.intellij.air.shared.session.core.models.SessionProjection
import com.microsoft.agenthostprotocol.generated.StringOrMarkdown
import com.microsoft.agenthostprotocol.generated.ToolInput

/**
 * The `ToolInput` to surface on a tool call: the resolved approval input when
 * the approval carries one, otherwise the recorded dispatch input, bounded so
 * one oversized payload cannot enter the transcript.
 */
internal fun toolInputOf(approval: SessionApproval?, arguments: String?): ToolInput? {
  // The approval's input takes precedence and is used as it is. Only the dispatch arguments pass
  // through boundedToolInput.
  approval?.toolInput?.let { return ToolInput.Inline(it) }
  // Null or blank arguments give null rather than an empty inline input.
  return arguments
    ?.takeIf { it.isNotBlank() }
    ?.let { ToolInput.Inline(SessionApproval.boundedToolInput(it)) }
}

/**
 * The intention to surface on the pending confirmation, or `null` when it
 * merely repeats a label the transcript already shows.
 */
internal fun intentionOf(labels: AirAhpTranscriptMapping.ToolCallLabels, approval: SessionApproval): String? {
  // Only displayName and agentTitle are compared here. Unlike the confirmation title, an intention
  // equal to the invocation is still shown.
  return approval.intention?.takeIf { it != labels.displayName && it != labels.agentTitle }
}

/**
 * The title to surface on the pending confirmation: the agent's own
 * description when it has one (as markdown), else the approval's dedicated
 * title when it differs from the labels already shown, else null.
 */
internal fun confirmationTitleOf(
  labels: AirAhpTranscriptMapping.ToolCallLabels,
  approval: SessionApproval,
): StringOrMarkdown? = approval.description?.takeIf { it.isNotBlank() }?.let(StringOrMarkdown::Markdown)
  ?: approval.title
    ?.takeIf { it.isNotBlank() && it != labels.displayName && it != labels.invocation && it != labels.agentTitle }
    ?.let(StringOrMarkdown::Plain)

/**
 * Whether the latest prompt turn has ended and no prompt is still pending.
 */
fun SessionProjection.latestChatTurnEnded(): Boolean = latestPromptTurnEnded() && !promptPending
