/*
 * Folds tool-related session events into a new SessionProjection: tool calls, terminal commands,
 * approvals, elicitations, plans, file diffs, viewed files, MCP runs, turn file change reports and
 * context compactions. reduce decodes each payload with the codec for its event type. It then
 * either handles the body directly or turns it into a ToolEntryChange that apply routes to one
 * handler per change kind. Handlers find an entry in state.transcript by id, merge incoming fields
 * with the previous entry, write through SessionTranscriptReducer.mutableTranscript and end with
 * withThreadUpdated(at). Output or approvals arriving early are parked in pendingToolOutputs,
 * pendingCommandOutputs or queuedToolApprovals until their entry exists or the current approval
 * resolves.
 */
package com.intellij.air.shared.session.core.reducer

import com.intellij.air.shared.session.core.models.SessionApproval
import com.intellij.air.shared.session.core.models.SessionApprovalCarrier
import com.intellij.air.shared.session.core.models.SessionApprovalStatus
import com.intellij.air.shared.session.core.models.SessionCollaborationControl
import com.intellij.air.shared.session.core.models.SessionCommand
import com.intellij.air.shared.session.core.models.SessionContextCompaction
import com.intellij.air.shared.session.core.models.SessionElicitationRequest
import com.intellij.air.shared.session.core.models.SessionFileDiff
import com.intellij.air.shared.session.core.models.SessionMcpRun
import com.intellij.air.shared.session.core.models.SessionPermissionRequest
import com.intellij.air.shared.session.core.models.SessionPlan
import com.intellij.air.shared.session.core.models.SessionProjection
import com.intellij.air.shared.session.core.models.SessionToolCall
import com.intellij.air.shared.session.core.models.SessionTranscriptEntry
import com.intellij.air.shared.session.core.models.SessionTurnFileChanges
import com.intellij.air.shared.session.core.models.SessionViewedFiles
import com.intellij.air.shared.session.core.models.followedFilePath
import com.intellij.air.shared.session.core.models.followedPlanFilePath
import com.intellij.air.shared.session.core.models.isInFileMode
import com.intellij.air.shared.session.core.models.isPlanInFileMode
import com.intellij.air.shared.session.core.models.latestTurnFileChangesReportId
import com.intellij.air.shared.session.core.reducer.tool.ToolRepresentationSelector
import com.intellij.air.shared.session.core.transcript.PlanEntryIndex
import com.intellij.air.shared.session.core.withThreadUpdated
import com.intellij.air.shared.session.diff.SessionFileOperation
import com.intellij.air.shared.session.events.EventSource
import com.intellij.air.shared.session.events.SessionApprovalDecision
import com.intellij.air.shared.session.events.SessionApprovalRequested
import com.intellij.air.shared.session.events.SessionApprovalResolved
import com.intellij.air.shared.session.events.SessionElicitationRequested
import com.intellij.air.shared.session.events.SessionElicitationResolved
import com.intellij.air.shared.session.events.SessionEvent
import com.intellij.air.shared.session.events.SessionEventBody
import com.intellij.air.shared.session.events.SessionEventType
import com.intellij.air.shared.session.events.SessionFileReference
import com.intellij.air.shared.session.events.SessionInteractionEventCodec
import com.intellij.air.shared.session.events.SessionInteractionLifetime
import com.intellij.air.shared.session.events.SessionOutputRef
import com.intellij.air.shared.session.events.SessionPlanCreated
import com.intellij.air.shared.session.events.SessionPlanEventCodec
import com.intellij.air.shared.session.events.SessionPlanRemoved
import com.intellij.air.shared.session.events.SessionPlanUpdated
import com.intellij.air.shared.session.events.SessionReportedPlan
import com.intellij.air.shared.session.events.SessionToolCallEventCodec
import com.intellij.air.shared.session.events.SessionToolCallLifetime
import com.intellij.air.shared.session.events.SessionToolEntryEventCodec
import com.intellij.air.shared.session.events.SessionTurnFileChangesEventCodec
import com.intellij.air.shared.session.events.SessionTurnFileChangesReported
import com.intellij.air.shared.session.events.SessionTurnFileLineStatsCounted
import com.intellij.air.shared.threads.model.latestSubagentOfAgent

import org.jetbrains.annotations.ApiStatus

/**
 * Holds no state of its own; everything a handler reads or writes travels in the SessionProjection
 * it is given, so the same event applied to the same projection gives the same result.
 */
@ApiStatus.Internal
object SessionToolReducer {
    /**
     * Returns true only for the listed types. Any other type yields false, including
     * DiagnosticsUpdated, McpCallObserved and RuntimeFactDropped, which reduce would still accept
     * and pass through unchanged.
     */
    fun reduces(type: SessionEventType): Boolean =
        when (type) {
            SessionEventType.ToolCallStarted,
            SessionEventType.ToolCallOutput,
            SessionEventType.ToolCallFinished,
            SessionEventType.ApprovalRequested,
            SessionEventType.ApprovalResolved,
            SessionEventType.ElicitationRequested,
            SessionEventType.ElicitationResolved,
            SessionEventType.CommandStarted,
            SessionEventType.CommandOutput,
            SessionEventType.CommandFinished,
            SessionEventType.FilesViewed,
            SessionEventType.McpCallUpdated,
            SessionEventType.PlanCreated,
            SessionEventType.PlanUpdated,
            SessionEventType.PlanRemoved,
            SessionEventType.DiffReady,
            SessionEventType.FileChangeDetected,
            SessionEventType.FileChangeProposed,
            SessionEventType.FileChangeApplied,
            SessionEventType.TurnFileChangesReported,
            SessionEventType.TurnFileLineStatsCounted,
            SessionEventType.ContextCompacted,
            SessionEventType.CheckpointCreated,
            -> true
            else -> false
        }

    /**
     * The branches are tried top to bottom: the four interaction types, then membership in the
     * plan, turn-file-changes, tool-call and tool-entry codec type sets. A type listed in more
     * than one set goes to the first branch that matches. A type matched by no branch throws
     * IllegalStateException through error, so callers are expected to check reduces first.
     */
    fun reduce(state: SessionProjection, event: SessionEvent): SessionProjection {
        // Every branch that handles an event starts from this prepared projection. The
        // pass-through branch further down returns the untouched input state instead.
        val base = SessionTranscriptReducer.withOwnedTranscript(state)
        val payload = event.payload
        return when (event.type) {
            SessionEventType.ApprovalRequested,
            SessionEventType.ApprovalResolved,
            SessionEventType.ElicitationRequested,
            SessionEventType.ElicitationResolved,
            -> when (val body = SessionInteractionEventCodec.decode(event.type, payload)) {
                is SessionApprovalRequested -> withApprovalRequested(base, body, event.timestamp, event.turnId)
                is SessionApprovalResolved -> withApprovalResolved(base, body, event.timestamp, event.turnId)
                is SessionElicitationRequested -> withElicitationRequested(base, body, event.timestamp)
                is SessionElicitationResolved -> withElicitationResolved(base, body, event.source, event.timestamp)
                // A payload that the interaction codec cannot decode is dropped silently, leaving
                // the projection as prepared, rather than failing the whole reduction.
                null -> base
            }
            in SessionPlanEventCodec.TYPES -> when (val body = SessionPlanEventCodec.decode(event.type, payload)) {
                is SessionPlanCreated -> withPlan(base, body.plan, event.timestamp)
                is SessionPlanUpdated -> withPlan(base, body.plan, event.timestamp)
                is SessionPlanRemoved -> withPlanRemoved(base, body.planId, event.timestamp)
                null -> base
            }
            in SessionTurnFileChangesEventCodec.TYPES ->
                when (val body = SessionTurnFileChangesEventCodec.decode(event.type, payload)) {
                    is SessionTurnFileChangesReported -> withTurnFileChanges(base, body, event.turnId, event.timestamp)
                    is SessionTurnFileLineStatsCounted -> withTurnFileLineStats(base, body, event.timestamp)
                    null -> base
                }
            in SessionToolCallEventCodec.TYPES ->
                reduce(base, event, SessionToolCallEventCodec.decode(event.type, payload))
            in SessionToolEntryEventCodec.TYPES -> {
                // The return exits reduce itself, so an undecodable tool entry payload yields the
                // prepared base with no change applied.
                val body = SessionToolEntryEventCodec.decode(event.type, payload) ?: return base
                // Tool entry events never pass a lifetime, so apply uses its default of
                // SessionToolCallLifetime.Turn here.
                apply(base, ToolEntryChanges.change(body, event.timestamp), event.timestamp, event.turnId)
            }
            // These types are accepted and ignored; reduce returns the original state for them,
            // not the prepared base.
            SessionEventType.DiagnosticsUpdated,
            SessionEventType.McpCallObserved,
            SessionEventType.RuntimeFactDropped,
            -> state
            else -> error("Unsupported SessionToolReducer event: ${event.type}")
        }
    }

