/*
 * Converts IDE session transcript entries into agent host protocol wire objects: user or system
 * messages, markdown parts and tool-call parts. A tool call is first spread into its separate
 * fields. One protocol state (cancelled, pending confirmation, completed or running) is then
 * chosen from the approval status and completion flag and wrapped in a tool-call response part.
 * Turn-end captions and compact durations are built for turns that stopped, lost connection or
 * failed. Option selection, outcome classification and prompt attachments come from the
 * AirAhpApprovalOptions, AirAhpToolOutcome and AirAhpPromptAttachments helpers.
 */
package com.intellij.air.backend.mobile.ahp

import com.intellij.air.shared.session.core.models.SessionApproval
import com.intellij.air.shared.session.core.models.SessionApprovalStatus
import com.intellij.air.shared.session.core.models.SessionAutonomousTurnStart
import com.intellij.air.shared.session.core.models.SessionCommand
import com.intellij.air.shared.session.core.models.SessionFailureState
import com.intellij.air.shared.session.core.models.SessionMessage
import com.intellij.air.shared.session.core.models.SessionToolCall
import com.intellij.air.shared.session.core.models.SessionTranscriptEntry
import com.intellij.air.shared.session.events.SessionElicitationAnswer
import com.microsoft.agenthostprotocol.generated.FileEditCollection
import com.microsoft.agenthostprotocol.generated.MarkdownResponsePart
import com.microsoft.agenthostprotocol.generated.Message
import com.microsoft.agenthostprotocol.generated.MessageKind
import com.microsoft.agenthostprotocol.generated.MessageOrigin
import com.microsoft.agenthostprotocol.generated.ResponsePart
import com.microsoft.agenthostprotocol.generated.ResponsePartKind
import com.microsoft.agenthostprotocol.generated.ResponsePartMarkdown
import com.microsoft.agenthostprotocol.generated.ResponsePartToolCall
import com.microsoft.agenthostprotocol.generated.ToolCallCancellationReason
import com.microsoft.agenthostprotocol.generated.ToolCallCancelledState
import com.microsoft.agenthostprotocol.generated.ToolCallCompletedState
import com.microsoft.agenthostprotocol.generated.ToolCallPendingConfirmationState
import com.microsoft.agenthostprotocol.generated.ToolCallResponsePart
import com.microsoft.agenthostprotocol.generated.ToolCallRunningState
import com.microsoft.agenthostprotocol.generated.ToolCallState
import com.microsoft.agenthostprotocol.generated.ToolCallStateCancelled
import com.microsoft.agenthostprotocol.generated.ToolCallStateCompleted
import com.microsoft.agenthostprotocol.generated.ToolCallStatePendingConfirmation
import com.microsoft.agenthostprotocol.generated.ToolCallStateRunning
import com.microsoft.agenthostprotocol.generated.ToolCallStatus
import com.microsoft.agenthostprotocol.generated.ToolInput
import com.microsoft.agenthostprotocol.generated.ToolResultContent

import kotlinx.serialization.json.JsonElement
import kotlin.math.max

/**
 * Maps IDE transcript entries to the AHP wire shapes: [Message]s for user
 * prompts and agent-response parts. Tool rows take the tool-call part
 * ([toolCallPart]).
 */
class AirAhpTranscriptMapping {
  /**
   * Pairs a failure row with a mutable followed flag that starts false, so the flag can change
   * later without building a new wrapper.
   */
  private class TurnFailure(
    val row: SessionFailureState,
    var followed: Boolean = false,
  )

  /** Whether any of the answer's values is non-blank. */
  private fun SessionElicitationAnswer.hasUserText(): Boolean {
    /**
     * Empty and whitespace-only values count as blank, so an answer with no values, or only blank
     * ones, yields false.
     */
    return values.any { !it.isBlank() }
  }

  /** A markdown response part with the given id and content. */
  private fun markdown(id: String, content: String): ResponsePartMarkdown {
    // The MARKDOWN kind is passed explicitly so the wire union carries its discriminator next to
    // the id and content.
    return ResponsePartMarkdown(MarkdownResponsePart(ResponsePartKind.MARKDOWN, id, content))
  }

