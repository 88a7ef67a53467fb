/*
 * Reduces a turn-end event into a new open-turn state, rendered events and side effects, and
 * builds synthetic closure events for work still running when a turn ends. turnEnded branches on
 * the end phase. A discarded turn keeps only tool calls that outlive the turn. Every other phase
 * closes open agent messages and gives unfinished tool calls a terminal status, then either pauses
 * the turn or finishes its working group. Each step mutates the same OwnedToolCallTable in place,
 * so calls are closed before evidence is consumed and before the table is pruned.
 * runningWorkClosures reads the projection and numbers each closure event by the order in which it
 * is emitted.
 */
package com.intellij.air.shared.session.core.reducer.tool

import com.intellij.air.shared.session.core.models.SessionAsyncTask
import com.intellij.air.shared.session.core.models.SessionFileChangeEvidence
import com.intellij.air.shared.session.core.models.SessionOpenTurnState
import com.intellij.air.shared.session.core.models.SessionProjection
import com.intellij.air.shared.session.core.models.SessionToolCallFacts
import com.intellij.air.shared.session.core.models.SessionTurnEffects
import com.intellij.air.shared.session.events.EventId
import com.intellij.air.shared.session.events.EventSource
import com.intellij.air.shared.session.events.SessionAsyncTaskEventCodec
import com.intellij.air.shared.session.events.SessionAsyncTaskState
import com.intellij.air.shared.session.events.SessionAsyncTaskStateChanged
import com.intellij.air.shared.session.events.SessionEvent
import com.intellij.air.shared.session.events.SessionEventPayload
import com.intellij.air.shared.session.events.SessionEventType
import com.intellij.air.shared.session.events.SessionSubagentEventCodec
import com.intellij.air.shared.session.events.SessionSubagentFinished
import com.intellij.air.shared.session.events.routedToSubagent
import com.intellij.air.shared.session.events.SessionSubagentState
import com.intellij.air.shared.session.events.SessionTurnEndPhase
import com.intellij.air.shared.session.events.SessionTurnEnded
import com.intellij.air.shared.session.events.SessionTurnStopped
import com.intellij.air.shared.session.events.WorkingGroupOutcome
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

internal object SessionTurnEndReducer {

    /**
     * A turn end is a no-op only for a discard where the turn neither holds open state nor has an
     * OwnedToolCallTable reporting a closed call. A null turn, or a tool table of another type,
     * counts as holding nothing; every non-discard phase returns false.
     */
    fun isNoOp(turn: SessionOpenTurnState?, body: SessionTurnEnded): Boolean {
        val phase = body.phase
        if (phase != SessionTurnEndPhase.Discarded) return false
        return turn?.holdsOpenState != true
                && (turn?.tools as? OwnedToolCallTable)?.hasClosedCall != true
    }

    /**
     * Discards yield closures only when the previous process exited, and a finished turn whose
     * subagents outlive it yields none. Phases other than Finished, Discarded and Interrupted also
     * yield none. Running subagents become Disconnected, or Cancelled on an interrupt.
     */
    fun runningWorkClosures(state: SessionProjection,
                            event: SessionEvent,
                            turnEnd: SessionTurnEnded): List<SessionEvent> {
        val phase = turnEnd.phase
        if (phase == SessionTurnEndPhase.Discarded && turnEnd.previousProcessExited == false) return emptyList()
        if (phase == SessionTurnEndPhase.Finished && turnEnd.subagentsOutliveTurn == true) return emptyList()
        val runningSubagentState = when (phase) {
            SessionTurnEndPhase.Finished,
            SessionTurnEndPhase.Discarded -> SessionSubagentState.Disconnected
            SessionTurnEndPhase.Interrupted -> SessionSubagentState.Cancelled
            else -> return emptyList()
        }

        val closures = mutableListOf<SessionEvent>()
        // Walks subagents in reverse of the map's iteration order, so the subagent iterated last
        // receives closure index 0.
        for (record in state.subagents.values.toList().asReversed()) {
            if (record.state == SessionSubagentState.Running) {
                val body = SessionSubagentFinished(record.id, runningSubagentState)
                closures += closure(
                    turnEnd = event,
                    type = body.type,
                    index = closures.size,
                    payload = SessionSubagentEventCodec.encode(body),
                )
            }
        }

        // Only discards also fail async tasks, first the session's own and then each subagent's,
        // and their indices continue after the subagent closures.
        if (phase != SessionTurnEndPhase.Discarded) return closures
        failRunning(closures, event, state.asyncTasks.values, ownerId = null)
        state.subagents.values.forEach { failRunning(closures, event, it.projection.asyncTasks.values, it.id) }
        return closures
    }