    /**
     * Entry point for callers that already decoded the tool call body. A null body means nothing
     * to apply and returns the prepared base. Like the tool entry branch above, it always applies
     * the change with the Turn lifetime.
     */
    fun reduce(
        state: SessionProjection,
        event: SessionEvent,
        body: SessionEventBody.Tool.Call?,
    ): SessionProjection {
        val base = SessionTranscriptReducer.withOwnedTranscript(state)
        val call = body ?: return base
        return apply(base, ToolEntryChanges.change(call), event.timestamp, event.turnId)
    }

    /**
     * Public so other reducers can apply a ToolEntryChange with an explicit lifetime, for example
     * Session for calls that outlive a turn. The when is an expression without else, so it must
     * name every kind of change. Only start, finish and diff changes use turnId. Output, command
     * output, command finish and stream output handlers take no lifetime.
     */
    fun apply(
        state: SessionProjection,
        change: ToolEntryChange,
        at: Long,
        turnId: String?,
        lifetime: SessionToolCallLifetime = SessionToolCallLifetime.Turn,
    ): SessionProjection {
        // apply can be called without going through reduce, so it prepares the transcript the same
        // way before dispatching.
        val base = SessionTranscriptReducer.withOwnedTranscript(state)
        return when (change) {
            is ToolCallStartChange -> withToolCallStarted(base, change, turnId, at, lifetime)
            is ToolCallOutputChange -> withToolCallOutput(base, change, at)
            is ToolCallFinishChange -> withToolCallFinished(base, change, turnId, at)
            is CommandStartChange -> withCommandStarted(base, change, at, lifetime)
            is CommandOutputChange -> withCommandOutput(base, change, at)
            is CommandFinishChange -> withCommandFinished(base, change, at)
            is DiffChange -> withDiff(base, change, turnId, at, lifetime)
            is ViewedFilesChange -> withViewedFiles(base, change, at, lifetime)
            is McpRunChange -> withMcpRun(base, change, at, lifetime)
            is StreamOutputsChange -> withStreamOutputs(base, change, at)
            is ContextCompactionChange -> withContextCompaction(base, change, at, lifetime)
        }
    }

    /**
     * Under Turn, completion is sticky: once a call is complete it stays complete whatever status
     * follows. Under Session it is recomputed from the latest status each time. For example,
     * previous = true with a status that isFinishedStatus rejects gives true for Turn but false
     * for Session.
     */
    private fun toolComplete(previous: Boolean, status: String?, lifetime: SessionToolCallLifetime): Boolean =
        when (lifetime) {
            SessionToolCallLifetime.Turn -> previous || SessionTranscriptReducer.isFinishedStatus(status)
            SessionToolCallLifetime.Session -> SessionTranscriptReducer.isFinishedStatus(status)
        }

    /** Prefers the incoming value over the previous one for turn-scoped tool calls. */
    private fun <T> toolField(value: T?, previous: T?, lifetime: SessionToolCallLifetime): T? =
        when (lifetime) {
            SessionToolCallLifetime.Turn -> value ?: previous
            // For session-scoped calls the incoming value wins even when it is null, so an update
            // that omits a field clears it. For example, toolField(null, "ls", Session) is null,
            // while the same call under Turn returns "ls".
            SessionToolCallLifetime.Session -> value
        }

    /**
     * Creates the tool call or merges a start into it. Then it hands over any output buffered
     * before the call existed and tries to fold a plan-kind call into its plan entry. The buffer
     * is read before the update and cleared afterwards, so output that came first is not lost. It
     * is also applied only once.
     */
    private fun withToolCallStarted(
        state: SessionProjection,
        change: ToolCallStartChange,
        turnId: String?,
        at: Long,
        lifetime: SessionToolCallLifetime,
    ): SessionProjection {
        val id = change.toolCallId
        // When this is non-null, the call is treated as a plan review. kind falls back to "plan",
        // the summary and any non-blank plan file path are dropped, and the approval is filled in
        // if the call has none.
        val completedApproval = SessionTranscriptReducer.resolvedPlanApproval(state.transcript, id)
        val pending = state.pendingToolOutputs[id]
        // createIfMissing lets a start that follows an approval placeholder or buffered output
        // still end up as one entry for the id.
        val updated = SessionTranscriptReducer.updateToolCall(state, id, at, createIfMissing = true) { tool ->
            val status = change.attributes.status ?: tool.status
            withToolCallFields(state, tool, change, completedApproval, lifetime).copy(
                turnId = turnId ?: tool.turnId,
                status = status,
                output = toolField(change.output, tool.output, lifetime).orEmpty(),
                rawOutputRefs = pending ?: tool.rawOutputRefs,
                approval = tool.approval ?: completedApproval,
                complete = toolComplete(tool.complete, status, lifetime),
                updatedAt = at,
            )
        }
        // Removing the buffer matters because the update uses pending ?: tool.rawOutputRefs. If
        // the stale buffer were left behind, a second start would overwrite the call's current
        // outputs with it.
        return coalescePlanReview(
            updated.copy(pendingToolOutputs = updated.pendingToolOutputs - id),
            id,
            at,
        ).withThreadUpdated(at)
    }

    /**
     * Copies the start attributes through toolField so the lifetime rule applies to each field. A
     * non-null planApproval overrides several of them. kind becomes "plan" only when no kind is
     * known, summary is always dropped, and planFilePath is dropped when it is non-blank. A null
     * or blank path is kept.
     */
    private fun withToolCallFields(
        state: SessionProjection,
        tool: SessionToolCall,
        change: ToolCallStartChange,
        planApproval: SessionApproval?,
        lifetime: SessionToolCallLifetime,
    ): SessionToolCall {
        val attrs = change.attributes
        return tool.copy(
            title = toolField(attrs.title, tool.title, lifetime),
            kind = toolField(attrs.kind, tool.kind, lifetime) ?: planApproval?.let { "plan" },
            command = toolField(attrs.command, tool.command, lifetime),
            path = toolField(attrs.path, tool.path, lifetime),
            url = toolField(attrs.url, tool.url, lifetime),
            terminalId = toolField(attrs.terminalId, tool.terminalId, lifetime),
            skillName = toolField(attrs.skillName, tool.skillName, lifetime),
            skillPath = toolField(attrs.skillPath, tool.skillPath, lifetime),
            summary = toolField(attrs.summary, tool.summary, lifetime).takeIf { planApproval == null },
            planFilePath = toolField(attrs.planFilePath, tool.planFilePath, lifetime)
                .takeUnless { planApproval != null && !it.isNullOrBlank() },
            parentToolCallId = toolField(change.parentToolCallId, tool.parentToolCallId, lifetime),
            collaborationControl = change.collaborationControl?.let {
                // When the change carries no collaboration control, Turn keeps the previous one
                // and Session clears it through toolField(null, ...).
                collaborationControl(state, it, tool.collaborationControl, lifetime)
            } ?: toolField(null, tool.collaborationControl, lifetime),
        )
    }

