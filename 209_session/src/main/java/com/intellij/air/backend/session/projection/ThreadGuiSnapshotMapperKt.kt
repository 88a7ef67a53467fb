/*
 * Maps one session transcript log entry into zero or more GUI chat events for a thread view. The
 * single extension function branches on the entry's concrete type. Most kinds build one
 * message-block event whose event id and block id come from the entry id. Tool calls, plans and
 * viewed files are handed to other mapping functions, and those may return any number of events.
 * Thread-wide state from the caller feeds per-entry flags and approvals: thread status, working
 * groups, the actionable failure, the follow-up outbox, file paths keyed by tool call id, the
 * rollback and latest report ids, and the resolved turn file changes. Step statuses pass through
 * finalizeForThread(threadStatus). The when is an expression with no else branch, so the compiler
 * requires a branch for every entry subtype, and a new subtype must be mapped here before the code
 * compiles.
 */
package com.intellij.air.backend.session.projection

import com.intellij.air.backend.session.log.models.MessageRole
import com.intellij.air.backend.session.log.models.SessionAsyncTaskLifecycle
import com.intellij.air.backend.session.log.models.SessionAuthenticationPrompt
import com.intellij.air.backend.session.log.models.SessionCommand
import com.intellij.air.backend.session.log.models.SessionContextCompaction
import com.intellij.air.backend.session.log.models.SessionElicitationRequest
import com.intellij.air.backend.session.log.models.SessionFailureState
import com.intellij.air.backend.session.log.models.SessionFileDiff
import com.intellij.air.backend.session.log.models.SessionFollowUpOutbox
import com.intellij.air.backend.session.log.models.SessionMcpRun
import com.intellij.air.backend.session.log.models.SessionMessage
import com.intellij.air.backend.session.log.models.SessionPlan
import com.intellij.air.backend.session.log.models.SessionStatus
import com.intellij.air.backend.session.log.models.SessionSubagentLifecycle
import com.intellij.air.backend.session.log.models.SessionSubagentLifecycleKind
import com.intellij.air.backend.session.log.models.SessionToolCall
import com.intellij.air.backend.session.log.models.SessionTranscriptEntry
import com.intellij.air.backend.session.log.models.SessionTurnFileChanges
import com.intellij.air.backend.session.log.models.SessionTurnStop
import com.intellij.air.backend.session.log.models.SessionViewedFiles
import com.intellij.air.backend.session.log.models.SessionWorkingGroup
import com.intellij.air.shared.session.view.gui.ThreadGuiActionInputRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiAsyncTaskLifecycleBlock
import com.intellij.air.shared.session.view.gui.ThreadGuiAuthenticationRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiAuthenticationRequestBlock
import com.intellij.air.shared.session.view.gui.ThreadGuiChatEvent
import com.intellij.air.shared.session.view.gui.ThreadGuiChatEventId
import com.intellij.air.shared.session.view.gui.ThreadGuiChatFailureEvent
import com.intellij.air.shared.session.view.gui.ThreadGuiChatMessageBlockEvent
import com.intellij.air.shared.session.view.gui.ThreadGuiContextCompactionBlock
import com.intellij.air.shared.session.view.gui.ThreadGuiElicitationAnswer
import com.intellij.air.shared.session.view.gui.ThreadGuiElicitationInputRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiElicitationRequestBlock
import com.intellij.air.shared.session.view.gui.ThreadGuiFileChange
import com.intellij.air.shared.session.view.gui.ThreadGuiFileChangeBlock
import com.intellij.air.shared.session.view.gui.ThreadGuiMcpBlock
import com.intellij.air.shared.session.view.gui.ThreadGuiStepStatus
import com.intellij.air.shared.session.view.gui.ThreadGuiSubagentLifecycleBlock
import com.intellij.air.shared.session.view.gui.ThreadGuiSubagentLifecycleKind
import com.intellij.air.shared.session.view.gui.ThreadGuiTurnFileChangeAvailability
import com.intellij.air.shared.session.view.gui.ThreadGuiTurnFileChangesBlock
import com.intellij.air.shared.session.view.gui.ThreadGuiTurnStopBlock
import org.jetbrains.annotations.ApiStatus