  /** Maps [call] to a tool-call part whose state follows its approval and completion. */
  private fun toolCallPart(call: ToolCall): ResponsePart {
    // Running and completed content are both computed before the state is chosen, even though each
    // state carries at most one of them; completed content is requested with the flag false.
    return toolCallPart(
      call.approval,
      call.toolInput,
      call.id,
      call.labels,
      call.status,
      call.complete,
      runningContentOf(call),
      completedContentOf(call, false),
      call.meta,
      call.edits,
    )
  }

  /**
   * Rejected or expired approvals cancel the call; a finished cancelled call is
   * skipped; a requested approval is pending confirmation; otherwise the call is
   * completed or running.
   */
  private fun toolCallPart(
    approval: SessionApproval?,
    toolInput: ToolInput?,
    id: String,
    labels: ToolCallLabels,
    status: String,
    complete: Boolean,
    running: List<ToolResultContent>,
    completed: List<ToolResultContent>,
    meta: Map<String, JsonElement>?,
    edits: FileEditCollection?,
  ): ResponsePart {
    // With no approval this is null, so neither approval branch below can match and the call ends
    // up completed, running, or skipped if its status is cancelled.
    val approvalStatus = approval?.status
    val (toolName, displayName) = labels
    val confirmed = confirmationReasonOf(approvalStatus)
    // Without an approval the selection is made from an empty option list and a null selected id.
    val selected = AirAhpApprovalOptions.selected(approval?.options ?: emptyList(), approval?.selectedOptionId)
    val intention = approval?.let { intentionOf(labels, it) }
    // Branch order decides precedence. For example, a Rejected approval on a complete call whose
    // status succeeded still yields Cancelled with DENIED. A still-Requested approval is checked
    // before complete, so it shows as pending confirmation even when complete is true.
    val state: ToolCallState = when {
      // Rejected maps to DENIED and Expired to SKIPPED, and both keep the selected approval
      // option.
      approvalStatus == SessionApprovalStatus.Rejected || approvalStatus == SessionApprovalStatus.Expired ->
        ToolCallStateCancelled(
          ToolCallCancelledState(
            id, toolName, displayName, intention, null, null, labels.invocationMessage, toolInput,
            ToolCallStatus.CANCELLED,
            if (approvalStatus == SessionApprovalStatus.Rejected) ToolCallCancellationReason.DENIED
            else ToolCallCancellationReason.SKIPPED,
            null, null, selected,
          ),
        )
      // A cancelled status counts only once the call is complete; this state carries no selected
      // option.
      complete && AirAhpToolOutcome.cancelled(status) ->
        ToolCallStateCancelled(
          ToolCallCancelledState(
            id, toolName, displayName, intention, null, null, labels.invocationMessage, toolInput,
            ToolCallStatus.CANCELLED, ToolCallCancellationReason.SKIPPED,
          ),
        )
      // The pending state gets its own title, option list and edits instead of running or
      // completed content.
      approval != null && approvalStatus == SessionApprovalStatus.Requested ->
        ToolCallStatePendingConfirmation(pendingConfirmationState(id, labels, approval, toolInput, edits))
      // Success is derived from the status string, and this is the only state that passes meta and
      // a past-tense message.
      complete ->
        ToolCallStateCompleted(
          ToolCallCompletedState(
            id, toolName, displayName, intention, null, meta, labels.invocationMessage, toolInput,
            AirAhpToolOutcome.succeeded(status), labels.pastTenseMessage, completed, null, null,
            confirmed, selected, ToolCallStatus.COMPLETED,
          ),
        )
      else ->
        ToolCallStateRunning(
          ToolCallRunningState(
            id, toolName, displayName, intention, null, null, labels.invocationMessage, toolInput,
            confirmed, selected, ToolCallStatus.RUNNING, running,
          ),
        )
    }
    return ResponsePartToolCall(ToolCallResponsePart(ResponsePartKind.TOOL_CALL, state))
  }