    /**
     * Merges a collaboration control field by field with toolField. It then resolves which
     * subagent the target refers to. Fields of the incoming control that are not listed in the
     * copy come from the incoming control unchanged.
     */
    private fun collaborationControl(
        state: SessionProjection,
        control: SessionCollaborationControl,
        previous: SessionCollaborationControl?,
        lifetime: SessionToolCallLifetime,
    ): SessionCollaborationControl {
        val target = toolField(control.target, previous?.target, lifetime)
        // The previously resolved subagent is reused only while the target stays the same. If the
        // target changes, for example from agent "A" to "B", the latest subagent of "B" among
        // state.subagents is looked up instead. Its name then fills targetName when none was
        // supplied.
        val targetSubagentId = previous?.targetSubagentId?.takeIf { previous.target == target }
            ?: target?.let { latestSubagentOfAgent(state.subagents.keys, it) }
        return control.copy(
            summary = toolField(control.summary, previous?.summary, lifetime),
            details = toolField(control.details, previous?.details, lifetime),
            delivery = toolField(control.delivery, previous?.delivery, lifetime),
            targetName = toolField(control.targetName, previous?.targetName, lifetime)
                ?: targetSubagentId?.let { state.subagents[it]?.name },
            subagentCount = toolField(control.subagentCount, previous?.subagentCount, lifetime),
            sessionCount = toolField(control.sessionCount, previous?.sessionCount, lifetime),
            taskId = toolField(control.taskId, previous?.taskId, lifetime),
            target = target,
            targetSubagentId = targetSubagentId,
        )
    }

    /**
     * Folds a plan-kind tool call into the SessionPlan entry it reviews, then deletes the tool
     * call from the transcript. It can be triggered from either side: by a change to the tool call
     * or by a change to the plan. When no plan-related entry exists for changedId, no coalescible
     * tool is found, or no matching plan is found, the state comes back unchanged.
     */
    private fun coalescePlanReview(state: SessionProjection, changedId: String, at: Long): SessionProjection {
        val changedIndex = SessionTranscriptReducer.indexOfEntry(
            state.transcript,
            changedId,
            PlanEntryIndex.Companion::changedIndex,
        )
        if (changedIndex < 0) return state
        // When the changed entry is a plan already bound to a tool call, only that tool call may
        // merge into it. Otherwise any plan-kind tool call qualifies, newest first.
        val reviewId = (state.transcript[changedIndex] as? SessionPlan)?.toolCallId
        // The indexes run from the end of the transcript backwards, so both this search and
        // planReviewIndex prefer the most recent entries.
        val planIndexes = SessionTranscriptReducer.planEntryIndexesLastToFirst(state.transcript)
        val toolIndex = planIndexes.firstOrNull { index ->
            val tool = state.transcript[index] as? SessionToolCall ?: return@firstOrNull false
            if (reviewId != null && tool.id != reviewId) return@firstOrNull false
            tool.canCoalesceWithPlan()
        } ?: return state
        val tool = state.transcript[toolIndex] as SessionToolCall
        // The plan must be located before anything is written. If none matches, the tool call
        // stays as its own entry.
        val planIndex = planReviewIndex(state, tool, planIndexes) ?: return state
        val plan = state.transcript[planIndex] as SessionPlan
        // The tool's title, plan file path and approval take precedence over the plan's.
        // Completion is combined with OR, so a plan never goes back to incomplete through a merge.
        val merged = plan.copy(
            title = tool.title ?: plan.title,
            planFilePath = tool.planFilePath ?: plan.planFilePath,
            toolCallId = tool.id,
            complete = plan.complete || tool.complete,
            approval = tool.approval ?: plan.approval,
            updatedAt = at,
        )
        // The plan is written before the tool call is removed. removeAt shifts every later index
        // down by one, and writing first keeps planIndex pointing at the plan wherever the tool
        // sits relative to it.
        val transcript = SessionTranscriptReducer.mutableTranscript(state)
        transcript[planIndex] = merged
        transcript.removeAt(toolIndex)
        // Only an approved and completed review is recorded in specializedToolCallIds.
        // withToolCallFinished ignores ids in that set, so a late finish for a merged call cannot
        // recreate it as a separate tool call.
        return state.copy(
            specializedToolCallIds = if (tool.isApprovedAndCompleted()) {
                AppendOnlyIdSet.from(state.specializedToolCallIds) + tool.id
            } else {
                state.specializedToolCallIds
            },
        )
    }

    /**
     * Finds the plan a review tool call belongs to, trying three matches in order. First, a plan
     * already bound to this tool. Second, for an id such as "plan-review:p1", the plan whose id is
     * "p1". Third, a plan whose markdown equals the tool's non-blank summary, or, when there is no
     * summary, a file-mode plan following the same file. Plans bound to a different tool call are
     * never chosen.
     */
    private fun planReviewIndex(
        state: SessionProjection,
        tool: SessionToolCall,
        planEntries: List<Int>,
    ): Int? {
        val markdown = tool.summary?.takeIf { it.isNotBlank() }
        // The followed plan file is only a fallback. When the tool carries markdown, file paths
        // play no part in the match.
        val planFile = tool.followedPlanFilePath.takeIf { markdown == null }
        val legacyId = tool.id.takeIf { it.startsWith("plan-review:") }?.removePrefix("plan-review:")

        // planEntries runs last to first, so the first match is the latest plan.
        fun lastPlan(matches: (SessionPlan) -> Boolean): Int? =
            planEntries.firstOrNull { index ->
                val entry = state.transcript[index]
                // A plan with no tool call yet is open to any review. A bound plan only accepts
                // its own tool.
                entry is SessionPlan &&
                    (entry.toolCallId == null || entry.toolCallId == tool.id) &&
                    matches(entry)
            }

        return lastPlan { plan -> plan.toolCallId == tool.id }
            ?: legacyId?.let { id -> lastPlan { plan -> plan.id == id } }
            ?: lastPlan { plan ->
                if (markdown != null) {
                    plan.hasMarkdown(markdown)
                } else {
                    plan.isInFileMode() && plan.followedFilePath == planFile
                }
            }
    }

    /**
     * The stored markdownLength is compared first, so plans whose length differs are rejected
     * before the full string comparison.
     */
    private fun SessionPlan.hasMarkdown(markdown: String): Boolean =
        markdownLength == markdown.length && this.markdown == markdown

    /**
     * The kind must be "plan", ignoring case. An approved and completed call merges when its plan
     * file path is null or non-blank, since a null path makes the safe-call compare to null, which
     * is not true. Any other call merges only while it is still incomplete and its approval is
     * absent or still Requested. For example, a completed but rejected review never merges.
     */
    private fun SessionToolCall.canCoalesceWithPlan(): Boolean {
        if (!kind.equals("plan", ignoreCase = true)) return false
        if (isApprovedAndCompleted()) return planFilePath?.isBlank() != true
        return !complete && (approval == null || approval?.status == SessionApprovalStatus.Requested)
    }

    /**
     * All three must hold: marked complete, a status equal to "completed" ignoring case, and an
     * approved approval.
     */
    private fun SessionToolCall.isApprovedAndCompleted(): Boolean =
        complete &&
            status.equals("completed", ignoreCase = true) &&
            approval?.status == SessionApprovalStatus.Approved

