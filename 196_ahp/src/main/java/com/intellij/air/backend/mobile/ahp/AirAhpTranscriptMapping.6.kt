package com.intellij.air.backend.mobile.ahp

import com.intellij.air.shared.session.core.models.SessionElicitationRequest
import com.intellij.air.shared.session.core.models.SessionMessage
import com.intellij.air.shared.session.core.models.SessionPlan
import com.intellij.air.shared.session.core.models.SessionSteeringPrompt
import com.intellij.air.shared.session.core.models.SessionSubagentLifecycle
import com.intellij.air.shared.session.core.models.SessionSubagentLifecycleKind
import com.intellij.air.shared.session.core.models.SessionToolCall
import com.intellij.air.shared.session.core.models.hasStreamedPlanText
import com.intellij.air.shared.session.core.models.hasStreamedText
import com.intellij.air.shared.session.core.models.isPlanInFileMode
import com.intellij.air.shared.session.events.MessageRole
import com.intellij.air.shared.session.events.SessionElicitationAnswer
import com.intellij.air.shared.session.events.SessionElicitationCustomAnswerRole
import com.intellij.air.shared.session.events.SessionElicitationField
import com.intellij.air.shared.session.events.SessionSubagentState
import com.intellij.air.shared.session.events.elicitationSteps
import com.intellij.air.shared.threads.model.isLaterSubagentRun
import com.intellij.air.shared.threads.model.subagentAgentKey
import com.microsoft.agenthostprotocol.generated.ChatInputRequest
import com.microsoft.agenthostprotocol.generated.ChatInputResponseKind
import com.microsoft.agenthostprotocol.generated.InputRequestResponsePart
import com.microsoft.agenthostprotocol.generated.ResponsePart
import com.microsoft.agenthostprotocol.generated.ResponsePartInputRequest
import com.microsoft.agenthostprotocol.generated.ResponsePartKind
import com.microsoft.agenthostprotocol.generated.ResponsePartToolCall
import com.microsoft.agenthostprotocol.generated.StringOrMarkdown
import com.microsoft.agenthostprotocol.generated.ToolCallCompletedState
import com.microsoft.agenthostprotocol.generated.ToolCallConfirmationReason
import com.microsoft.agenthostprotocol.generated.ToolCallResponsePart
import com.microsoft.agenthostprotocol.generated.ToolCallStateCompleted
import com.microsoft.agenthostprotocol.generated.ToolCallStatus
import com.microsoft.agenthostprotocol.generated.ToolResultContent
import com.microsoft.agenthostprotocol.generated.ToolResultContentType
import com.microsoft.agenthostprotocol.generated.ToolResultSubagentContent
import org.jetbrains.annotations.VisibleForTesting

class AirAhpTranscriptMapping(private val links: AirAhpFileLinks?) {

  /**
   * The text a message shows in the transcript: the text passed through [AirAhpFileLinks.linked] when
   * links are available, with the last flag set only once the text is no longer [growing].
   */
  fun textOf(entry: SessionMessage, growing: Boolean): String =
    if (links == null) entry.text else links.linked(entry.id, entry.text, !growing)

  // A steering echo from the user gets its own parts; a message that starts the turn or has no text
  // yields nothing.
  private fun messageParts(entry: SessionMessage, growing: Boolean): List<ResponsePart> = when {
    // Checked before the turn-start and text checks, so a user steering echo gets its parts even
    // when it starts a turn or has no text.
    entry.role == MessageRole.User && entry.presentation == SessionSteeringPrompt -> steeringPartsOf(entry)
    !entry.startsTurn && entry.hasText -> when (entry.role) {
      // The role match has no else branch, so a new role fails to compile here until it is given a
      // rendering.
      MessageRole.System, MessageRole.Agent, MessageRole.Tool -> listOf(markdown(entry.id, textOf(entry, growing)))
      // User and runtime rows are not rendered as plain parts.
      MessageRole.User, MessageRole.Runtime -> emptyList()
    }
    else -> emptyList()
  }

  /**
   * A subagent lifecycle entry as a completed [ResponsePartToolCall]. When the subagent started and
   * its worker chat is known, the part carries a `subagent` tool-result content block pointing at it.
   * Later runs of a subagent produce no part.
   */
  private fun subagentLifecycleParts(entry: SessionSubagentLifecycle, workerChatOf: (String) -> String?): List<ResponsePart> {
    // Only the first run of a subagent is shown, so later runs do not add duplicate tool-call
    // parts.
    if (isLaterSubagentRun(entry.subagentId)) return emptyList()
    // The worker chat is looked up only for a started subagent; other kinds get no content block,
    // and a null lookup result also leaves content null.
    val worker = if (entry.kind == SessionSubagentLifecycleKind.Started) workerChatOf(subagentAgentKey(entry.subagentId)) else null
    val state = ToolCallStateCompleted(
      ToolCallCompletedState(
        toolCallId = entry.id,
        toolName = "subagent-lifecycle",
        displayName = entry.name,
        invocationMessage = StringOrMarkdown.Plain(entry.description),
        success = entry.state != SessionSubagentState.Failed,
        pastTenseMessage = StringOrMarkdown.Plain(AirAhpToolWording.subagentLifecycleText(entry) + " " + entry.name),
        content = worker?.let { listOf(ToolResultContent.Subagent(ToolResultSubagentContent(ToolResultContentType.SUBAGENT, it, entry.name, entry.name, entry.description, null))) },
        confirmed = ToolCallConfirmationReason.NOT_NEEDED,
        status = ToolCallStatus.COMPLETED,
      ),
    )
    return listOf(
      ResponsePartToolCall(
        ToolCallResponsePart(
          kind = ResponsePartKind.TOOL_CALL,
          toolCall = state,
        ),
      ),
    )
  }

