package com.intellij.air.backend.mobile.ahp

import com.intellij.air.backend.session.api.SessionElicitationResponse
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.shared.session.core.models.SessionApproval
import com.intellij.air.shared.session.core.models.SessionElicitationRequest
import com.intellij.air.shared.session.core.models.SessionProjection
import com.microsoft.agenthostprotocol.generated.ChatInputCompletedAction
import com.microsoft.agenthostprotocol.generated.ChatInputResponseKind
import com.microsoft.agenthostprotocol.generated.ChatToolCallConfirmedAction
import com.microsoft.agenthostprotocol.generated.ChatTurnCancelledAction
import com.microsoft.agenthostprotocol.generated.ConfirmationOptionKind
import com.microsoft.agenthostprotocol.generated.StateActionChatInputCompleted
import com.microsoft.agenthostprotocol.generated.StateActionChatToolCallConfirmed
import com.microsoft.agenthostprotocol.generated.StateActionChatTurnCancelled

internal class AirAhpActionRouter(
  private val sessions: AirAhpHostSessions,
  private val writes: AirAhpSessionWrites,
) {
  private suspend fun cancel(ref: SessionRef, action: ChatTurnCancelledAction): Outcome =
    when {
      // The running turn is checked before cancelPrompt is called, so an idle session gets its own
      // reason.
      !writes.hasActiveTurn(ref) -> Outcome.Refused(reason = "no turn is running on this session")
      !writes.cancelPrompt(ref) -> Outcome.Refused(reason = "this session did not accept the cancellation")
      // Client-authored, and the host has stopped the turn: apply it.
      else -> Outcome.Applied(StateActionChatTurnCancelled(action))
    }

  /**
   * Answers one pending approval from a `chat/toolCallConfirmed` action.
   *
   * AHP names the option the client picked on the action (`selectedOptionId`). The pick is
   * resolved against the approval the host recorded: the selected option must belong to THIS
   * chat's pending approval and agree with the action's `approved` bit.
   *
   * When the client named no option, the first recorded option of the matching kind decides.
   * A call with no fitting recorded option is refused rather than invented.
   */
  private suspend fun confirm(chat: ChatTarget, dispatched: ChatToolCallConfirmedAction): Outcome {
    val action = dispatched
    // The approval held by the pending carrier whose id is the action's tool call.
    val approval =
      transcriptsOf(chat)
        .flatMap { it.pendingApprovalCarriers }
        .firstOrNull { it.id == action.toolCallId }
        ?.approval
        ?: return Outcome.Refused(reason = "tool call ${action.toolCallId} is no longer pending confirmation")
    val option =
      optionFor(approval, action)
        ?: return Outcome.Refused(
          reason = approval.optionRefusal(action),
        )
    // The host is answered under the approval's own id when it has one, then its tool call id, and
    // only then the action's tool call id.
    val requestId = approval.approvalId ?: approval.toolCallId ?: action.toolCallId
    // A false write means the approval was resolved elsewhere after the lookup, so the refusal
    // reads the same as a missing one.
    if (!writes.respondApproval(chat.ref, requestId, option)) {
      return Outcome.Refused(reason = "tool call ${action.toolCallId} is no longer pending confirmation")
    }
    return Outcome.Applied(StateActionChatToolCallConfirmed(dispatched))
  }

  /** This chat's transcripts: its main run's, or its subagent runs' when it names an agent. */
  private fun transcriptsOf(chat: ChatTarget): List<SessionProjection> {
    val root = sessions.projection(chat.ref)
    // With an agent key only subagent runs are searched, never the root; no runs means every
    // lookup is refused.
    val agentKey = chat.agentKey ?: return listOf(root)
    return AirAhpSubagentChats.runsOf(root, agentKey).map { it.projection }
  }

  /**
   * Finds the recorded option id for the action: the named option when it has the wanted kind,
   * otherwise the first option of that kind. Null when no option fits.
   */
  private fun optionFor(approval: SessionApproval, action: ChatToolCallConfirmedAction): String? {
    // Options that AirAhpApprovalOptions cannot read give null, which refuses the confirmation.
    val offered = AirAhpApprovalOptions.of(approval.options) ?: return null
    val wanted = if (action.approved) ConfirmationOptionKind.APPROVE else ConfirmationOptionKind.DENY
    val selected = action.selectedOptionId
    return if (selected == null) {
      offered.firstOrNull { it.kind == wanted }?.id
    } else {
      // A recorded option of an opposite kind makes `approved` lie about the tool call.
      val option = offered.firstOrNull { it.id == selected }
      // A named option of the other kind yields null instead of falling back to the first option
      // of the wanted kind, so a mismatched pick is refused.
      option?.takeIf { it.kind == wanted }?.id
    }
  }

  /** The rejection reason for a confirmation [optionFor] refused, naming the exact mismatch. */
  private fun SessionApproval.optionRefusal(action: ChatToolCallConfirmedAction): String =
    when {
      options.isEmpty() -> "this host recorded no confirmation option for tool call ${action.toolCallId}"
      // Branches mirror optionFor's failures in order: nothing recorded, an unknown id, an id of
      // the wrong kind, then no option of the wanted kind when none was named.
      action.selectedOptionId != null &&
        options.none { it.id == action.selectedOptionId } ->
        "option ${action.selectedOptionId} is not offered for tool call ${action.toolCallId}"
      action.selectedOptionId != null ->
        "option ${action.selectedOptionId} ${if (action.approved) "denies" else "approves"} " +
          "tool call ${action.toolCallId}, but the action ${if (action.approved) "approves" else "denies"} it"
      else -> "tool call ${action.toolCallId} offers no ${if (action.approved) "approving" else "denying"} option"
    }

  /** A form's answers as the host's values, or the reason they cannot be read. */
  private sealed interface FormAnswers {
    class Readable(
      val values: Map<String, String>,
    ) : FormAnswers

    class Unreadable(
      val reason: String,
    ) : FormAnswers
  }

  /**
   * Completes an open input request from a `chat/inputCompleted` action. The request is matched
   * by its id and must still be pending; the host is answered under the request's own requestId.
   */
  private suspend fun completeInput(chat: ChatTarget, dispatched: ChatInputCompletedAction): Outcome {
    val action = dispatched
    val form =
      transcriptsOf(chat)
        .flatMap { it.transcript.filterIsInstance<SessionElicitationRequest>() }
        .firstOrNull { it.id == action.requestId && it.isPending }
        ?: return Outcome.Refused(
          reason = "input request ${action.requestId} is no longer waiting for an answer",
        )
    val response =
      when (action.response) {
        ChatInputResponseKind.ACCEPT -> {
          val answers = action.answers
          // Missing answers are refused only when the form has questions; a question-less form
          // passes null to answerValues.
          if (answers == null && AirAhpFormQuestions.of(form) != null) {
            return Outcome.Refused(
              reason = "input request ${action.requestId} carries no answers. " +
                "This host does not keep synced answers; send them on chat/inputCompleted",
            )
          }
          when (val resolved = answerValues(form, answers)) {
            is FormAnswers.Readable -> SessionElicitationResponse.Accepted(resolved.values)
            is FormAnswers.Unreadable ->
              return Outcome.Refused(
                reason = "input request ${action.requestId} ${resolved.reason}",
              )
          }
        }
        // Decline and cancel ignore any answers sent with the action.
        ChatInputResponseKind.DECLINE -> SessionElicitationResponse.Declined
        ChatInputResponseKind.CANCEL -> SessionElicitationResponse.Cancelled
      }
    // The action's requestId was matched against the form's id, but the host expects the form's
    // requestId.
    if (!writes.respondElicitation(chat.ref, form.requestId, response)) {
      return Outcome.Refused(
        reason = "input request ${action.requestId} is no longer waiting for an answer",
      )
    }
    return Outcome.Applied(StateActionChatInputCompleted(dispatched))
  }
}
