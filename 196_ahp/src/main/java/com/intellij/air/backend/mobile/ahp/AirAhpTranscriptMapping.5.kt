/*
 * Turns session transcript entries into agent host protocol response parts, and builds the labels
 * and pending-confirmation states for entries that carry an approval. Log output travels in two
 * steps: logOutputsOf collects the completed log-reading tool calls by id, and that map is passed
 * to withOutputs or withoutOutputs to rebuild the matching completed tool-call parts. One
 * OutputBudget is shared across successive withOutputs calls, so parts handled earlier can use up
 * bytes that later calls then lack.
 */
package com.intellij.air.backend.mobile.ahp

import com.intellij.air.shared.session.core.models.SessionApprovalCarrier
import com.intellij.air.shared.session.core.models.SessionApprovalStatus
import com.intellij.air.shared.session.core.models.SessionAuthenticationPrompt
import com.intellij.air.shared.session.core.models.SessionCommand
import com.intellij.air.shared.session.core.models.SessionContextCompaction
import com.intellij.air.shared.session.core.models.SessionElicitationRequest
import com.intellij.air.shared.session.core.models.SessionFailureState
import com.intellij.air.shared.session.core.models.SessionFileDiff
import com.intellij.air.shared.session.core.models.SessionMcpRun
import com.intellij.air.shared.session.core.models.SessionMessage
import com.intellij.air.shared.session.core.models.SessionPermissionRequest
import com.intellij.air.shared.session.core.models.SessionPlan
import com.intellij.air.shared.session.core.models.SessionSubagentLifecycle
import com.intellij.air.shared.session.core.models.SessionToolCall
import com.intellij.air.shared.session.core.models.SessionTranscriptEntry
import com.intellij.air.shared.session.core.models.SessionViewedFiles
import com.microsoft.agenthostprotocol.generated.FileEditCollection
import com.microsoft.agenthostprotocol.generated.ResponsePart
import com.microsoft.agenthostprotocol.generated.ResponsePartMarkdown
import com.microsoft.agenthostprotocol.generated.ResponsePartToolCall
import com.microsoft.agenthostprotocol.generated.ToolCallConfirmationReason
import com.microsoft.agenthostprotocol.generated.ToolCallPendingConfirmationState
import com.microsoft.agenthostprotocol.generated.ToolCallStateCompleted
import com.microsoft.agenthostprotocol.generated.ToolResultContent
import com.microsoft.agenthostprotocol.generated.ToolResultContentType
import com.microsoft.agenthostprotocol.generated.ToolResultTextContent

class AirAhpTranscriptMapping {

  /** A transcript-wide budget for the bytes inlined into completed [ToolCall]s. */
  class OutputBudget(var remainingBytes: Int) {
    /**
     * Once set, every later withOutputs call given this budget stops before examining any part, so
     * spending never resumes after the first part that did not fit.
     */
    var exhausted: Boolean = false
  }

  /**
   * Empty text yields null rather than a list holding an empty text item.
   */
  private fun textContentOf(text: String): List<ToolResultContent>? =
    text.takeIf { it.isNotEmpty() }
      ?.let { listOf(ToolResultContent.Text(ToolResultTextContent(ToolResultContentType.TEXT, it, null))) }

  /** Completed tool calls that re-read the log store, keyed by their id. */
  fun logOutputsOf(transcript: List<SessionTranscriptEntry>): Map<String, ToolCall> =
    transcript
      .mapNotNull { toolCallOf(it) }
      .filter { it.complete && it.readsLogOutput }
      .associateBy { it.id }

