package com.intellij.air.backend.mobile.ahp

import com.intellij.air.shared.session.core.models.SessionApprovalStatus
import com.intellij.air.shared.session.core.models.SessionCollaborationAction
import com.intellij.air.shared.session.core.models.SessionCollaborationControl
import com.intellij.air.shared.session.core.models.SessionCommand
import com.intellij.air.shared.session.core.models.SessionFileDiff
import com.intellij.air.shared.session.core.models.SessionMcpRun
import com.intellij.air.shared.session.core.models.SessionPermissionRequest
import com.intellij.air.shared.session.core.models.SessionPlan
import com.intellij.air.shared.session.core.models.SessionToolCall
import com.intellij.air.shared.session.core.models.SessionTranscriptEntry
import com.intellij.air.shared.session.core.models.SessionViewedFiles
import com.microsoft.agenthostprotocol.generated.FileEditCollection
import com.microsoft.agenthostprotocol.generated.ResponsePart
import com.microsoft.agenthostprotocol.generated.ToolResultContent

/**
 * Maps transcript entries to tool calls and their result content. Without links, file diffs carry
 * no pending edits.
 */
class AirAhpTranscriptMapping(
  private val outputReader: AirAhpOutputReader,
  private val terminalUriOf: (commandId: String) -> String?,
  private val links: AirAhpFileLinks? = null,
) {
  /** The duration of the turn with the given id, never negative; zero when the turn is unknown. */
  fun durationOf(transcript: List<SessionTranscriptEntry>, turnId: String): Long =
    groupIntoTurns(transcript).firstOrNull { it.id == turnId }
      ?.let { (it.endedAt - it.startedAt).coerceAtLeast(0L) } ?: 0L

  /**
   * Passes the arguments on to partsFor in a different order; every optional argument has a
   * neutral default.
   */
  fun partsOf(
    entry: SessionTranscriptEntry,
    asyncTasks: AirAhpAsyncTasks.Names = AirAhpAsyncTasks.Names.NONE,
    growing: Boolean = false,
    workerChatOf: (String) -> String = AirAhpSubagentChats.NO_WORKER_CHAT,
    transcript: List<SessionTranscriptEntry>? = null,
  ): List<ResponsePart> = partsFor(entry, workerChatOf, asyncTasks, growing, transcript)

  /** The tool call a transcript entry shows as, or null when it shows none. */
  fun toolCallOf(
    entry: SessionTranscriptEntry, asyncTasks: AirAhpAsyncTasks.Names = AirAhpAsyncTasks.Names.NONE,
    transcript: List<SessionTranscriptEntry>? = null,
  ): ToolCall? = when (entry) {
    is SessionToolCall ->
      ToolCall(entry.id, labelsOf(entry), entry.approval, entry.status, entry.complete,
               entry.outputText, entry.rawOutputRefs)
    is SessionCommand -> {
      // An async run's output is shown through its task terminal, so its chained output is dropped
      // and its text stays empty. A missing exit code counts as zero in that check.
      val asyncRun = isAsyncRun(entry)
      ToolCall(entry.id, labelsOf(entry), entry.approval, entry.status, entry.complete, text = "",
               chains = if (asyncRun) emptyList() else entry.outputRefs,
               command = entry, asyncRun = asyncRun,
               taskTerminal = entry.asyncTaskId?.let { asyncTasks.uuidOf(it) }?.let(AirAhpAsyncTasks::terminalUriOf))
    }
    is SessionFileDiff ->
      ToolCall(entry.id, diffLabels(entry), entry.approval, entry.status, entry.status != null,
               text = entry.content?.afterChangeText ?: "",
               edits = transcript?.let { pendingEditsOf(entry, it) })
    is SessionViewedFiles ->
      if (entry.isAsyncTaskOutput) null
      else ToolCall(entry.id, viewedFilesLabels(entry), entry.approval, entry.status, entry.status != null,
                    entry.details ?: "")
    is SessionMcpRun ->
      ToolCall(entry.id, mcpRunLabels(entry), entry.approval, entry.status, AirAhpToolOutcome.ended(entry.status),
               entry.details ?: "", result = if (entry.resultTextBlank) emptyList() else entry.rawOutputRefs,
               structured = entry.arguments)
    is SessionPlan ->
      // A plan without labels shows no tool call.
      planLabels(entry)?.let {
        // A plan carries no status; completion alone decides whether it has ended.
        ToolCall(entry.id, it, entry.approval, null, entry.complete, planText(entry) ?: "")
      }
    is SessionPermissionRequest ->
      ToolCall(entry.id, permissionLabels(entry), entry.approval, null,
               entry.approval.status != SessionApprovalStatus.Requested,
               entry.approval.description ?: "")
    else -> null
  }

  /**
   * Null when there are no links or the links have no session uuid.
   */
  private fun pendingEditsOf(diff: SessionFileDiff, transcript: List<SessionTranscriptEntry>): FileEditCollection? =
    links?.sessionUuid?.let { AirAhpToolEdits.pendingOf(it, diff, transcript) }

  /**
   * Labels of a tool call: skill and collaboration-control calls without a plan get their own;
   * otherwise the title, command or path, falling back to the kind.
   */
  fun labelsOf(entry: SessionToolCall): ToolCallLabels {
    // A plan takes precedence: a skill or collaboration-control call that has a plan keeps the
    // generic labels.
    val plan = planText(entry)
    if (plan == null) {
      entry.skillName?.let { return skillLabelsOf(entry, it) }
      entry.collaborationControl?.let { return controlLabelsOf(entry, it) }
    }
    // For example, with no title and command "ls", both name and copy text are "ls". With a plan,
    // the copy text is the plan and the flag is true.
    val kind = entry.kind ?: "tool"
    val name = entry.title ?: entry.command ?: entry.path ?: kind
    return ToolCallLabels(kind, name, plan ?: name, plan != null)
  }

  /** A loaded skill's tool call: named after the skill, whatever title the step carried. */
  private fun skillLabelsOf(entry: SessionToolCall, skill: String): ToolCallLabels {
    val displayName = AirAhpToolWording.skillHeader(skill, running = true)
    // The display name uses the running wording and the header uses the finished wording. The
    // step's own title survives only as the parenthetical.
    return ToolCallLabels(kind = "skill",
                          displayName = displayName,
                          copyText = entry.skillPath ?: displayName,
                          header = AirAhpToolWording.skillHeader(skill, running = false),
                          parenthetical = entry.title)
  }

  /** A sub-agent control's tool call: named after the control, whatever title the step carried. */
  private fun controlLabelsOf(entry: SessionToolCall, control: SessionCollaborationControl): ToolCallLabels {
    val displayName = AirAhpToolWording.runningControlHeader(control)
    // Only a Message control copies its details. Every other control, or a message without
    // details, copies the display name.
    return ToolCallLabels(
      kind = if (control.action == SessionCollaborationAction.Wait) "agent-wait" else "agent-control",
      displayName = displayName,
      copyText = (if (control.action == SessionCollaborationAction.Message) control.details else null)
                 ?: displayName,
      header = AirAhpToolWording.controlHeader(control, settled = false),
      parenthetical = entry.title,
    )
  }

  /** Labels of a command: the title or the command as display name, the command as copy text. */
  fun labelsOf(entry: SessionCommand): ToolCallLabels =
    entry.title.let { it ?: entry.command ?: "execute" }.let { ToolCallLabels("execute", it, entry.command ?: it) }

  /** A command with no command text, approval, completion or output yet is only a placeholder. */
  fun isProvisional(entry: SessionCommand): Boolean =
    entry.command == null && entry.approval == null && !entry.complete && entry.outputRefs.isEmpty()

  /** An incomplete, non-subagent tool call that carries nothing beyond its identity, title, kind and status. */
  fun isAnnouncement(entry: SessionToolCall): Boolean =
    !entry.complete && !entry.kind.equals("SUBAGENT", ignoreCase = true) &&
      entry == SessionToolCall(entry.id, entry.turnId, entry.title, entry.kind, status = entry.status,
                               updatedAt = entry.updatedAt, parentToolCallId = entry.parentToolCallId)

  /** A command runs as an async task when its status says so, or when it was backgrounded and finished successfully. */
  fun isAsyncRun(entry: SessionCommand): Boolean =
    entry.status.equals("async", ignoreCase = true) ||
      (entry.backgrounded && entry.complete && (entry.exitCode ?: 0) == 0 && AirAhpToolOutcome.succeeded(entry.status))

  /** Content of a running tool call: the task terminal for async runs, the command's terminal, or the plain text. */
  fun runningContentOf(call: ToolCall): List<ToolResultContent>? {
    // An async run shows only its task terminal. It shows nothing when its task had no uuid.
    if (call.asyncRun) return taskTerminalContentOf(call)
    val command = call.command ?: return textContentOf(call.text)
    // A command whose terminal is unknown yields null rather than falling back to text.
    return terminalUriOf(command.id)?.let { listOf(AirAhpTerminals.reference(it, call.labels.displayName)) }
  }

  /** Content of a completed tool call: like the running one, with the command's result attached. */
  fun completedContentOf(call: ToolCall, withLogOutput: Boolean): List<ToolResultContent>? {
    if (call.asyncRun) return taskTerminalContentOf(call)
    val command = call.command ?: return textContentOf(if (withLogOutput) textWithLogOutputOf(call) else call.text)
    // Without a terminal the command's result is not shown at all.
    val terminal = terminalUriOf(command.id) ?: return null
    // Only the log-output variant reads output through outputReader to build a preview.
    val result = if (withLogOutput) AirAhpTerminals.resultWithPreview(command, outputReader)
                 else AirAhpTerminals.resultWithoutPreview(command)
    return listOf(AirAhpTerminals.reference(terminal, call.labels.displayName, result))
  }

  /** A tool call's finished text: the result output when present and not blank, else its text, else the chained output. */
  private fun textWithLogOutputOf(call: ToolCall): String = when {
    // A result that reads as blank falls back to the text, which may itself be empty.
    call.result.isNotEmpty() -> AirAhpTerminals.text(outputReader, call.result).ifBlank { call.text }
    // Chained output is read only when there is neither a result nor text.
    call.text.isNotEmpty() -> call.text
    else -> AirAhpTerminals.text(outputReader, call.chains)
  }

  /** An async task's card is its output terminal block. */
  private fun taskTerminalContentOf(call: ToolCall): List<ToolResultContent>? =
    call.taskTerminal?.let { listOf(AirAhpTerminals.reference(it, call.labels.displayName)) }

}
