/*
 * Tracks agent tool calls by id within a session and turns each start or update into session event
 * drafts and file change evidence through ToolEventMapper. Every mutation goes through toolState,
 * which consults any active ToolCallCheckpoint first, so a turn's changes to the map and to
 * liveExecuteObserved can be kept or rolled back. A checkpoint must be begun before it is
 * committed or restored, and only one may be active at once. At prompt end or pause, open calls
 * are forced to a terminal status and evidence is drained.
 */
package com.intellij.air.acp.events.tools

import com.agentclientprotocol.model.SessionUpdate
import com.agentclientprotocol.model.ToolCallId
import com.intellij.air.acp.AcpAgentCapabilities
import com.intellij.air.acp.AcpProviderMetadataSupport
import com.intellij.air.acp.models.AcpProjectFileChangeEvidence
import com.intellij.air.acp.models.AcpProjectFileChangeEvidencePolicy
import com.intellij.air.acp.models.AcpSessionUpdateMapping
import com.intellij.air.acp.models.TerminalToolCallStatus
import com.intellij.air.acp.models.ToolCallStatusState
import com.intellij.air.acp.models.ToolCallUpdate
import com.intellij.air.backend.session.log.models.EventSource
import com.intellij.air.backend.session.log.models.SessionEventDraft
import com.intellij.air.backend.session.log.models.SessionEventType
import com.intellij.air.backend.session.log.models.WorkingGroupOutcome
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class SessionToolCallMapper(
    commandLanguage: String?,
    private val providerMetadataSupport: AcpProviderMetadataSupport,
) {
    private val eventMapper = ToolEventMapper(commandLanguage)
    /**
     * Keyed by the raw tool call id string; entries stay until discardOpenTurn clears the map.
     */
    private val toolCalls = HashMap<String, ToolCallState>()
    /**
     * Set when a LIVE update comes from a call that may change the working tree outside structured
     * evidence; read and reset by finishOpenCalls.
     */
    private var liveExecuteObserved = false
    private var renderLegacySubagentActivity = true
    private var checkpoint: ToolCallCheckpoint? = null

    /**
     * Captures only liveExecuteObserved now; tool call originals are recorded lazily, the first
     * time each id is mutated.
     */
    fun beginCheckpoint(): ToolCallCheckpoint {
        check(checkpoint == null) { "A tool mapping checkpoint is already active" }
        val active = ToolCallCheckpoint(liveExecuteObserved)
        checkpoint = active
        return active
    }

    fun commitCheckpoint(expected: ToolCallCheckpoint) {
        check(checkpoint === expected) { "The tool mapping checkpoint is not active" }
        checkpoint = null
    }

    /**
     * Puts back the map entries from before the checkpoint, removes ids first seen during it, and
     * resets the flag to its value at begin.
     */
    fun restoreCheckpoint(expected: ToolCallCheckpoint) {
        check(checkpoint === expected) { "The tool mapping checkpoint is not active" }
        expected.restore(toolCalls)
        liveExecuteObserved = expected.liveExecuteObserved
        checkpoint = null
    }

    fun setCommandLanguage(commandLanguage: String?) {
        eventMapper.setCommandLanguage(commandLanguage)
    }

    fun setAgentCapabilities(capabilities: AcpAgentCapabilities) {
        eventMapper.setAgentCapabilities(capabilities)
    }

    fun suppressLegacySubagentActivity() {
        renderLegacySubagentActivity = false
    }

    fun started(
        toolCall: SessionUpdate.ToolCall,
        evidencePolicy: AcpProjectFileChangeEvidencePolicy,
    ): ToolCallUpdate {
        // Computed before toolState, which inserts the id, so a new id reports true only on its
        // first call.
        val firstSighting = !toolCalls.containsKey(toolCall.toolCallId.value)
        val state = toolState(toolCall.toolCallId)
        state.updateFrom(toolCall, evidencePolicy)
        return map(state, firstSighting, evidencePolicy)
    }

    fun updated(
        update: SessionUpdate.ToolCallUpdate,
        evidencePolicy: AcpProjectFileChangeEvidencePolicy,
    ): ToolCallUpdate {
        val firstSighting = !toolCalls.containsKey(update.toolCallId.value)
        val state = toolState(update.toolCallId)
        state.updateFrom(update, evidencePolicy)
        return map(state, firstSighting, evidencePolicy)
    }

    private fun toolState(id: ToolCallId): ToolCallState {
        val current = toolCalls[id.value]
        // On the first mutation of an id under a checkpoint, the checkpoint keeps the current
        // object and the map receives its snapshot instead; later mutations of that id reuse the
        // map entry. Without a checkpoint the stored object is mutated in place.
        val writable = checkpoint?.prepareMutation(id.value, current) ?: current
        val state = writable
            ?: ToolCallState(id, providerMetadataSupport = providerMetadataSupport)
        toolCalls[id.value] = state
        return state
    }

    private fun map(
        state: ToolCallState,
        firstSighting: Boolean,
        evidencePolicy: AcpProjectFileChangeEvidencePolicy,
    ): ToolCallUpdate {
        // Only the LIVE policy sets the flag, so other policies never mark the working tree as
        // possibly changed.
        if (
            evidencePolicy == AcpProjectFileChangeEvidencePolicy.LIVE &&
                state.presentation.mayChangeWorkingTreeOutsideStructuredEvidence
        ) {
            liveExecuteObserved = true
        }
        return ToolCallUpdate(
            events = toolEvents(state),
            firstSighting = firstSighting,
            projectFileChangeEvidence = state.consumeProjectFileChangeEvidence(evidencePolicy),
            toolKind = state.presentation.toolKind,
        )
    }

    /**
     * Completed maps to COMPLETED, UserStopped to CANCELLED, and Stopped, Failed and Disconnected
     * to FAILED.
     */
    fun finishPrompt(
        outcome: WorkingGroupOutcome,
        collectProjectFileChangeEvidence: Boolean,
    ): AcpSessionUpdateMapping =
        finishOpenCalls(terminalToolStatus(outcome), collectProjectFileChangeEvidence)

    /**
     * Fails open calls without draining evidence, but still clears liveExecuteObserved.
     */
    fun pause(): List<SessionEventDraft> =
        finishOpenCalls(TerminalToolCallStatus.FAILED, collectProjectFileChangeEvidence = false).events

    // Marks every still-open call final in id order and optionally drains all calls' file change evidence.
    private fun finishOpenCalls(
        finalStatus: TerminalToolCallStatus,
        collectProjectFileChangeEvidence: Boolean,
    ): AcpSessionUpdateMapping {
        val events = mutableListOf<SessionEventDraft>()
        // Iterates a sorted list rather than the map, so events come out in id order; calls
        // already final are skipped and emit nothing.
        for (state in toolCalls.values.sortedBy(ToolCallState::id)) {
            if (!ToolCallStatusState.isFinal(state.status)) {
                // Routed through toolState so the forced final status can be undone by
                // restoreCheckpoint.
                val writable = toolState(state.toolCallId)
                if (writable.markFinalIfOpen(finalStatus)) {
                    events += toolEvents(writable)
                }
            }
        }
        var evidence: AcpProjectFileChangeEvidence? = null
        if (collectProjectFileChangeEvidence) {
            // Drains evidence from every call, final or not, merging from null; with no calls the
            // result stays null.
            for (state in toolCalls.values.sortedBy(ToolCallState::id)) {
                evidence = AcpProjectFileChangeEvidence.merge(
                    evidence,
                    toolState(state.toolCallId).consumeProjectFileChangeEvidence(AcpProjectFileChangeEvidencePolicy.LIVE),
                )
            }
        }
        // Reported only when evidence is collected; the flag is cleared either way so the next
        // prompt starts unset.
        val workingTreeMayHaveChanged = collectProjectFileChangeEvidence && liveExecuteObserved
        liveExecuteObserved = false
        return AcpSessionUpdateMapping(events, evidence, workingTreeMayHaveChanged)
    }

    /**
     * The payload always carries toolCallId; approvalId, title and kind appear only when non-null.
     */
    fun permissionRequested(
        toolCallId: String,
        title: String?,
        approvalId: String? = null,
        kind: String? = null,
    ): List<SessionEventDraft> = listOf(
        SessionEventDraft(
            source = EventSource.Agent,
            type = SessionEventType.ApprovalRequested,
            payload = buildJsonObject {
                put("toolCallId", toolCallId)
                approvalId?.let { put("approvalId", it) }
                title?.let { put("title", it) }
                kind?.let { put("kind", it) }
            },
        ),
    )

    private fun terminalToolStatus(outcome: WorkingGroupOutcome): TerminalToolCallStatus =
        when (outcome) {
            WorkingGroupOutcome.Completed -> TerminalToolCallStatus.COMPLETED
            WorkingGroupOutcome.UserStopped -> TerminalToolCallStatus.CANCELLED
            WorkingGroupOutcome.Stopped,
            WorkingGroupOutcome.Failed,
            WorkingGroupOutcome.Disconnected -> TerminalToolCallStatus.FAILED
        }

    fun discardOpenTurn() {
        // Records every current entry the checkpoint has not yet tracked, so a restore brings the
        // discarded calls back.
        checkpoint?.recordRemoval(toolCalls)
        toolCalls.clear()
        liveExecuteObserved = false
    }

    private fun toolEvents(state: ToolCallState): List<SessionEventDraft> {
        // An internal subagent control call is hidden while its genericParentEmitted flag is unset
        // and any tracked call is a subagent tool; otherwise it is rendered normally.
        if (
            state.provider.isInternalSubagentControlCall &&
            !state.emissions.genericParentEmitted &&
            toolCalls.values.any { it.provider.isSubagentTool }
        ) {
            return emptyList()
        }
        return eventMapper.toolEvents(state, renderLegacySubagentActivity = renderLegacySubagentActivity)
    }

}