    /**
     * Output can arrive before the tool call exists. In that case the output is folded into
     * pendingToolOutputs under the call id, and the transcript is left alone. The next start or
     * finish for that id moves the buffered refs onto the call. Once the call exists, the output
     * is applied directly to its rawOutputRefs.
     */
    private fun withToolCallOutput(state: SessionProjection, change: ToolCallOutputChange, at: Long): SessionProjection {
        val id = change.toolCallId
        val existingIndex = SessionTranscriptReducer.indexOfEntry(state.transcript, id) { it is SessionToolCall }
        if (existingIndex < 0) {
            val outputRefs = change.output.applyTo(state.pendingToolOutputs[id].orEmpty())
            return state
                .copy(pendingToolOutputs = state.pendingToolOutputs + (id to outputRefs))
                .withThreadUpdated(at)
        }
        return SessionTranscriptReducer.updateToolCall(state, id, at, createIfMissing = false) { tool ->
            tool.copy(rawOutputRefs = change.output.applyTo(tool.rawOutputRefs), updatedAt = at)
        }.withThreadUpdated(at)
    }

    private fun withToolCallFinished(
        state: SessionProjection,
        change: ToolCallFinishChange,
        turnId: String?,
        at: Long,
    ): SessionProjection {
        val id = change.toolCallId
        // toolEntryIndex may return -1. getOrNull turns that into null, so a missing entry is not
        // mistaken for an entry of another kind.
        val entry = state.transcript.getOrNull(SessionTranscriptReducer.toolEntryIndex(state.transcript, id))
        // A finish is ignored when its call was already merged into a plan as an approved review,
        // or when the id belongs to an entry that is not a tool call, such as another kind of tool
        // entry.
        if (id in state.specializedToolCallIds || (entry != null && entry !is SessionToolCall)) {
            return state
        }
        // Unlike start, finish merges with plain ?: fallbacks and no lifetime. It always marks the
        // call complete, and it defaults the status to "completed" when neither the change nor the
        // entry has one.
        val completedApproval = SessionTranscriptReducer.resolvedPlanApproval(state.transcript, id)
        val pending = state.pendingToolOutputs[id]
        val updated = SessionTranscriptReducer.updateToolCall(state, id, at, createIfMissing = true) { tool ->
            tool.copy(
                status = change.status ?: tool.status ?: "completed",
                kind = tool.kind ?: completedApproval?.let { "plan" },
                turnId = turnId ?: tool.turnId,
                parentToolCallId = change.parentToolCallId ?: tool.parentToolCallId,
                exitCode = change.exitCode ?: tool.exitCode,
                summary = (change.summary ?: tool.summary).takeIf { completedApproval == null },
                planFilePath = tool.planFilePath
                    .takeUnless { completedApproval != null && !it.isNullOrBlank() },
                rawOutputRefs = pending ?: tool.rawOutputRefs,
                complete = true,
                approval = tool.approval ?: completedApproval,
                updatedAt = at,
            )
        }
        return coalescePlanReview(
            updated.copy(pendingToolOutputs = updated.pendingToolOutputs - id),
            id,
            at,
        ).withThreadUpdated(at)
    }

    /**
     * Builds a Requested approval from the event. A blank plan snapshot is stored as null. An
     * approval with no tool call id is not tied to any transcript tool entry and is handled as an
     * independent permission request.
     */
    private fun withApprovalRequested(
        state: SessionProjection,
        body: SessionApprovalRequested,
        at: Long,
        turnId: String?,
    ): SessionProjection {
        val subject = body.subject
        val approval = SessionApproval(
            toolCallId = subject.toolCallId,
            approvalId = subject.approvalId,
            title = subject.title,
            description = subject.description,
            options = body.options,
            status = SessionApprovalStatus.Requested,
            toolInput = subject.toolInput,
            intention = subject.intention,
            planSnapshot = body.planSnapshot?.takeIf { it.isNotBlank() },
            context = subject.context,
        )
        val id = subject.toolCallId
            ?: return withIndependentApproval(state, approval, at, turnId, requested = true)
        return withToolApprovalRequested(state, id, approval, at)
    }

    /**
     * Attaches a requested approval to the transcript entry that carries approvals for the tool
     * call. With no carrier, a placeholder tool call takes the place of the tool entry with that
     * id, or is appended. A carrier still waiting on an earlier Requested approval keeps it, and
     * the new one joins the queue. Otherwise the carrier's approval is replaced.
     */
    private fun withToolApprovalRequested(
        state: SessionProjection,
        id: String,
        approval: SessionApproval,
        at: Long,
    ): SessionProjection {
        val index = approvalCarrierIndex(state, id)
        val transcript = SessionTranscriptReducer.mutableTranscript(state)
        when (val existing = transcript.getOrNull(index) as? SessionApprovalCarrier) {
            null -> {
                val existingIndex = SessionTranscriptReducer.toolEntryIndex(state.transcript, id)
                val placeholder = approvalPlaceholder(id, approval, state.transcript.getOrNull(existingIndex), at)
                if (existingIndex >= 0) {
                    transcript[existingIndex] = placeholder
                } else {
                    transcript.add(placeholder)
                }
            }
            is SessionToolCall -> {
                // Queueing instead of replacing keeps the pending prompt visible. The queued
                // approval is promoted when withApprovalResolved resolves the current one.
                if (existing.approval?.status == SessionApprovalStatus.Requested) {
                    return state
                        .copy(queuedToolApprovals = state.queuedToolApprovals.enqueueApproval(id, approval))
                        .withThreadUpdated(at)
                }
                transcript[index] = existing.copy(approval = approval, updatedAt = at)
            }
            else -> {
                if (existing.approval?.status == SessionApprovalStatus.Requested) {
                    return state
                        .copy(queuedToolApprovals = state.queuedToolApprovals.enqueueApproval(id, approval))
                        .withThreadUpdated(at)
                }
                transcript[index] = existing.withApproval(approval, at)
            }
        }
        // The transcript was updated in place above. The copy gives the caller a new projection
        // value to return.
        return state.copy().withThreadUpdated(at)
    }

    /**
     * Builds a bare tool call holding only the id, the approval and the time. Any fields of the
     * entry it replaces are discarded. The exception is a replaced context compaction whose
     * uppercased status, for example "completed" becoming "COMPLETED", is in FINAL_STATUS_NAMES.
     * That status is kept in uppercase, and the placeholder starts complete.
     */
    private fun approvalPlaceholder(
        id: String,
        approval: SessionApproval,
        replaced: SessionTranscriptEntry?,
        at: Long,
    ): SessionToolCall {
        val finalStatus = (replaced as? SessionContextCompaction)
            ?.status
            ?.uppercase()
            ?.takeIf { it in ToolRepresentationSelector.FINAL_STATUS_NAMES }
        return SessionToolCall(
            id = id,
            status = finalStatus,
            complete = finalStatus != null,
            approval = approval,
            updatedAt = at,
        )
    }

    /**
     * Appends to the end of the tool call's queue, giving first-in, first-out order together with
     * the head taken on resolution. The same approval can be queued twice, since nothing checks
     * for duplicates.
     */
    private fun Map<String, List<SessionApproval>>.enqueueApproval(
        toolCallId: String,
        approval: SessionApproval,
    ): Map<String, List<SessionApproval>> {
        val queue = this[toolCallId].orEmpty()
        return this + (toolCallId to queue + approval)
    }

