/*
 * Converts session-log models into thread GUI models. Subagent and async-task states map one to
 * one, while failures, plans and tool calls become GUI failures and chat events. It also scans the
 * projection's transcript to find the latest file-change report that has paths, and to decide
 * whether the latest report may be rolled back. A rollback is offered only when a prompt turn can
 * start, no user message follows the report, and the report's normalized command is both a known
 * rollback name and one of availableCommands.
 */
package com.intellij.air.backend.session.projection

import com.intellij.air.backend.session.log.models.MessageRole
import com.intellij.air.backend.session.log.models.SessionAsyncTaskState
import com.intellij.air.backend.session.log.models.SessionFailureState
import com.intellij.air.backend.session.log.models.SessionMessage
import com.intellij.air.backend.session.log.models.SessionPlan
import com.intellij.air.backend.session.log.models.SessionProjection
import com.intellij.air.backend.session.log.models.SessionStatus
import com.intellij.air.backend.session.log.models.SessionSubagentState
import com.intellij.air.backend.session.log.models.SessionToolCall
import com.intellij.air.backend.session.log.models.SessionTurnFileChanges
import com.intellij.air.shared.session.view.gui.ThreadGuiAgentPlanUpdatedEvent
import com.intellij.air.shared.session.view.gui.ThreadGuiAsyncTaskState
import com.intellij.air.shared.session.view.gui.ThreadGuiChatEvent
import com.intellij.air.shared.session.view.gui.ThreadGuiChatMessageBlockEvent
import com.intellij.air.shared.session.view.gui.ThreadGuiChatPlanFilePathEvent
import com.intellij.air.shared.session.view.gui.ThreadGuiChatPlanUpdatedEvent
import com.intellij.air.shared.session.view.gui.ThreadGuiSessionFailure
import com.intellij.air.shared.session.view.gui.ThreadGuiSessionFailureAction
import com.intellij.air.shared.session.view.gui.ThreadGuiSessionFailureCategory
import com.intellij.air.shared.session.view.gui.ThreadGuiSessionFailureSeverity
import com.intellij.air.shared.session.view.gui.ThreadGuiSubagentState
import com.intellij.air.shared.session.view.gui.ThreadGuiToolBlock
import com.intellij.air.shared.session.view.gui.ThreadGuiToolType
import org.jetbrains.annotations.ApiStatus

/**
 * The when has no else branch, so adding a new state forces this mapping to be updated before it
 * compiles.
 */
@ApiStatus.Internal
fun SessionSubagentState.toThreadGuiSubagentState(): ThreadGuiSubagentState = when (this) {
  SessionSubagentState.Running -> ThreadGuiSubagentState.Running
  SessionSubagentState.Completed -> ThreadGuiSubagentState.Completed
  SessionSubagentState.Failed -> ThreadGuiSubagentState.Failed
  SessionSubagentState.Cancelled -> ThreadGuiSubagentState.Cancelled
  SessionSubagentState.Disconnected -> ThreadGuiSubagentState.Disconnected
}

@ApiStatus.Internal
fun SessionAsyncTaskState.toThreadGuiAsyncTaskState(): ThreadGuiAsyncTaskState = when (this) {
  SessionAsyncTaskState.Running -> ThreadGuiAsyncTaskState.Running
  SessionAsyncTaskState.Paused -> ThreadGuiAsyncTaskState.Paused
  SessionAsyncTaskState.Completed -> ThreadGuiAsyncTaskState.Completed
  SessionAsyncTaskState.Failed -> ThreadGuiAsyncTaskState.Failed
  SessionAsyncTaskState.Stopped -> ThreadGuiAsyncTaskState.Stopped
}

@ApiStatus.Internal
fun SessionProjection.latestReportedTurnFileChangesId(): String? {
  return transcript
    .filterIsInstance<SessionTurnFileChanges>()
    .lastOrNull { it.paths.isNotEmpty() }
    ?.id
}