  /**
   * Attaches the log output to completed tool call parts, walking from the last part back until
   * [budget] cannot pay for the next one; the budget then stays exhausted.
   */
  fun withOutputs(parts: List<ResponsePart>, outputs: Map<String, ToolCall>, budget: OutputBudget): List<ResponsePart> {
    // Returns the same list instance, so nothing is copied when there is no output to attach.
    if (outputs.isEmpty()) return parts
    // Copy-on-write: the list is copied only when the first part actually changes, so an unchanged
    // input comes back as the identical list.
    var result: MutableList<ResponsePart>? = null
    // Walks from the newest part backward, so the most recent tool calls get the budget first.
    for (index in parts.indices.reversed()) {
      if (budget.exhausted) break
      val part = (parts[index] as? ResponsePartToolCall)?.value ?: continue
      val completed = (part.toolCall as? ToolCallStateCompleted)?.value ?: continue
      val call = outputs[completed.toolCallId] ?: continue
      val content = completedContentOf(call, withLogOutput = true)
      // Parts whose content already matches are skipped and cost nothing.
      if (content == completed.content) continue
      val withOutput = ResponsePartToolCall(part.copy(toolCall = ToolCallStateCompleted(completed.copy(content = content))))
      // Cost is the growth in UTF-8 JSON bytes. For example, a part of 200 bytes that becomes
      // 1,200 bytes costs 1,000; with 800 bytes remaining the budget is marked exhausted, and this
      // part and every earlier one keep their current content.
      val cost = serializedSize(withOutput) - serializedSize(ResponsePartToolCall(part))
      if (cost > budget.remainingBytes) {
        budget.exhausted = true
        break
      }
      // Only a part that fit is charged; the part that overflowed deducts nothing.
      budget.remainingBytes -= cost
      (result ?: parts.toMutableList().also { result = it })[index] = withOutput
    }
    // Either the lazily built copy or the original list when no part changed.
    return result ?: parts
  }

  /** Rebuilds completed tool call parts with their content but without the log output. */
  fun withoutOutputs(parts: List<ResponsePart>, outputs: Map<String, ToolCall>): List<ResponsePart> {
    // Unlike withOutputs, this applies no budget: every completed part with a matching id is
    // rebuilt, and a non-empty map always yields a new list.
    if (outputs.isEmpty()) return parts
    return parts.map { part ->
      val completed = ((part as? ResponsePartToolCall)?.value?.toolCall as? ToolCallStateCompleted)?.value
        ?: return@map part
      val call = outputs[completed.toolCallId] ?: return@map part
      ResponsePartToolCall(
        (part as ResponsePartToolCall).value.copy(
          toolCall = ToolCallStateCompleted(completed.copy(content = completedContentOf(call, withLogOutput = false)))
        )
      )
    }
  }

  private fun serializedSize(part: ResponsePart): Int {
    // Measured with the same JSON configuration as AirAhpWire.JSON, in UTF-8 bytes, so multi-byte
    // characters count more than once.
    return AirAhpWire.JSON.encodeToString(ResponsePart.serializer(), part).toByteArray(Charsets.UTF_8).size
  }

  /**
   * Only Approved maps to USER_ACTION; null and every other status map to NOT_NEEDED.
   */
  fun confirmationReasonOf(approvalStatus: SessionApprovalStatus?): ToolCallConfirmationReason =
    if (approvalStatus == SessionApprovalStatus.Approved) ToolCallConfirmationReason.USER_ACTION
    else ToolCallConfirmationReason.NOT_NEEDED

  /**
   * Dispatches over the carrier subtypes; of the helpers in this class, only planLabels can return
   * null.
   */
  fun toolCallLabelsOf(carrier: SessionApprovalCarrier): ToolCallLabels? =
    when (carrier) {
      is SessionToolCall -> labelsOf(carrier)
      is SessionCommand -> labelsOf(carrier)
      is SessionFileDiff -> diffLabels(carrier)
      is SessionViewedFiles -> viewedFilesLabels(carrier)
      is SessionMcpRun -> mcpRunLabels(carrier)
      is SessionPlan -> planLabels(carrier)
      is SessionPermissionRequest -> permissionLabels(carrier)
    }

  private fun diffLabels(entry: SessionFileDiff): ToolCallLabels {
    // The display name falls back from title to path to "edit"; the last label prefers the path
    // and otherwise reuses the display name.
    val displayName = entry.title ?: entry.path ?: "edit"
    return ToolCallLabels("edit", displayName, entry.path ?: displayName)
  }