    /**
     * Resolves an approval tied to a tool call. A resolution naming an approval id other than the
     * carrier's current one targets a queued approval: that approval is removed from the queue, or
     * the event is ignored if it is not queued. Otherwise the carrier gets the resolved approval,
     * or the next queued one is promoted. For example, with A shown and [B, C] queued, resolving A
     * shows B and leaves [C].
     */
    private fun withApprovalResolved(
        state: SessionProjection,
        body: SessionApprovalResolved,
        at: Long,
        turnId: String?,
    ): SessionProjection {
        val subject = body.subject
        val toolCallId = subject.toolCallId
            ?: return withIndependentApprovalResolved(state, body, at, turnId)
        val id = toolCallId
        val carrierIndex = approvalCarrierIndex(state, id)
        val carrier = state.transcript.getOrNull(carrierIndex) as? SessionApprovalCarrier
        val previous = carrier?.approval
        // A resolution without an approval id always counts as resolving the carrier's current
        // approval.
        val resolvedApprovalId = subject.approvalId
        val queue = state.queuedToolApprovals[id].orEmpty()
        if (
            resolvedApprovalId != null &&
            previous?.approvalId != resolvedApprovalId
        ) {
            val queueIndex = queue.indexOfFirst { it.approvalId == resolvedApprovalId }
            if (queueIndex < 0) return state
            val updated = queue.toMutableList().apply { removeAt(queueIndex) }
            return state
                .copy(queuedToolApprovals = state.queuedToolApprovals.withQueue(id, updated))
                .withThreadUpdated(at)
        }
        val approval = resolvedApproval(body, previous)
        val next = queue.firstOrNull()
        // With no carrier, the resolved approval goes into a placeholder tool call. The queue is
        // left as it was.
        val updatedState = if (carrier == null) {
            val transcript = SessionTranscriptReducer.mutableTranscript(state)
            val existingIndex = SessionTranscriptReducer.toolEntryIndex(state.transcript, id)
            val placeholder = approvalPlaceholder(id, approval, state.transcript.getOrNull(existingIndex), at)
            if (existingIndex >= 0) {
                transcript[existingIndex] = placeholder
            } else {
                transcript.add(placeholder)
            }
            state.copy()
        } else {
            val transcript = SessionTranscriptReducer.mutableTranscript(state)
            // When a queued approval is promoted, the carrier shows it in place of the resolved
            // one. The resolved outcome is then not stored on the carrier. The plan snapshot from
            // the event is applied first, in both cases.
            val updatedCarrier = carrier
                .withPlanSnapshot(body.planSnapshot?.takeIf { it.isNotBlank() })
                .withApproval(next ?: approval, at)
            transcript[carrierIndex] = updatedCarrier
            state.copy(
                queuedToolApprovals = state.queuedToolApprovals.withQueue(
                    id,
                    if (next == null) emptyList() else queue.drop(1),
                ),
            )
        }
        return updatedState.withThreadUpdated(at)
    }

    /**
     * Looks up the permission request whose id equals the approval id, so its earlier details can
     * be carried into the resolution before the entry is rewritten.
     */
    private fun withIndependentApprovalResolved(
        state: SessionProjection,
        body: SessionApprovalResolved,
        at: Long,
        turnId: String?,
    ): SessionProjection {
        val subject = body.subject
        val previous = state.transcript
            .filterIsInstance<SessionPermissionRequest>()
            .firstOrNull { it.id == subject.approvalId }
            ?.approval
        return withIndependentApproval(
            state = state,
            approval = resolvedApproval(body, previous),
            at = at,
            turnId = turnId,
            requested = false,
        )
    }

    /**
     * For the descriptive fields (title, description, tool input, intention, context), the
     * previously requested approval wins and the event only fills gaps. Options and the plan
     * snapshot come only from the previous approval. The reason always comes from the event, so a
     * null reason clears an earlier one. A missing decision counts as Approved.
     */
    private fun resolvedApproval(
        body: SessionApprovalResolved,
        previous: SessionApproval?,
    ): SessionApproval {
        val subject = body.subject
        return SessionApproval(
            toolCallId = subject.toolCallId,
            approvalId = subject.approvalId ?: previous?.approvalId,
            title = previous?.title ?: subject.title,
            description = previous?.description ?: subject.description,
            options = previous?.options.orEmpty(),
            selectedOptionId = body.selectedOptionId ?: previous?.selectedOptionId,
            status = body.decision.toApprovalStatus() ?: SessionApprovalStatus.Approved,
            reason = body.reason,
            toolInput = previous?.toolInput ?: subject.toolInput,
            intention = previous?.intention ?: subject.intention,
            planSnapshot = previous?.planSnapshot,
            context = previous?.context ?: subject.context,
        )
    }

    /**
     * Cancelled and Expired both map to Expired. A null decision maps to null, which
     * resolvedApproval then treats as Approved.
     */
    private fun SessionApprovalDecision?.toApprovalStatus(): SessionApprovalStatus? =
        when (this) {
            SessionApprovalDecision.Approved -> SessionApprovalStatus.Approved
            SessionApprovalDecision.Rejected -> SessionApprovalStatus.Rejected
            SessionApprovalDecision.Expired,
            SessionApprovalDecision.Cancelled,
            -> SessionApprovalStatus.Expired
            SessionApprovalDecision.Requested -> SessionApprovalStatus.Requested
            SessionApprovalDecision.Selected -> SessionApprovalStatus.Selected
            null -> null
        }

    /**
     * Upserts a permission request keyed by approval id. An approval with no id or title cannot be
     * shown, so it only moves the orphanPendingApprovals counter: up by one on request, down by
     * one on resolution, and never below zero. For example, an orphan resolution with the counter
     * at 0 leaves it at 0.
     */
    private fun withIndependentApproval(
        state: SessionProjection,
        approval: SessionApproval,
        at: Long,
        turnId: String?,
        requested: Boolean,
    ): SessionProjection {
        val id = approval.approvalId
        if (id == null || approval.title == null) {
            val pendingApprovals = if (requested) {
                state.orphanPendingApprovals + 1
            } else {
                (state.orphanPendingApprovals - 1).coerceAtLeast(0)
            }
            return state.copy(orphanPendingApprovals = pendingApprovals).withThreadUpdated(at)
        }
        val index = SessionTranscriptReducer.indexOfEntry(state.transcript, id) { it is SessionPermissionRequest }
        val transcript = SessionTranscriptReducer.mutableTranscript(state)
        val existing = transcript.getOrNull(index) as? SessionPermissionRequest
        val request = SessionPermissionRequest(
            id = id,
            approval = approval,
            turnId = if (existing == null) turnId else existing.turnId,
            updatedAt = at,
        )
        if (index < 0) transcript += request else transcript[index] = request
        return state.copy().withThreadUpdated(at)
    }

    /**
     * Applies a snapshot only to carriers whose plan lives in a file. A file-mode plan gets it as
     * its markdown, and a tool call whose plan is in file mode gets it as its summary. A null
     * snapshot or any other carrier leaves the carrier unchanged.
     */
    private fun SessionApprovalCarrier.withPlanSnapshot(planSnapshot: String?): SessionApprovalCarrier =
        if (planSnapshot == null) {
            this
        } else if (this is SessionPlan && isInFileMode()) {
            copy(markdown = planSnapshot)
        } else {
            if (this is SessionToolCall && isPlanInFileMode()) {
                copy(summary = planSnapshot)
            } else {
                this
            }
        }

    /**
     * Removing the key when the queue is empty means queuedToolApprovals never holds empty lists,
     * so a key's presence means there is at least one queued approval.
     */
    private fun Map<String, List<SessionApproval>>.withQueue(
        toolCallId: String,
        queue: List<SessionApproval>,
    ): Map<String, List<SessionApproval>> =
        if (queue.isEmpty()) this - toolCallId else this + (toolCallId to queue)

    /**
     * Upserts an elicitation matched by requestId, not by id. The event's values win, then the
     * existing entry's, then defaults; the title falls back to the message and finally the request
     * id. A request without a status resets the entry to "pending", even when it had been
     * resolved. The working group is taken from the open turn only when the entry is first
     * created.
     */
    private fun withElicitationRequested(
        state: SessionProjection,
        body: SessionElicitationRequested,
        at: Long,
    ): SessionProjection {
        val requestId = body.requestId
        val index = state.transcript.indexOfFirst { it is SessionElicitationRequest && it.requestId == requestId }
        val existing = state.transcript.getOrNull(index) as? SessionElicitationRequest
        val elicitationId = body.id ?: existing?.id ?: requestId
        val title = body.title ?: existing?.title ?: body.message ?: requestId
        val entry = SessionElicitationRequest(
            id = elicitationId,
            requestId = requestId,
            title = title,
            message = body.message ?: existing?.message,
            fields = body.fields ?: existing?.fields.orEmpty(),
            status = body.status ?: "pending",
            answerSummary = body.answerSummary ?: existing?.answerSummary,
            answers = body.answers ?: existing?.answers,
            updatedAt = at,
            lifetime = body.lifetime ?: existing?.lifetime ?: SessionInteractionLifetime.Work,
            workingGroupId = if (existing != null) {
                existing.workingGroupId
            } else {
                state.openTurn?.activeWorkingGroupId
            },
        )
        val transcript = SessionTranscriptReducer.mutableTranscript(state)
        if (index >= 0) transcript[index] = entry else transcript += entry
        return state.copy().withThreadUpdated(at)
    }