@ApiStatus.Internal
fun SessionProjection.rollbackEligibleTurnFileChanges(): SessionTurnFileChanges? {
  // Rollback is offered only while a new prompt turn could be started.
  if (!canStartPromptTurn()) {
    return null
  }

  // Only the very last report is considered, even when its paths are empty, unlike
  // latestReportedTurnFileChangesId.
  val reportIndex = transcript.indexOfLast { it is SessionTurnFileChanges }
  if (reportIndex < 0) {
    return null
  }

  // A user message after the latest report means the changes are no longer the last turn's
  if (transcript.drop(reportIndex + 1).any { it is SessionMessage && it.role == MessageRole.User }) {
    return null
  }

  val report = transcript[reportIndex] as SessionTurnFileChanges
  // A report without a rollbackCommand is not eligible. A command such as " /Undo " normalizes to
  // "undo".
  val rollbackCommand = report.rollbackCommand?.normalizedSlashCommandName() ?: return null
  if (rollbackCommand !in ROLLBACK_COMMAND_NAMES) {
    return null
  }

  // The command must also be currently offered, with both names compared after the same
  // normalization.
  return report.takeIf {
    availableCommands.any { command -> command.name.normalizedSlashCommandName() == rollbackCommand }
  }
}

@ApiStatus.Internal
fun String.normalizedSlashCommandName(): String {
  // Trims, drops a single leading slash and lowercases: "  /Rollback" becomes "rollback", while
  // "//x" becomes "/x".
  return trim().removePrefix("/").lowercase()
}

/**
 * Action strings that fromWireValue maps to null are dropped. Category and severity are converted
 * without filtering.
 */
private fun SessionFailureState.toThreadGuiSessionFailure(
  availableActions: List<String>,
): ThreadGuiSessionFailure {
  return ThreadGuiSessionFailure(
    id = id,
    revision = revision,
    category = ThreadGuiSessionFailureCategory.fromWireValue(category),
    title = title,
    details = details,
    availableActions = availableActions.mapNotNull(ThreadGuiSessionFailureAction::fromWireValue),
    severity = ThreadGuiSessionFailureSeverity.fromWireValue(severity),
    reason = reason,
    accountLabel = accountLabel,
    accountEmail = accountEmail,
  )
}

private fun SessionPlan.toThreadGuiChatEvents(
  agentId: String?,
  threadStatus: SessionStatus?,
): List<ThreadGuiChatEvent> {
  // When both markdown and uri are null, the plan becomes a single plan-updated event carrying its
  // items. Otherwise markdown is preferred over uri as the content of a Plan tool block.
  val content = markdown ?: uri ?: return listOf(
    ThreadGuiChatPlanUpdatedEvent(
      id.toThreadGuiChatEventId(),
      ThreadGuiAgentPlanUpdatedEvent(
        items = items.map { it.toThreadGuiStickyPlanItem() },
        complete = complete,
      ),
      agentId,
      null,
    )
  )
  return buildList {
    // If a plan file path is set, its path event is emitted before the block.
    planFilePath?.let { add(ThreadGuiChatPlanFilePathEvent(it, agentId = agentId)) }
    add(
      ThreadGuiChatMessageBlockEvent(
        id = id.toThreadGuiChatEventId(),
        agentId = agentId,
        toolEvent = ThreadGuiToolBlock(
          id = id,
          name = title.orEmpty(),
          status = (null as String?)
            .toThreadGuiStepStatus(complete = complete, exitCode = null, approvalStatus = approval?.status)
            .finalizeForThread(threadStatus),
          content = content,
          type = ThreadGuiToolType.Plan,
          filePath = planFilePath,
          inputRequest = approval?.toThreadGuiInputRequest(),
        ),
      )
    )
  }
}

/**
 * Emits the plan-path event first when planFilePath is non-null, then the message block unless the
 * call is a content-less plan clear, so the list may hold zero, one or two events.
 */
@ApiStatus.Internal
fun SessionToolCall.toThreadGuiChatEvents(
  agentId: String?,
  threadStatus: SessionStatus?,
  outputSubagentId: String? = null,
): List<ThreadGuiChatEvent> {
  return buildList {
    planFilePath?.let { add(ThreadGuiChatPlanFilePathEvent(it, agentId = agentId)) }
    if (!isContentlessPlanClear()) {
      add(
        toThreadGuiChatMessageBlockEvent(
          agentId = agentId,
          threadStatus = threadStatus,
          outputSubagentId = outputSubagentId,
        )
      )
    }
  }
}

/**
 * True only when planFilePath is present but blank and the call has no summary, approval, output
 * text or structured content. Such a call still yields the path event with that blank path, but no
 * block.
 */
private fun SessionToolCall.isContentlessPlanClear(): Boolean {
  return planFilePath?.isBlank() == true &&
    summary.isNullOrBlank() &&
    approval == null &&
    outputText.isBlank() &&
    structuredContent.isEmpty()
}

/**
 * These names are stored in normalized form, because the report's command is normalized before the
 * membership check.
 */
private val ROLLBACK_COMMAND_NAMES: Set<String> = linkedSetOf("undo", "rollback")