  /**
   * Builds the confirmation prompt: the title comes from the labels and approval, the options are
   * mapped from the full approval option list, and the file edits appear only in this state.
   */
  private fun pendingConfirmationState(
    id: String,
    labels: ToolCallLabels,
    approval: SessionApproval,
    toolInput: ToolInput?,
    edits: FileEditCollection?,
  ): ToolCallPendingConfirmationState {
    val title = confirmationTitleOf(labels, approval)
    val options = AirAhpApprovalOptions.of(approval.options)
    val intention = intentionOf(labels, approval)
    return ToolCallPendingConfirmationState(
      id, labels.toolName, labels.displayName, intention, null, null, labels.invocationMessage, toolInput,
      ToolCallStatus.PENDING_CONFIRMATION, title, null, edits, null, options,
    )
  }

  /** Autonomous turn starts become system notifications; prompts are user messages with attachments. */
  fun turnMessage(entry: SessionMessage): Message {
    // Autonomous turn starts carry no attachments and are sent with system-notification origin.
    if (entry.presentation is SessionAutonomousTurnStart) {
      return Message(entry.text, MessageOrigin(MessageKind.SYSTEM_NOTIFICATION))
    }
    return Message(entry.text, MessageOrigin(MessageKind.USER), AirAhpPromptAttachments.attachmentsOf(entry))
  }

  /**
   * Only an autonomous presentation produces Autonomous, keeping the presentation; any other
   * presentation, including null, produces Prompt.
   */
  private fun turnStartOf(entry: SessionMessage): TurnStart {
    val presentation = entry.presentation
    return if (presentation is SessionAutonomousTurnStart) TurnStart.Autonomous(presentation) else TurnStart.Prompt
  }

  /** Whether the entry is a finished tool call or command that was cancelled. */
  private fun SessionTranscriptEntry.isCancelledCall(): Boolean {
    // Only tool calls and commands qualify, and an unfinished entry never counts as cancelled even
    // if its status reads cancelled.
    return when (this) {
      is SessionToolCall -> complete && AirAhpToolOutcome.cancelled(status)
      is SessionCommand -> complete && AirAhpToolOutcome.cancelled(status)
      else -> false
    }
  }

  /**
   * Without a duration each outcome falls back to a fixed phrase. For example, USER_STOPPED with
   * 90000 ms reads "You stopped after 1m 30s".
   */
  private fun turnEndText(end: TurnEnd): String {
    val duration = end.durationMs?.let { compactDuration(it) }
    return when (end.outcome) {
      TurnEnd.Outcome.USER_STOPPED -> duration?.let { "You stopped after $it" } ?: "You stopped the work"
      TurnEnd.Outcome.STOPPED -> duration?.let { "Stopped after $it" } ?: "Work stopped"
      TurnEnd.Outcome.DISCONNECTED -> duration?.let { "Connection lost after $it" } ?: "Connection lost"
      TurnEnd.Outcome.FAILED -> duration?.let { "Failed after $it" } ?: "Work failed"
    }
  }

  /** Connect failures and access failures don't fail the turn. */
  private val SessionFailureState.failsTurn: Boolean
    get() = id != "air:connect-failure" && category != "access"

  /**
   * Formats elapsed milliseconds compactly, counting at least one second:
   * hours and minutes, minutes and seconds, or seconds alone.
   */
  private fun compactDuration(millis: Long): String {
    // Clamping to 1000 ms makes zero or negative input read as "1s", and integer division
    // truncates, so 999 ms gives 1s and 3725400 ms gives 3725 s, which is 1 h, 2 m and 5 s.
    val total = max(1000L, millis) / 1000
    val hours = total / 3600
    val minutes = (total % 3600) / 60
    val seconds = total % 60
    if (hours > 0L) {
      // Seconds are dropped once hours are present, so 3725 s reads "1h 2m".
      return "$hours" + "h $minutes" + "m"
    }
    if (minutes > 0L) {
      // Minutes and seconds are shown together, so 90 s reads "1m 30s"; under a minute only
      // seconds remain.
      return "$minutes" + "m $seconds" + "s"
    }
    return "$seconds" + "s"
  }

  companion object {
    /**
     * A single shared agent-origin message with empty text, built once per class rather than on
     * each use.
     */
    private val EMPTY_AGENT_MESSAGE = Message(
      "",
      MessageOrigin(MessageKind.AGENT),
    )
  }
}