    /**
     * Resolves an elicitation by requestId. Unknown requests are ignored, and so are requests that
     * are no longer pending. A missing status counts as "accepted". Only an ordinary resolution is
     * passed on to SessionMessageReducer.withElicitationAnswered, with the entry's transcript
     * index. A user response that revives an expired request is only written into the transcript.
     */
    private fun withElicitationResolved(
        state: SessionProjection,
        body: SessionElicitationResolved,
        source: EventSource,
        at: Long,
    ): SessionProjection {
        val requestId = body.requestId
        val index = state.transcript.indexOfFirst { it is SessionElicitationRequest && it.requestId == requestId }
        val existing = state.transcript.getOrNull(index) as? SessionElicitationRequest ?: return state
        // Only a genuine user response may replace a synthetic expiry.
        val restoresContinuousResponse = existing.status == "expired" && source == EventSource.User
        if (!existing.isPending && !restoresContinuousResponse) return state
        val resolution = SessionElicitationRequest(
            id = existing.id,
            requestId = requestId,
            title = existing.title,
            message = existing.message,
            fields = existing.fields,
            status = body.status ?: "accepted",
            answerSummary = body.answerSummary ?: existing.answerSummary,
            answers = body.answers ?: existing.answers,
            updatedAt = at,
            lifetime = existing.lifetime,
            workingGroupId = existing.workingGroupId,
        )
        SessionTranscriptReducer.mutableTranscript(state)[index] = resolution
        val updatedState = if (restoresContinuousResponse) {
            state.copy()
        } else {
            SessionMessageReducer.withElicitationAnswered(state.copy(), resolution, index)
        }
        return updatedState.withThreadUpdated(at)
    }

    /**
     * Shared path for command start and finish, keyed by terminal id. It reads output buffered
     * before the command existed and creates or updates the command. The update lambda receives
     * that buffer, or null when there is none. It then clears the buffer and binds any async task
     * to the command through toolCallId, falling back to the terminal id.
     */
    private fun withCommandMaterialized(
        state: SessionProjection,
        id: String,
        toolCallId: String?,
        at: Long,
        update: SessionCommand.(List<SessionOutputRef>?) -> SessionCommand,
    ): SessionProjection {
        val pending = state.pendingCommandOutputs[id]
        val updated = SessionTranscriptReducer.updateCommand(state, id, toolCallId, at, createIfMissing = true) { command ->
            command.update(pending)
        }
        val materialized = updated.copy(pendingCommandOutputs = updated.pendingCommandOutputs - id)
        return SessionAsyncTaskReducer.withBoundAsyncTaskCommand(materialized, toolCallId ?: id, at).withThreadUpdated(at)
    }

    /**
     * When lifetime.outlivesTurn, backgrounded follows the latest start. Otherwise it is sticky
     * and stays true once set. Status keeps the previous value when absent for every lifetime.
     * Completion follows toolComplete using the new or previous status.
     */
    private fun withCommandStarted(
        state: SessionProjection,
        change: CommandStartChange,
        at: Long,
        lifetime: SessionToolCallLifetime,
    ): SessionProjection =
        withCommandMaterialized(state, change.terminalId, change.toolCallId, at) { pending ->
            copy(
                title = toolField(change.title, title, lifetime),
                command = toolField(change.command, command, lifetime),
                commandLanguage = toolField(change.commandLanguage, commandLanguage, lifetime),
                status = change.status ?: status,
                parentToolCallId = toolField(change.parentToolCallId, parentToolCallId, lifetime),
                url = toolField(change.url, url, lifetime),
                outputRefs = pending ?: outputRefs,
                backgrounded = if (lifetime.outlivesTurn) {
                    change.backgrounded
                } else {
                    backgrounded || change.backgrounded
                },
                complete = toolComplete(complete, change.status ?: status, lifetime),
                updatedAt = at,
            )
        }

    /**
     * Mirrors withToolCallOutput for commands. Output for a terminal id with no command entry is
     * buffered in pendingCommandOutputs until the command starts or finishes. Otherwise it is
     * applied to the command's outputRefs, and the parent tool call id is updated when the change
     * carries one.
     */
    private fun withCommandOutput(state: SessionProjection, change: CommandOutputChange, at: Long): SessionProjection {
        val index = SessionTranscriptReducer.indexOfEntry(state.transcript, change.terminalId) { it is SessionCommand }
        if (index < 0) {
            val outputRefs = change.output.applyTo(state.pendingCommandOutputs[change.terminalId].orEmpty())
            return state
                .copy(
                    pendingCommandOutputs = state.pendingCommandOutputs + (change.terminalId to outputRefs),
                )
                .withThreadUpdated(at)
        }
        return SessionTranscriptReducer.updateCommand(
            state,
            change.terminalId,
            change.toolCallId,
            at,
            createIfMissing = false,
        ) { command ->
            command.copy(
                outputRefs = change.output.applyTo(command.outputRefs),
                parentToolCallId = change.parentToolCallId ?: command.parentToolCallId,
                updatedAt = at,
            )
        }.withThreadUpdated(at)
    }

    /**
     * Finishing always marks the command complete and keeps backgrounded sticky. It falls back to
     * the previous status, then to "completed". Buffered output wins over the command's current
     * refs.
     */
    private fun withCommandFinished(state: SessionProjection, change: CommandFinishChange, at: Long): SessionProjection =
        withCommandMaterialized(state, change.terminalId, change.toolCallId, at) { pending ->
            copy(
                status = change.status ?: status ?: "completed",
                commandLanguage = change.commandLanguage ?: commandLanguage,
                exitCode = change.exitCode ?: exitCode,
                parentToolCallId = change.parentToolCallId ?: parentToolCallId,
                outputRefs = pending ?: outputRefs,
                backgrounded = backgrounded || change.backgrounded,
                complete = true,
                updatedAt = at,
            )
        }

    /**
     * Upserts a viewed-files entry. It is flagged as async task output when every viewed or
     * missing path has the same file name as some async task's output file. For example,
     * "C:\\w\\log.txt" matches a task writing "/tmp/out/log.txt", since only names are compared.
     * An empty path list is never flagged. Under a turn lifetime the flag stays true once set.
     */
    private fun withViewedFiles(
        state: SessionProjection,
        change: ViewedFilesChange,
        at: Long,
        lifetime: SessionToolCallLifetime,
    ): SessionProjection {
        val index = SessionTranscriptReducer.transcriptEntryIndex(state, change.id, change.toolCallId)
        val previous = state.transcript.getOrNull(index) as? SessionViewedFiles
        val base = previous ?: SessionViewedFiles(change.id)
        val references = viewedFileReferences(base, change, lifetime)
        val asyncOutputFileNames = state.asyncTasks.values
            .mapNotNullTo(HashSet()) { task -> task.outputFilePath?.fileName() }
        val paths = references.files + references.missingFiles
        val allAsyncOutputs = paths.isNotEmpty() && paths.all { file -> file.path.fileName() in asyncOutputFileNames }
        val isOutput = if (lifetime.outlivesTurn) {
            allAsyncOutputs
        } else {
            previous?.isAsyncTaskOutput == true || allAsyncOutputs
        }
        val entry = references.copy(
            parentToolCallId = toolField(change.parentToolCallId, previous?.parentToolCallId, lifetime),
            details = toolField(change.details, previous?.details, lifetime),
            isAsyncTaskOutput = isOutput,
            status = change.status ?: previous?.status,
            updatedAt = at,
        )
        // The transcript key uses the tool call id when present, so the entry is stored under the
        // same key that transcriptEntryIndex searched for.
        return SessionTranscriptReducer.upsertTranscriptEntry(state, index, entry, change.toolCallId ?: change.id)
            .withThreadUpdated(at)
    }

