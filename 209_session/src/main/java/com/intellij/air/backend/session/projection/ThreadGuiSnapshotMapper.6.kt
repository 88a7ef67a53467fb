/*
 * Converts session log records (tool calls, terminal commands and viewed-file records) into chat
 * message block events for the thread GUI. Each converter maps the record's status, completion,
 * exit code and approval to a step status, then passes it through finalizeForThread with the
 * thread's status. The record id and parent tool call id become the event id and parent event id.
 * Tool calls of kind "plan" with a settled approval become plan decision blocks, and a
 * viewed-files record fans out into one event per file.
 */
package com.intellij.air.backend.session.projection

import com.intellij.air.backend.session.log.models.SessionApprovalStatus
import com.intellij.air.backend.session.log.models.SessionCommand
import com.intellij.air.backend.session.log.models.SessionStatus
import com.intellij.air.backend.session.log.models.SessionToolApproval
import com.intellij.air.backend.session.log.models.SessionToolCall
import com.intellij.air.backend.session.log.models.SessionViewedFiles
import com.intellij.air.shared.session.view.gui.ThreadGuiChatEvent
import com.intellij.air.shared.session.view.gui.ThreadGuiChatMessageBlockEvent
import com.intellij.air.shared.session.view.gui.ThreadGuiOutputBlockKind
import com.intellij.air.shared.session.view.gui.ThreadGuiPlanDecision
import com.intellij.air.shared.session.view.gui.ThreadGuiSkillBlock
import com.intellij.air.shared.session.view.gui.ThreadGuiStepStatus
import com.intellij.air.shared.session.view.gui.ThreadGuiTerminalBlock
import com.intellij.air.shared.session.view.gui.ThreadGuiToolBlock
import com.intellij.air.shared.session.view.gui.ThreadGuiToolType
import com.intellij.air.shared.session.view.gui.ThreadGuiViewFileBlock
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
fun SessionToolCall.toThreadGuiChatMessageBlockEvent(
  agentId: String?,
  threadStatus: SessionStatus?,
  outputSubagentId: String? = null,
): ThreadGuiChatMessageBlockEvent {
  // Non-null only when the kind is "plan" in any letter case and the approval is Approved or
  // Rejected. Null means the call renders as an ordinary tool or skill block.
  val planDecision = approval?.toPlanDecision(kind)
  // A rejected plan is always CANCELED, and the raw status, exit code and thread status are not
  // consulted.
  val blockStatus = if (planDecision == ThreadGuiPlanDecision.REJECTED) {
    ThreadGuiStepStatus.CANCELED
  }
  else {
    status
      .toThreadGuiStepStatus(complete = complete, exitCode = exitCode, approvalStatus = approval?.status)
      .finalizeForThread(threadStatus)
  }
  // A loaded skill is shown as its own block, unless the call is a plan decision
  val loadedSkill = skillName
  if (loadedSkill != null && planDecision == null) {
    // The skill block gets the call's id, skill name, path, status and input request, but no text,
    // details, command or output reference.
    return ThreadGuiChatMessageBlockEvent(
      eventId = id.toThreadGuiChatEventId(),
      agentID = agentId,
      parentEventID = parentToolCallId?.toThreadGuiChatEventId(),
      block = ThreadGuiSkillBlock(id, loadedSkill, skillPath, blockStatus, approval?.toThreadGuiInputRequest()),
    )
  }
  // Output counts as a plan result only for a plan decision and only when not blank. An approved
  // plan with blank output falls back to toolCallText().
  val planResultText = outputText.takeIf { planDecision != null && it.isNotBlank() }
  // A rejected plan shows its title, or "" when the title is null or blank. Any non-blank output
  // goes into the details instead.
  val blockText = if (planDecision == ThreadGuiPlanDecision.REJECTED) {
    title?.takeIf { it.isNotBlank() } ?: ""
  }
  else {
    planResultText ?: toolCallText()
  }
  // Details are the plan result for a rejected plan, null for an approved plan, and the summary
  // for any other call.
  val blockDetails = if (planDecision == ThreadGuiPlanDecision.REJECTED) {
    planResultText
  }
  else {
    summary.takeIf { planDecision == null }
  }
  // Order matters here: a plan decision wins over the legacy subagent check, which wins over
  // mapping the kind.
  val toolType = when {
    planDecision != null -> ThreadGuiToolType.Plan
    isLegacyCodexSubagentWait(agentId) -> ThreadGuiToolType.Subagent
    else -> kind.toThreadGuiToolType()
  }
  val eventId = id.toThreadGuiChatEventId()
  val parentEventId = parentToolCallId?.toThreadGuiChatEventId()
  // Plan decisions hide the regular tool details
  return ThreadGuiChatMessageBlockEvent(
    eventId = eventId,
    agentID = agentId,
    parentEventID = parentEventId,
    block = ThreadGuiToolBlock(
      id,
      blockText,
      blockStatus,
      blockDetails,
      command.takeIf { planDecision == null },
      toolType,
      planDecision,
      planFilePath.takeIf { planDecision == null },
      rawOutputRef?.takeIf { planDecision == null }?.toThreadGuiOutputRef(id, ThreadGuiOutputBlockKind.Tool, outputSubagentId),
      structuredContent.takeIf { planDecision == null } ?: emptyList(),
      approval?.toThreadGuiInputRequest(),
      url = url,
    ),
  )
}