    private fun closure(turnEnd: SessionEvent,
                        type: SessionEventType,
                        index: Int,
                        payload: JsonObject): SessionEvent {
        // The id is the turn-end id plus ":closure:" and the index, e.g. "e7:closure:2" for the
        // third closure of turn end "e7". A recordingMode string in the turn-end payload is copied
        // into the closure payload; without one the payload is used as is.
        val recordingMode = turnEnd.payload.string("recordingMode")
            ?: return turnEnd.copy(
                id = EventId("${turnEnd.id.value}:closure:$index"),
                source = EventSource.Runtime,
                type = type,
                payload = SessionEventPayload.fromJson(payload),
            )
        return turnEnd.copy(
            id = EventId("${turnEnd.id.value}:closure:$index"),
            source = EventSource.Runtime,
            type = type,
            payload = SessionEventPayload.fromJson(
                JsonObject(payload + ("recordingMode" to JsonPrimitive(recordingMode)))
            ),
        )
    }

    fun turnEnded(
        turn: SessionOpenTurnState,
        seq: Long,
        body: SessionTurnEnded,
        sessionHasSubagents: Boolean,
    ): Result {
        val phase = body.phase
        // This table is mutated by each step below and becomes the tools of the returned turn.
        val tools = OwnedToolCallTable.of(turn)
        if (phase == SessionTurnEndPhase.Discarded) return discardTurn(tools, seq)

        // A missing outcome is treated as Completed.
        val outcome = body.outcome ?: WorkingGroupOutcome.Completed
        val paused = phase == SessionTurnEndPhase.Paused
        val finished = phase == SessionTurnEndPhase.Finished
        val events = mutableListOf<RenderedEvent>()
        // Agent messages are closed first, and the turn returned here feeds the paused state, the
        // rollup flag and the working-group finish.
        val finishedMessages = SessionStreamReducer.closeOpenAgentMessages(turn)
        events += finishedMessages.events
        val closeTurn = finishedMessages.turn

        // A paused turn marks its open calls FAILED whatever the outcome.
        val terminalStatus = if (paused) "FAILED" else terminalToolStatus(outcome)
        events += closeTurnCalls(tools, terminalStatus, sessionHasSubagents)

        // Evidence is consumed only for Finished, after closeTurnCalls has already written
        // terminal statuses into the table.
        val effects = SessionTurnEffects(
            turnStartedSeq = seq,
            fileChangeEvidence = if (finished) consumeToolEvidence(tools) else null,
            emitAgentRollup = finished && closeTurn.liveExecuteObserved,
            abandonedByFinalEvent = true,
        )
        // Paused returns before the working group is finished and before pruning, so every tool
        // call is kept.
        if (paused) return Result(pausedTurn(closeTurn), events, effects)

        events += finishWorkingGroup(closeTurn, outcome, seq)
        // Keeps calls that outlive the turn, plus calls with pending live evidence when the phase
        // is not Finished; a finished turn drops those pending calls.
        tools.retainAll { facts -> facts.lifetime.outlivesTurn || (!finished && facts.evidence.pendingLive) }
        return Result(
            turn = SessionOpenTurnState(
                tools = tools,
                pendingWorkingGroupId = when {
                    // The pending working group survives only a finished turn with a Completed
                    // outcome; e.g. Interrupted with Completed yields null.
                    outcome != WorkingGroupOutcome.Completed -> null
                    finished -> turn.pendingWorkingGroupId
                    else -> null
                },
            ),
            events = events,
            effects = effects,
        )
    }

    /**
     * Emits no events, keeps only calls that outlive the turn, and leaves every other turn field
     * at its default.
     */
    private fun discardTurn(tools: OwnedToolCallTable, seq: Long): Result {
        tools.retainAll { facts -> facts.lifetime.outlivesTurn }
        return Result(
            turn = SessionOpenTurnState(tools = tools),
            events = emptyList(),
            effects = SessionTurnEffects(turnStartedSeq = seq, abandonedByFinalEvent = true),
        )
    }