    /**
     * When lifetime.outlivesTurn, the change's lists replace the old ones entirely. Otherwise the
     * lists are merged by path and reconciled so that a path is never both found and missing. For
     * example, files [a] and missing [b] with a change of files [b] and missing [a, b] give files
     * [b] and missing [a], because b is reported found in the same change.
     */
    private fun viewedFileReferences(
        base: SessionViewedFiles,
        change: ViewedFilesChange,
        lifetime: SessionToolCallLifetime,
    ): SessionViewedFiles {
        if (lifetime.outlivesTurn) {
            return base.copy(
                files = change.files.orEmpty(),
                missingFiles = change.missingFiles.orEmpty(),
            )
        }
        val discoveredPaths = change.files.orEmpty().mapTo(hashSetOf()) { it.path }
        val missingPaths = change.missingFiles.orEmpty().mapTo(hashSetOf()) { it.path }.apply {
            removeAll(discoveredPaths)
        }
        return base.copy(
            files = mergeFileReferences(base.files, change.files)
                .filterNot { reference -> reference.path in missingPaths },
            missingFiles = mergeFileReferences(base.missingFiles, change.missingFiles)
                .filterNot { reference -> reference.path in discoveredPaths },
        )
    }

    /**
     * Strips both forward-slash and backslash directory parts, so paths from either separator
     * style compare by bare name.
     */
    private fun String.fileName(): String =
        substringAfterLast('/').substringAfterLast('\\')

    /**
     * Keeps the order in which paths first appeared, while a later reference for the same path
     * replaces the earlier one in its original position. A null update list leaves the existing
     * list as it is.
     */
    private fun mergeFileReferences(
        existing: List<SessionFileReference>,
        updates: List<SessionFileReference>?,
    ): List<SessionFileReference> {
        if (updates == null) return existing
        return LinkedHashMap<String, SessionFileReference>().apply {
            existing.forEach { put(it.path, it) }
            updates.forEach { put(it.path, it) }
        }.values.toList()
    }

    /**
     * Upserts an MCP run. A run needs a tool name: when the change has none and, under Turn, the
     * existing run has none, the event is dropped. Raw output refs and resultTextBlank are only
     * ever carried over here; withStreamOutputs is what sets them.
     */
    private fun withMcpRun(
        state: SessionProjection,
        change: McpRunChange,
        at: Long,
        lifetime: SessionToolCallLifetime,
    ): SessionProjection {
        val index = SessionTranscriptReducer.transcriptEntryIndex(state, change.id, change.toolCallId)
        val existing = state.transcript.getOrNull(index) as? SessionMcpRun
        val toolName = toolField(change.toolName, existing?.toolName, lifetime) ?: return state
        val entry = SessionMcpRun(
            id = change.id,
            toolName = toolName,
            url = toolField(change.url, existing?.url, lifetime),
            arguments = toolField(change.arguments, existing?.arguments, lifetime),
            status = change.status ?: existing?.status,
            details = toolField(change.details, existing?.details, lifetime),
            rawOutputRefs = existing?.rawOutputRefs.orEmpty(),
            resultTextBlank = existing?.resultTextBlank ?: false,
            parentToolCallId = toolField(change.parentToolCallId, existing?.parentToolCallId, lifetime),
            dispatchedToolName = toolField(change.dispatchedToolName, existing?.dispatchedToolName, lifetime),
            updatedAt = at,
        )
        return SessionTranscriptReducer.upsertTranscriptEntry(state, index, entry, change.toolCallId ?: change.id)
            .withThreadUpdated(at)
    }

    /**
     * Applies stream refs to every transcript entry with the id, since a command, a tool call and
     * an MCP run can share one. For MCP runs, the "raw" stream also becomes the raw output, and
     * resultTextBlank records whether "raw" is listed in blankStreams. A change without "raw"
     * keeps both values.
     */
    private fun withStreamOutputs(state: SessionProjection, change: StreamOutputsChange, at: Long): SessionProjection {
        val indexes = SessionTranscriptReducer.indexesOfEntry(state.transcript, change.id)
        if (indexes.isEmpty()) return state
        val transcript = SessionTranscriptReducer.mutableTranscript(state)
        // Only a change to an MCP run's raw output or blank flag counts. Ref updates on commands
        // and tool calls are written without bumping the thread or the update time.
        var resultChanged = false
        for (index in indexes) {
            val entry = transcript[index]
            val updated: SessionTranscriptEntry = when (entry) {
                is SessionCommand -> entry.copy(refs = change.refs)
                is SessionToolCall -> entry.copy(refs = change.refs)
                is SessionMcpRun -> {
                    val reported = change.refs["raw"]
                    val rawOutputRefs = reported ?: entry.rawOutputRefs
                    val resultTextBlank = if (reported == null) {
                        entry.resultTextBlank
                    } else {
                        "raw" in change.blankStreams
                    }
                    val changed = rawOutputRefs != entry.rawOutputRefs || resultTextBlank != entry.resultTextBlank
                    resultChanged = resultChanged || changed
                    entry.copy(
                        rawOutputRefs = rawOutputRefs,
                        resultTextBlank = resultTextBlank,
                        refs = change.refs,
                        updatedAt = if (changed) at else entry.updatedAt,
                    )
                }
                else -> continue
            }
            // Entries that come out equal are not rewritten.
            if (updated != entry) transcript[index] = updated
        }
        return if (resultChanged) state.withThreadUpdated(at) else state
    }

    /**
     * Creates or replaces a plan. Without a plan id, it uses the id "plan". Markdown, uri and
     * entries come from the report. Title, file path, tool call binding and approval are kept from
     * the existing plan; a reported tool call id is used only when the plan was not bound yet.
     * Afterwards a waiting review tool call may be merged into it.
     */
    private fun withPlan(state: SessionProjection, reported: SessionReportedPlan, at: Long): SessionProjection {
        val id = reported.planId ?: "plan"
        val entries = reported.entries ?: emptyList()
        val index = SessionTranscriptReducer.indexOfEntry(state.transcript, id) { it is SessionPlan }
        val existing = state.transcript.getOrNull(index) as? SessionPlan
        val markdownReviewComplete = existing?.complete == true && existing.toolCallId != null
        // An explicit reported flag wins. Otherwise the plan stays complete once an earlier
        // version was complete and bound to a tool call. It also counts as complete when it has
        // entries and every entry has a finished status. For example, entries [done, pending] give
        // false, and no entries give false.
        val complete = reported.complete ?: (
            markdownReviewComplete ||
                (entries.isNotEmpty() && entries.all { SessionTranscriptReducer.isFinishedStatus(it.status) })
        )
        val plan = SessionPlan(
            id = id,
            title = reported.title ?: existing?.title,
            entries = entries,
            markdown = reported.markdown,
            uri = reported.uri,
            planFilePath = existing?.planFilePath,
            toolCallId = existing?.toolCallId ?: reported.toolCallId?.takeIf { it.isNotBlank() },
            approval = existing?.approval,
            complete = complete,
            updatedAt = at,
        )
        val delta = reported.markdownDelta
        // A markdown delta is appended to the existing plan's text through withMarkdownAppended,
        // not stored as the full markdown.
        val entry = if (delta == null) plan else plan.withMarkdownAppended(existing, delta)
        val transcript = SessionTranscriptReducer.mutableTranscript(state)
        if (index >= 0) transcript[index] = entry else transcript += entry
        return coalescePlanReview(state.copy(), id, at).withThreadUpdated(at)
    }