  private fun viewedFilesLabels(entry: SessionViewedFiles): ToolCallLabels {
    // Present and missing file paths are joined together, e.g. "a.kt, b.kt"; with no files the
    // name becomes "read".
    val displayName = (entry.files + entry.missingFiles).joinToString(", ") { it.path }.ifEmpty { "read" }
    return ToolCallLabels("read", displayName, entry.details ?: displayName)
  }

  /**
   * The first label is always the tool name; the other two prefer the dispatched name when there
   * is one.
   */
  private fun mcpRunLabels(entry: SessionMcpRun): ToolCallLabels =
    ToolCallLabels(
      entry.toolName,
      entry.dispatchedToolName ?: entry.toolName,
      entry.dispatchedToolName ?: entry.toolName,
    )

  private fun planLabels(entry: SessionPlan): ToolCallLabels? {
    // A plan without an approval gets no labels, so pendingConfirmationOf returns null for it.
    if (entry.approval == null) return null
    val displayName = entry.title ?: "Plan"
    val text = planText(entry)?.takeIf { it.isNotEmpty() }
    // The last argument is true only when the plan has non-empty text.
    return ToolCallLabels("plan", displayName, text ?: displayName, text != null)
  }

  private fun permissionLabels(entry: SessionPermissionRequest): ToolCallLabels {
    val approval = entry.approval
    val command = approval.context.commandOrNull()
    val title = approval.title ?: entry.id
    // With a command the invocation is the command and its working directory on two lines;
    // otherwise it is the description, then the title.
    val invocation = if (command == null) approval.description ?: title else "${command.command}\n${command.cwd}"
    return ToolCallLabels("permission", title, invocation)
  }

  fun pendingConfirmationOf(carrier: SessionApprovalCarrier, edits: FileEditCollection? = null): ToolCallPendingConfirmationState? {
    // Returns null when the carrier has no approval or no labels; only MCP runs pass their
    // arguments on to the tool input.
    val approval = carrier.approval ?: return null
    val labels = toolCallLabelsOf(carrier) ?: return null
    val arguments = (carrier as? SessionMcpRun)?.arguments
    return pendingConfirmationState(carrier.id, labels, approval, toolInputOf(approval, arguments), edits)
  }

  /**
   * Only messages use growing, and only the tool-like entries use asyncTasks and transcript;
   * checkNotNull throws IllegalStateException if toolCallOf returns null for one of those
   * tool-like kinds.
   */
  private fun partsFor(
    entry: SessionTranscriptEntry,
    workerChatOf: (String) -> String,
    asyncTasks: AirAhpAsyncTasks.Names,
    growing: Boolean,
    transcript: List<SessionTranscriptEntry>?,
  ): List<ResponsePart> =
    when (entry) {
      is SessionMessage -> messageParts(entry, growing)
      is SessionToolCall, is SessionCommand, is SessionFileDiff, is SessionViewedFiles, is SessionMcpRun ->
        listOf(toolCallPart(checkNotNull(toolCallOf(entry, asyncTasks, transcript))))
      is SessionPermissionRequest -> listOfNotNull(toolCallOf(entry)?.let(::toolCallPart))
      is SessionPlan -> toolCallOf(entry)?.let { listOf(toolCallPart(it)) }
        ?: listOfNotNull(planText(entry)?.let { ResponsePartMarkdown(markdown(entry.id, it)) })
      is SessionContextCompaction -> listOf(compactionMarkerOf(entry))
      is SessionElicitationRequest ->
        if (!entry.isPending && !hasDrawableRecord(entry)) {
          // A finished elicitation with no drawable record gets a markdown recap after its
          // input-request part.
          listOf(inputRequestPart(entry), ResponsePartMarkdown(markdown(entry.id, elicitationRecap(entry))))
        } else {
          listOf(inputRequestPart(entry))
        }
      is SessionAuthenticationPrompt -> signInNoticeParts(entry)
      is SessionFailureState ->
        if (entry.id == "air:connect-failure") listOf(ResponsePartMarkdown(markdown(entry.id, deviceFailureText(entry))))
        else emptyList()
      is SessionSubagentLifecycle -> subagentLifecycleParts(entry, workerChatOf)
      else -> emptyList()
    }
}