// Turns one transcript entry into its chat events, choosing the mapping by the entry's kind.
@ApiStatus.Internal
fun SessionTranscriptEntry.toThreadGuiChatEvents(
  agentId: String?,
  threadStatus: SessionStatus?,
  workingGroups: Map<String, SessionWorkingGroup>,
  actionableFailure: SessionFailureState?,
  followUpOutbox: SessionFollowUpOutbox?,
  filePathsByToolCallId: Map<String, List<String>>,
  rollbackReportId: String?,
  turnFileChanges: List<ThreadGuiFileChange>,
  latestTurnFileChangesReportId: String?,
  canForkAt: (messageId: String) -> Boolean,
  outputSubagentId: String?,
): List<ThreadGuiChatEvent> = when (this) {
  is SessionMessage -> listOf(
    toThreadGuiChatEvent(
      agentId = agentId,
      workingGroup = workingGroupId?.let { workingGroups[it] },
      unconfirmedAttemptId = followUpOutbox?.unconfirmedAttemptId(id),
      canFork = role == MessageRole.Agent && canForkAt(id),
    ),
  )
  is SessionToolCall -> toThreadGuiChatEvents(agentId, threadStatus, outputSubagentId)
  is SessionCommand -> listOf(toThreadGuiChatMessageBlockEvent(agentId, threadStatus, outputSubagentId))
  is SessionPlan -> toThreadGuiChatEvents(agentId, threadStatus)
  is SessionSubagentLifecycle -> listOf(
    ThreadGuiChatMessageBlockEvent(
      id = ThreadGuiChatEventId(id),
      agentId = agentId,
      block = ThreadGuiSubagentLifecycleBlock(
        blockId = id,
        providerId = subagentId,
        name = name,
        description = description,
        kind = when (kind) {
          // The nested when over the lifecycle kind also has no else branch. A new
          // SessionSubagentLifecycleKind therefore stops compilation until it gets a matching GUI
          // kind here.
          SessionSubagentLifecycleKind.Started -> ThreadGuiSubagentLifecycleKind.Started
          SessionSubagentLifecycleKind.Finished -> ThreadGuiSubagentLifecycleKind.Finished
        },
        state = state.toThreadGuiSubagentState(),
      ),
    ),
  )
  is SessionTurnStop -> listOf(
    ThreadGuiChatMessageBlockEvent(
      id = ThreadGuiChatEventId(id),
      agentId = agentId,
      block = ThreadGuiTurnStopBlock(blockId = id, durationMs = durationMs),
    ),
  )
  is SessionAsyncTaskLifecycle -> listOf(
    ThreadGuiChatMessageBlockEvent(
      id = ThreadGuiChatEventId(id),
      agentId = agentId,
      block = ThreadGuiAsyncTaskLifecycleBlock(
        blockId = id,
        providerId = asyncTaskId,
        name = name,
        taskType = taskType,
        state = state.toThreadGuiAsyncTaskState(),
        summary = summary,
      ),
    ),
  )
  is SessionFileDiff -> listOf(
    ThreadGuiChatMessageBlockEvent(
      id = id.toThreadGuiChatEventId(),
      agentId = agentId,
      actorId = parentToolCallId?.toThreadGuiChatEventId(),
      block = ThreadGuiFileChangeBlock(
        blockId = id,
        change = toThreadGuiFileChange(),
        status = status.toThreadGuiStepStatus(complete = true, exitCode = null, approvalStatus = approval?.status).finalizeForThread(threadStatus),
        actorTitle = title,
        approval = approval?.let { approvalRecord ->
          approvalRecord.toThreadGuiInputRequest(
            filePaths = filePathsByToolCallId[approvalRecord.toolCallId] ?: emptyList(),
          )
        },
      ),
    ),
  )
  is SessionTurnFileChanges -> if (paths.isEmpty()) {
    // A report with no paths yields no event at all, so no empty file-change block appears. The
    // size check below is skipped in this case, so turnFileChanges is not validated when paths is
    // empty.
    emptyList()
  }
  else {
    // The report id serves three roles: it is the event id, it is the blockId, and it is compared
    // against rollbackReportId and latestTurnFileChangesReportId to set the action flags.
    val eventId = id.toThreadGuiChatEventId()
    // The caller must pass exactly one resolved change per report path, in the same order, because
    // paths[index] below pairs them by position. If the counts differ, the check throws
    // IllegalStateException before any event is built. For example, a report with 3 paths and 2
    // changes fails here instead of showing a wrong pairing.
    check(turnFileChanges.size == paths.size) { "Turn file changes must keep the report path count" }
    // Each displayed path is the change's afterPath, else its beforePath, else the report path at
    // the same index. For a deleted file with afterPath null and beforePath "a.kt", the block
    // shows "a.kt". Rollback is allowed only on the report whose id equals rollbackReportId.
    // Dismiss is allowed only on the latest report. Keep-all also needs every change to be
    // AVAILABLE. Because paths is non-empty and the sizes match, all() here never runs over an
    // empty list.
    listOf(
      ThreadGuiChatMessageBlockEvent(
        id = eventId,
        agentId = agentId,
        block = ThreadGuiTurnFileChangesBlock(
          blockId = id,
          paths = turnFileChanges.mapIndexed { index, change ->
            change.afterPath ?: change.beforePath ?: paths[index]
          },
          changes = turnFileChanges,
          complete = complete,
          uncertainty = uncertainty,
          rollbackAllowed = id == rollbackReportId,
          dismissAllowed = id == latestTurnFileChangesReportId,
          keepAllAllowed = id == latestTurnFileChangesReportId &&
                           turnFileChanges.all { it.turnFileChangeAvailability == ThreadGuiTurnFileChangeAvailability.AVAILABLE },
        ),
      ),
    )
  }
  is SessionViewedFiles -> toThreadGuiViewFileEvents(agentId, threadStatus)
  is SessionMcpRun -> listOf(
    ThreadGuiChatMessageBlockEvent(
      id = id.toThreadGuiChatEventId(),
      agentId = agentId,
      actorId = parentToolCallId?.toThreadGuiChatEventId(),
      block = ThreadGuiMcpBlock(
        blockId = id,
        displayName = toolName,
        serverName = url,
        arguments = arguments,
        status = status.toThreadGuiStepStatus(complete = true, exitCode = null, approvalStatus = approval?.status).finalizeForThread(threadStatus),
        details = details,
        cancelRequest = cancelRequestId?.let { ThreadGuiActionInputRequest(requestId = it) },
        dispatchedToolName = dispatchedToolName,
        approval = approval?.let { approvalRecord ->
          approvalRecord.toThreadGuiInputRequest()
        },
      ),
    ),
  )
  is SessionContextCompaction -> listOf(
    ThreadGuiChatMessageBlockEvent(
      id = id.toThreadGuiChatEventId(),
      agentId = agentId,
      block = ThreadGuiContextCompactionBlock(
        blockId = id,
        status = status.toThreadGuiStepStatus(complete = !status.equals("in_progress", ignoreCase = true), exitCode = null, approvalStatus = null).finalizeForThread(threadStatus),
        trigger = trigger,
        preTokens = preTokens,
        postTokens = postTokens,
        durationMs = durationMs,
        error = error,
        summary = title,
      ),
    ),
  )
  is SessionAuthenticationPrompt -> listOf(
    ThreadGuiChatMessageBlockEvent(
      id = id.toThreadGuiChatEventId(),
      agentId = agentId,
      block = ThreadGuiAuthenticationRequestBlock(
        blockId = id,
        title = message?.takeIf(String::isNotBlank) ?: title,
        request = ThreadGuiAuthenticationRequest(
          requestId = id,
          methods = methods.map { method -> toThreadGuiAuthenticationMethod(method) },
          reason = reason,
          accountLabel = accountLabel,
          accountEmail = accountEmail,
        ),
        status = ThreadGuiStepStatus.IN_PROGRESS.finalizeForThread(threadStatus),
      ),
    ),
  )
  is SessionElicitationRequest -> listOf(
    ThreadGuiChatMessageBlockEvent(
      id = id.toThreadGuiChatEventId(),
      agentId = agentId,
      block = ThreadGuiElicitationRequestBlock(
        blockId = id,
        title = title,
        message = message,
        request = ThreadGuiElicitationInputRequest(
          requestId = id,
          providerRequestId = requestId,
          fields = fields.map { field -> toThreadGuiElicitationField(field) },
        ),
        answerSummary = answerSummary,
        answers = answers?.map { answer ->
          ThreadGuiElicitationAnswer(
            fieldId = answer.fieldId,
            label = answer.question,
            values = answer.values,
            display = answer.displayAnswer,
          )
        },
        providerStatus = status,
        terminal = !isPending,
        status = status.toThreadGuiStepStatus(complete = !isPending, exitCode = null, approvalStatus = null).finalizeForThread(threadStatus),
      ),
    ),
  )
  is SessionFailureState -> if (category != "access") {
    // Failures in any category other than "access" become a failure event. Its id has a
    // "session-failure:" prefix, so it differs from an event built from the raw entry id. Actions
    // are offered only when the actionable failure has the same id and the same revision. For
    // example, if the active failure has id f1 and revision 2, an entry f1 at revision 1 gets an
    // empty action list.
    listOf(
      ThreadGuiChatFailureEvent(
        id = "session-failure:$id".toThreadGuiChatEventId(),
        title = title,
        failure = toThreadGuiSessionFailure(
          available = actionableFailure?.takeIf { active -> active.id == id && active.revision == revision }?.actions
                      ?: emptyList(),
        ),
      ),
    )
  }
  else {
    // Failures in the "access" category produce no chat event from this mapping.
    emptyList()
  }
}
