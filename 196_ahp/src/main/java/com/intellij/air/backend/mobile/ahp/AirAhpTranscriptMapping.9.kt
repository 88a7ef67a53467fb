package com.intellij.air.backend.mobile.ahp

import com.intellij.air.shared.session.core.models.SessionApproval
import com.intellij.air.shared.session.core.models.SessionCommand
import com.intellij.air.shared.session.events.SessionOutputRef
import com.microsoft.agenthostprotocol.generated.ErrorResponsePart
import com.microsoft.agenthostprotocol.generated.FileEditCollection
import com.microsoft.agenthostprotocol.generated.ResponsePart
import com.microsoft.agenthostprotocol.generated.StringOrMarkdown
import com.microsoft.agenthostprotocol.generated.ToolInput
import com.microsoft.agenthostprotocol.generated.TurnState
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive

internal object AirAhpTranscriptMapping {

  /** The settled state of a turn, with its optional stop marker and error part. */
  data class Settled(val state: TurnState, val stopMarker: ResponsePart?, val errorPart: ErrorResponsePart?)

  // A tool call in the transcript: its labels, approval, status and the output refs it carries.
  data class ToolCall(
    val id: String,
    val labels: ToolCallLabels,
    val approval: SessionApproval?,
    val status: String?,
    val complete: Boolean,
    val text: String,
    val chains: List<SessionOutputRef> = emptyList(),
    val result: List<SessionOutputRef> = emptyList(),
    /** The tool's JSON arguments, if known. */
    val arguments: String? = null,
    val command: SessionCommand? = null,
    /** Marks a call that keeps running in the background; reported through [meta]. */
    val asyncRun: Boolean = false,
    val taskTerminal: String? = null,
    val edits: FileEditCollection? = null,
  ) {
    /** Present only when [asyncRun] is set. */
    val meta: Map<String, JsonElement>? get() = if (asyncRun) ijMeta { put("asyncRun", JsonPrimitive(true)) } else null
    /**
     * An incomplete call is never reported as cancelled, even when its status would count as
     * cancelled; the status is only checked after completion.
     */
    val cancelled: Boolean get() = complete && AirAhpToolOutcome.cancelled(status)
    /** The tool input derived from the approval and the arguments. */
    val toolInput: ToolInput? get() = toolInputOf(approval, arguments)
    /** True when the call has result refs, or no text and only chain refs. */
    val readsLogOutput: Boolean get() = result.isNotEmpty() || (text.isEmpty() && chains.isNotEmpty())
    /**
     * Null whenever there is no approval; the labels alone never produce an intention.
     */
    val intention: String? get() = approval?.let { intentionOf(labels, it) }
    /**
     * Like the intention, this exists only for calls that carry an approval.
     */
    val confirmationTitle: StringOrMarkdown? get() = approval?.let { confirmationTitleOf(labels, it) }
  }

  /** Labels for a tool the agent is running. */
  data class ToolCallLabels(
    /** The agent's tool name. */
    val toolName: String,
    /** Human display name; also the fallback for [pastTense]. */
    val displayName: String,
    /** Present-tense invocation text. */
    val invocation: String,
    /** Whether [invocation] is markdown. */
    val invocationIsMarkdown: Boolean = false,
    /** The agent's past-tense label, if any. */
    val pastTense: String? = null,
    /** Agent-authored per-call title, if any. */
    val agentTitle: String? = null,
  ) {
    /**
     * Only a null pastTense falls back to displayName; an empty pastTense is used as is. The
     * result is always plain text, never markdown.
     */
    val pastTenseMessage: StringOrMarkdown
      get() = StringOrMarkdown.Plain(pastTense ?: displayName)

    /**
     * Wrapped as markdown only when invocationIsMarkdown is set, so plain invocation text is never
     * rendered as markdown.
     */
    val invocationMessage: StringOrMarkdown
      get() = if (invocationIsMarkdown) StringOrMarkdown.Markdown(invocation) else StringOrMarkdown.Plain(invocation)
  }

}