    /**
     * Removes every plan with the id. When nothing matched, the original state comes back and the
     * thread is not marked updated.
     */
    private fun withPlanRemoved(state: SessionProjection, id: String, at: Long): SessionProjection {
        val removed = SessionTranscriptReducer.mutableTranscript(state).removeAll { it is SessionPlan && it.id == id }
        return if (removed) state.copy().withThreadUpdated(at) else state
    }

    /**
     * Upserts a file diff. The turn id and status always come from the event, so a null in either
     * replaces the previous value. When content is present, patch, stats and operation all come
     * from it together. Without content, the previous patch and stats stay.
     */
    private fun withDiff(
        state: SessionProjection,
        change: DiffChange,
        turnId: String?,
        at: Long,
        lifetime: SessionToolCallLifetime,
    ): SessionProjection {
        val index = SessionTranscriptReducer.transcriptEntryIndex(state, change.id, change.toolCallId)
        val previous = state.transcript.getOrNull(index) as? SessionFileDiff
        val content = change.content
        val entry = SessionFileDiff(
            id = change.id,
            toolCallId = change.toolCallId ?: previous?.toolCallId,
            turnId = turnId,
            path = change.path ?: previous?.path,
            title = toolField(change.title, previous?.title, lifetime),
            status = change.status,
            patch = if (content != null) content.patch else previous?.patch,
            diffStats = if (content != null) content.stats else previous?.diffStats,
            parentToolCallId = toolField(change.parentToolCallId, previous?.parentToolCallId, lifetime),
            // A content-less change keeps the already-known operation.
            operation = if (content != null) {
                content.operation
            } else {
                previous?.operation ?: SessionFileOperation.Unspecified
            },
            updatedAt = at,
        )
        return SessionTranscriptReducer.upsertTranscriptEntry(state, index, entry, change.toolCallId ?: change.id)
            .withThreadUpdated(at)
    }

    /**
     * Stores a report as one entry whose id is "turn-file-changes:" followed by the report id,
     * replacing any earlier entry for that report. Absent flags default to false and absent
     * deleted paths to an empty list. The event's turn id takes precedence over the report's. The
     * latest-report pointer is then recomputed against the transcript as it was before the write.
     */
    private fun withTurnFileChanges(
        state: SessionProjection,
        report: SessionTurnFileChangesReported,
        turnId: String?,
        at: Long,
    ): SessionProjection {
        val entry = SessionTurnFileChanges(
            id = "turn-file-changes:" + report.reportId,
            paths = report.paths,
            deletedPaths = report.deletedPaths ?: emptyList(),
            complete = report.complete ?: false,
            uncertainty = report.uncertainty,
            rollbackCommand = report.rollbackCommand,
            turnStartLabelId = report.turnStartLabelId,
            turnStartedAt = report.turnStartedAt,
            lineStatsPending = report.lineStatsPending ?: false,
            turnId = turnId ?: report.turnId,
            updatedAt = at,
        )
        val index = SessionTranscriptReducer.indexOfEntry(state.transcript, entry.id) { it is SessionTurnFileChanges }
        val transcript = SessionTranscriptReducer.mutableTranscript(state)
        if (index >= 0) transcript[index] = entry else transcript += entry
        return state.copy(
            latestTurnFileChangesReportId = latestTurnFileChangesReportIdAfter(state, entry, index),
        ).withThreadUpdated(at)
    }

    /**
     * Folds line-statistics counts into the turn file changes entry of the same
     * report. Counts are only accepted while that entry's line stats are still
     * pending.
     */
    private fun withTurnFileLineStats(
        state: SessionProjection,
        counts: SessionTurnFileLineStatsCounted,
        at: Long,
    ): SessionProjection {
        val id = "turn-file-changes:" + counts.reportId
        val index = SessionTranscriptReducer.indexOfEntry(state.transcript, id) { it is SessionTurnFileChanges }
        val entry = state.transcript.getOrNull(index) as? SessionTurnFileChanges ?: return state
        if (!entry.lineStatsPending) return state
        // Counts that don't line up with the report's paths are ignored.
        val lineStats = counts.lineStats
        // Line stats are matched to the report's paths by position, so the counts must have the
        // same size as the paths. The entry stays pending after a mismatch, so a correctly sized
        // count can still apply later. Null counts are accepted and stored as an empty list.
        val positionallyBroken = lineStats != null && lineStats.size != entry.paths.size
        if (positionallyBroken) return state
        val transcript = SessionTranscriptReducer.mutableTranscript(state)
        // Clearing lineStatsPending makes this the only count applied to the report; later counts
        // hit the pending check above and are ignored.
        transcript[index] = entry.copy(
            lineStats = lineStats.orEmpty(),
            lineStatsPending = false,
            turnEndLabelId = counts.turnEndLabelId,
            turnEndedAt = counts.turnEndedAt,
            rebuiltStartPaths = counts.rebuiltStartPaths.orEmpty(),
            updatedAt = at,
        )
        return state.copy().withThreadUpdated(at)
    }

    /**
     * Decides which report counts as latest after an upsert. A report with no paths never becomes
     * latest; if it was latest, the latest is recomputed from the transcript. A newly appended
     * report, or any report when none is latest, takes over. Otherwise the one further down the
     * transcript wins. For example, if the current latest is at index 4, an update at 7 takes over
     * but one at 2 does not.
     */
    private fun latestTurnFileChangesReportIdAfter(
        state: SessionProjection,
        entry: SessionTurnFileChanges,
        entryIndex: Int,
    ): String? {
        val currentLatestId = state.latestTurnFileChangesReportId
        if (entry.paths.isEmpty()) {
            return if (currentLatestId == entry.id) {
                latestTurnFileChangesReportId(state.transcript)
            } else {
                currentLatestId
            }
        }
        if (entryIndex < 0 ||
            currentLatestId == null ||
            currentLatestId == entry.id
        ) {
            return entry.id
        }
        val currentLatestIndex = SessionTranscriptReducer.indexOfEntry(state.transcript, currentLatestId) {
            it is SessionTurnFileChanges
        }
        // When the current latest id is no longer found, indexOfEntry gives -1, so any existing
        // entry index is greater and the updated report becomes latest.
        return if (entryIndex > currentLatestIndex) entry.id else currentLatestId
    }

    /**
     * Upserts a context compaction, merging fields with toolField by lifetime. The status keeps
     * the previous value when absent. The lookup uses toolEntryIndex, which does not check the
     * entry kind. An entry of another kind at that index has none of its fields reused and is
     * overwritten by the compaction.
     */
    private fun withContextCompaction(
        state: SessionProjection,
        change: ContextCompactionChange,
        at: Long,
        lifetime: SessionToolCallLifetime,
    ): SessionProjection {
        val body = change.compaction
        val index = SessionTranscriptReducer.toolEntryIndex(state.transcript, body.id)
        val existing = state.transcript.getOrNull(index) as? SessionContextCompaction
        // The fourth constructor argument is passed by position and receives the event time.
        val compaction = SessionContextCompaction(
            id = body.id,
            title = toolField(body.title, existing?.title, lifetime),
            summary = toolField(body.summary, existing?.summary, lifetime),
            at,
            status = body.status ?: existing?.status,
            trigger = toolField(body.trigger, existing?.trigger, lifetime),
            preTokens = toolField(body.preTokens, existing?.preTokens, lifetime),
            postTokens = toolField(body.postTokens, existing?.postTokens, lifetime),
            durationMs = toolField(body.durationMs, existing?.durationMs, lifetime),
            error = toolField(body.error, existing?.error, lifetime),
        )
        val transcript = SessionTranscriptReducer.mutableTranscript(state)
        if (index >= 0) transcript[index] = compaction else transcript += compaction
        return state.copy().withThreadUpdated(at)
    }
}