/**
 * Also returns null for a plan approval that is still Requested or has Expired, so that call shows
 * as a regular tool block with its details.
 */
private fun SessionToolApproval.toPlanDecision(toolKind: String): ThreadGuiPlanDecision? {
  if (!toolKind.equals("plan", ignoreCase = true)) return null
  return when (status) {
    SessionApprovalStatus.Approved -> ThreadGuiPlanDecision.APPROVED
    SessionApprovalStatus.Rejected -> ThreadGuiPlanDecision.REJECTED
    SessionApprovalStatus.Requested, SessionApprovalStatus.Expired -> null
  }
}

// Older Codex sessions logged waiting for a subagent as an "other" tool call titled "wait" with no output
private fun SessionToolCall.isLegacyCodexSubagentWait(agentId: String?): Boolean {
  // All five conditions must hold. Agent id, kind and title are compared after
  // normalizedEnumToken, so a null value or a different spelling fails the match.
  return agentId.normalizedEnumToken() == "codex" &&
         kind.normalizedEnumToken() == "other" &&
         title.normalizedEnumToken() == "wait" &&
         output.isEmpty() &&
         rawOutputRef == null
}

@ApiStatus.Internal
fun SessionCommand.toThreadGuiChatMessageBlockEvent(
  agentId: String?,
  threadStatus: SessionStatus?,
  outputSubagentId: String? = null,
): ThreadGuiChatMessageBlockEvent {
  val eventId = id.toThreadGuiChatEventId()
  val parentEventId = parentToolCallId?.toThreadGuiChatEventId()
  // The reference is tagged with the Terminal block kind and the optional subagent id. It stays
  // null when the command logged no output reference.
  val outputRef = outputRef?.toThreadGuiOutputRef(id, ThreadGuiOutputBlockKind.Terminal, outputSubagentId)
  val approval = approval
  // The backgrounded adjustment runs before finalizeForThread, so the thread-level step sees the
  // status after asAsyncRunIfBackgrounded.
  val status = status
    .toThreadGuiStepStatus(complete = complete, exitCode = exitCode, approvalStatus = approval?.status)
    .asAsyncRunIfBackgrounded(backgrounded)
    .finalizeForThread(threadStatus)
  val inputRequest = approval?.toThreadGuiInputRequest()
  return ThreadGuiChatMessageBlockEvent(
    eventId = eventId,
    agentID = agentId,
    parentEventID = parentEventId,
    block = ThreadGuiTerminalBlock(
      id = id,
      title = title,
      command = command,
      outputRef = outputRef,
      asyncTaskID = asyncTaskId,
      hasAsyncTaskOutput = hasAsyncTaskOutput,
      status = status,
      language = commandLanguage,
      inputRequest = inputRequest,
      url = url,
    ),
  )
}

private fun SessionViewedFiles.toThreadGuiViewFileEvents(
  agentId: String?,
  threadStatus: SessionStatus?,
): List<ThreadGuiChatEvent> {
  // Found files come first with missing=false, then missing files with missing=true. When both
  // lists are empty, a single null row still yields one event with no file.
  val fileRows = buildList {
    files.forEach { add(it to false) }
    missingFiles.forEach { add(it to true) }
  }.ifEmpty { listOf(null to false) }
  // Completion is always passed as true with no exit code, so the status depends only on the
  // record status, its approval and the thread status.
  val status = status
    .toThreadGuiStepStatus(complete = true, exitCode = null, approvalStatus = approval?.status)
    .finalizeForThread(threadStatus)
  // Details and the input request are attached to the first file only
  return fileRows.mapIndexed { index, (file, missing) ->
    val fileEventId = file?.let { "$id:view-file:${it.path}" } ?: id
    val eventId = fileEventId.toThreadGuiChatEventId()
    // Every per-file event hangs under the same parent tool call.
    val parentEventId = parentToolCallId?.toThreadGuiChatEventId()
    ThreadGuiChatMessageBlockEvent(
      eventId = eventId,
      agentID = agentId,
      parentEventID = parentEventId,
      block = ThreadGuiViewFileBlock(
        id = fileEventId,
        file = file?.toThreadGuiFileReference(),
        missingFile = missing,
        status = status,
        details = details.takeIf { index == 0 },
        inputRequest = approval?.takeIf { index == 0 }?.toThreadGuiInputRequest(),
      ),
    )
  }
}