  private fun planText(entry: SessionPlan): String? = when {
    // Plan items take precedence over any markdown, one item per line: two items give
    // "first\nsecond".
    entry.items.isNotEmpty() -> entry.items.joinToString("\n") { planItemText(it) }
    // Streamed markdown wins over the approval snapshot; without streamed text, the snapshot is
    // used when present, else the markdown.
    entry.hasStreamedText -> entry.markdown
    else -> entry.approval?.planSnapshot ?: entry.markdown
  }

  private fun planText(entry: SessionToolCall): String? = when {
    entry.hasStreamedPlanText -> entry.summary
    // A plan in file mode has no inline text, so only the approval snapshot is shown, which may be
    // null.
    entry.isPlanInFileMode -> entry.approval?.planSnapshot
    else -> null
  }

  /**
   * The chat input request for an elicitation: its distinct title and message joined as the message
   * (none when both are missing), with the form's questions and recorded answers.
   */
  fun elicitationRequest(entry: SessionElicitationRequest): ChatInputRequest {
    // distinct drops the message when it repeats the title exactly. Both null give an empty
    // string, which becomes a null message.
    val message = listOfNotNull(entry.title, entry.message).distinct().joinToString("\n").ifEmpty { null }
    return ChatInputRequest(
      id = entry.id,
      message = message,
      questions = AirAhpFormQuestions.of(entry),
      answers = AirAhpFormQuestions.answersOf(entry),
    )
  }

  private fun inputRequestPart(entry: SessionElicitationRequest): ResponsePart = ResponsePartInputRequest(
    InputRequestResponsePart(
      kind = ResponsePartKind.INPUT_REQUEST,
      request = elicitationRequest(entry),
      response = elicitationResponseOf(entry),
    ),
  )

  /**
   * The response a settled form records: `null` while pending, otherwise accepted, declined, or
   * cancelled for any other status.
   */
  fun elicitationResponseOf(entry: SessionElicitationRequest): ChatInputResponseKind? = when {
    // Pending is checked first, so the status string is ignored until the form settles.
    entry.isPending -> null
    // Matching ignores case, so "Accepted" and "ACCEPTED" both accept. Any other settled status,
    // including an unknown one, falls through to cancel.
    entry.status.equals("accepted", ignoreCase = true) -> ChatInputResponseKind.ACCEPT
    entry.status.equals("declined", ignoreCase = true) -> ChatInputResponseKind.DECLINE
    else -> ChatInputResponseKind.CANCEL
  }

  /**
   * Whether a form has something to draw: recorded answers, or a response other than an accept.
   */
  private fun hasDrawableRecord(entry: SessionElicitationRequest): Boolean = AirAhpFormQuestions.answersOf(entry) != null ||
          elicitationResponseOf(entry) != ChatInputResponseKind.ACCEPT

  /**
   * The recap text of a form: its distinct title and message, followed by the recapped answers, or
   * the answer summary when there are no answers.
   */
  @VisibleForTesting
  fun elicitationRecap(entry: SessionElicitationRequest): String {
    val intro = listOfNotNull(entry.title, entry.message).distinct()
    // The summary is used only when answers is null; an empty answer list yields no answer blocks
    // and no summary.
    val answers = entry.answers?.let { recapAnswersOf(entry.fields, it, intro) } ?: listOfNotNull(entry.answerSummary)
    // Blocks are separated by a blank line. With no intro and no answers the recap is empty.
    return (intro + answers).joinToString("\n\n")
  }

  // One block per answer. A note companion with text is folded into the answer of the field it belongs
  // to when both have user text; empty companions are dropped. The question is shown as a bold heading
  // unless the intro already says it.
  private fun recapAnswersOf(
    fields: List<SessionElicitationField>,
    answers: List<SessionElicitationAnswer>,
    intro: List<String>,
  ): List<String> {
    val steps = elicitationSteps(fields)
    val companionIds = steps.mapNotNullTo(HashSet()) { it.companion?.id }
    val answersById = answers.associateBy { it.fieldId }
    // A note joins its field only when both answers carry user text; otherwise the note stays a
    // block of its own.
    val noteIdsBySelectId = steps.mapNotNull { step ->
      step.companion?.takeIf { step.companionRole == SessionElicitationCustomAnswerRole.NOTE }?.let { note ->
        val joins = answersById[note.id]?.hasUserText() == true && answersById[step.field.id]?.hasUserText() == true
        (step.field.id to note.id).takeIf { joins }
      }
    }.toMap()
    val joinedNoteIds = noteIdsBySelectId.values.toSet()
    return answers
      .filterNot { answer -> answer.fieldId in joinedNoteIds || (answer.fieldId in companionIds && !answer.hasUserText()) }
      .map { answer ->
        val note = noteIdsBySelectId[answer.fieldId]?.let { "Note: " + answersById.getValue(it).values.joinToString("\n").trim() }
        // The display answer is preferred; otherwise values are joined with commas, such as "a,
        // b", and no values show as "-".
        val text = listOfNotNull(answer.displayAnswer ?: answer.values.joinToString(", ").ifEmpty { "-" }, note).joinToString("\n\n")
        // The heading is skipped when the question already appears as an intro line, ignoring
        // surrounding whitespace.
        if (intro.any { it.trim() == answer.question.trim() }) text else "**" + answer.question + "**\n\n" + text
      }
  }
}