    private fun closeTurnCalls(
        tools: OwnedToolCallTable,
        terminalStatus: String,
        sessionHasSubagents: Boolean,
    ): List<RenderedEvent> {
        val out = mutableListOf<RenderedEvent>()
        // Sorting by toolCallId fixes the order of the emitted changes.
        for (tool in tools.values.sortedBy { it.toolCallId }) {
            if (tool.lifetime.outlivesTurn) continue
            val selection = ToolRepresentationSelector(tool)
            // Skips calls whose selected representation is already final, and calls never rendered
            // that have no rendering facts.
            if (selection.isFinal || (tool.renderedRepresentations.isEmpty() && !selection.hasRenderingFacts)) continue
            val change = ToolViewApplier.changes(
                tool.copy(statusId = terminalStatus),
                tools,
                sessionHasSubagents,
            )
            // Written back at once because ToolViewApplier receives the whole table, so later
            // calls see the updated facts.
            tools.put(tool.toolCallId, change.facts)
            change.changes.mapTo(out) { RenderedEvent.EntryChange(it) }
        }
        return out
    }

    /**
     * Consumes each call's evidence with attribution cleared, stores what remains back on the
     * call, and merges the per-call deltas; an empty table returns null.
     */
    private fun consumeToolEvidence(tools: OwnedToolCallTable): SessionFileChangeEvidence? {
        var turnEvidence: SessionFileChangeEvidence? = null
        for (tool in tools.values.sortedBy { it.toolCallId }) {
            val selection = ToolRepresentationSelector(tool)
            val (evidence, delta) = ToolFileChangeEvidenceTracker.consume(
                evidence = tool.evidence,
                clearAttribution = true,
                toolKindName = selection.kindName,
                isFinal = selection.isFinal,
            )
            tools.put(tool.toolCallId, tool.copy(evidence = evidence))
            turnEvidence = SessionFileChangeEvidence.merge(turnEvidence, delta)
        }
        return turnEvidence
    }

    /**
     * Keeps tools, the active working group, closed protocol generations and the final-message
     * flag; other fields take constructor defaults, so pendingWorkingGroupId is dropped.
     */
    private fun pausedTurn(turn: SessionOpenTurnState): SessionOpenTurnState =
        SessionOpenTurnState(
            tools = turn.tools,
            activeWorkingGroupId = turn.activeWorkingGroupId,
            closedProtocolGenerations = turn.closedProtocolGenerations,
            finalMessageSeen = turn.finalMessageSeen,
        )

    private fun finishWorkingGroup(turn: SessionOpenTurnState,
                                   outcome: WorkingGroupOutcome,
                                   seq: Long): List<RenderedEvent> {
        val result = SessionStreamReducer.finishWorkingGroup(turn, outcome)
        // When a user stop produced no working-group events, a runtime SessionTurnStopped with id
        // "turn-stop-<seq>" is emitted instead, so the stop still yields one event.
        if (result.events.isEmpty() && outcome == WorkingGroupOutcome.UserStopped) {
            return listOf(
                RenderedEvent.Message(
                    EventSource.Runtime,
                    SessionTurnStopped("turn-stop-$seq"),
                )
            )
        }
        return result.events
    }

    /**
     * Completed maps to COMPLETED and UserStopped to CANCELLED; Failed, Disconnected and Stopped
     * all map to FAILED.
     */
    private fun terminalToolStatus(outcome: WorkingGroupOutcome): String = when (outcome) {
        WorkingGroupOutcome.Completed -> "COMPLETED"
        WorkingGroupOutcome.UserStopped -> "CANCELLED"
        WorkingGroupOutcome.Failed,
        WorkingGroupOutcome.Disconnected,
        WorkingGroupOutcome.Stopped,
        -> "FAILED"
    }

    /**
     * Each task that is not terminal gets a Failed state change. A null ownerId means the task
     * belongs to the session; otherwise the payload is routed to that subagent.
     */
    private fun failRunning(
        closures: MutableList<SessionEvent>,
        event: SessionEvent,
        tasks: Collection<SessionAsyncTask>,
        ownerId: String?,
    ) {
        for (task in tasks) {
            if (task.state.isTerminal) continue
            val body = SessionAsyncTaskStateChanged(task.id, SessionAsyncTaskState.Failed)
            val payload = SessionAsyncTaskEventCodec.encode(body)
            closures += closure(
                turnEnd = event,
                type = body.type,
                index = closures.size,
                payload = if (ownerId == null) payload else payload.routedToSubagent(ownerId),
            )
        }
    }

    /**
     * Carries the next turn state, the rendered events in emission order, and the turn effects.
     */
    internal class Result(
        val turn: SessionOpenTurnState,
        val events: List<RenderedEvent>,
        val effects: SessionTurnEffects,
    )
}
