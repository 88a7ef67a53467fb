/*
 * Converts ACP runtime facts (protocol session updates, prompt lifecycle steps, connection changes
 * and history replays) into session event drafts and appends them through an appender. Each fact
 * first passes a generation gate; `process` then dispatches it by type, and most branches build
 * drafts through `AcpRuntimeUpdateMapping`. That mapping calls back into this class as its
 * `AcpRuntimeUpdateHost` for custom updates, native tool routing and subagent routing. Across
 * calls the processor keeps mutable state: running and finished subagents with their parent links,
 * open and closed async tasks, native tool-call owners, prompt-echo trackers, the config-option
 * recording mode and the drop counters. Turn ends, interruptions, connection failures and runtime
 * release close outstanding subagents and async tasks in the same append as the turn-end drafts.
 */
package com.intellij.air.acp

import com.agentclientprotocol.model.SessionUpdate
import com.agentclientprotocol.model.v2.SessionUpdate as V2SessionUpdate
import com.intellij.air.acp.events.AcpConverterSettings
import com.intellij.air.acp.events.AcpSessionEventWriter
import com.intellij.air.acp.events.messageDraft
import com.intellij.air.acp.events.AcpSessionLifecycleEvents
import com.intellij.air.backend.session.api.BackendEpoch
import com.intellij.air.backend.session.log.SessionLog
import com.intellij.air.backend.session.runtime.service.AgentTurnLabel
import com.intellij.air.backend.session.runtime.statistics.AgentTelemetryToolKind
import com.intellij.air.shared.core.statistics.AgentLifecycleDiagnosticCounter
import com.intellij.air.shared.core.statistics.AgentLifecycleDiagnosticPlane
import com.intellij.air.shared.core.statistics.AgentLifecycleDiagnosticStore
import com.intellij.air.shared.session.events.EventSource
import com.intellij.air.shared.session.events.EventVisibility
import com.intellij.air.shared.session.events.MessageRole
import com.intellij.air.shared.session.events.SessionAsyncTaskEventCodec
import com.intellij.air.shared.session.events.SessionAsyncTaskProgressed
import com.intellij.air.shared.session.events.SessionAsyncTaskStarted
import com.intellij.air.shared.session.events.SessionAsyncTaskState
import com.intellij.air.shared.session.events.SessionAsyncTaskStateChanged
import com.intellij.air.shared.session.events.SessionEventBody
import com.intellij.air.shared.session.events.SessionEventDraft
import com.intellij.air.shared.session.events.SessionEventPayload
import com.intellij.air.shared.session.events.SessionEventRecordingMode
import com.intellij.air.shared.session.events.SessionEventType
import com.intellij.air.shared.session.events.SessionHistoryReplayFinished
import com.intellij.air.shared.session.events.SessionId
import com.intellij.air.shared.session.events.SessionLifecycleEventCodec
import com.intellij.air.shared.session.events.SessionMessageIdentityBound
import com.intellij.air.shared.session.events.SessionSubagentEventCodec
import com.intellij.air.shared.session.events.SessionSubagentFinished
import com.intellij.air.shared.session.events.SessionSubagentStarted
import com.intellij.air.shared.session.events.SessionSubagentState
import com.intellij.air.shared.session.events.SessionTurnEndPhase
import com.intellij.air.shared.session.events.SessionWaiting
import com.intellij.air.shared.session.events.WorkingGroupOutcome
import com.intellij.air.shared.session.events.routedToSubagent
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import java.util.EnumMap
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.put

/**
 * The primary constructor takes the appender directly. `connectionGeneration` and `remoteRun` are
 * functions that are read again at each use, so local ids and the default gate always see the
 * current value rather than a value captured at construction.
 */
internal class AcpSessionRuntimeFactProcessor(
    private val threadId: SessionId,
    private val runtimeGeneration: RuntimeGeneration,
    private val connectionGeneration: () -> ConnectionGeneration = { ConnectionGeneration.NONE },
    private val backendEpoch: String = BackendEpoch.instance.id,
    private val remoteRun: () -> Boolean = { false },
    converterSettings: AcpConverterSettings = AcpConverterSettings(includeToolCallContent = true),
    private val eventAppender: AcpRuntimeFactAppender,
    private val turnFileReportFacts: TurnFileReportFacts? = null,
) : AcpRuntimeUpdateHost {
    // The mapping gets this processor as its host, so its callbacks read and change the subagent,
    // async-task and tool-owner maps below.
    private val protocolUpdates = AcpRuntimeUpdateMapping(converterSettings, this)
    // Keyed by subagent wire id. Insertion order is kept so that `finishOutstandingSubagents` can
    // close subagents newest first by reversing it.
    private val runningSubagents = LinkedHashMap<String, RunningSubagent>()
    // Maps a parent wire id to the wire ids of its running children. `releaseSubagent` removes a
    // set once it becomes empty, so a key here always has at least one child.
    private val runningChildren = HashMap<String, LinkedHashSet<String>>()

    // Wire id to local id of finished subagents, capped at MAX_FINISHED_SUBAGENTS.
    private val finishedSubagents = LinkedHashMap<String, String>()

    // Keyed by the routed child wire id (null for the root thread) and the task wire id.
    private val openAsyncTasks = LinkedHashMap<Pair<String?, String>, OpenAsyncTask>()

    // Tasks that reached a terminal state, kept to answer late updates.
    private val closedAsyncTasks = HashMap<Pair<String?, String>, OpenAsyncTask>()
    // Calls the constructor lambda each time, so the answer can change over the processor's life.
    override fun isRemoteRun(): Boolean = remoteRun()
    // Maps a tool-call id to the wire ids of the subagents that claimed it. The size of that set
    // decides the route in `nativeToolRoute`.
    private val nativeToolOwners = LinkedHashMap<String, LinkedHashSet<String>>()
    // Counts rejected facts per reason; `drop` increments the count and `dropCount` and
    // `dropCountsSnapshot` read it.
    private val dropCounts: EnumMap<AcpRuntimeFactRejectionReason, Long> =
        EnumMap(AcpRuntimeFactRejectionReason::class.java)
    // Every append goes through this field except the final one in `processHistoryReplayBatch`.
    // During a replay batch it temporarily points at a collector.
    private var activeEventAppender: AcpRuntimeFactAppender = eventAppender
    // `Restoring` makes `appendMapped` drop root-thread config option updates.
    // `ConfigOptionsRestoreFinished` moves the mode to `Publishing`, and the next
    // `ConfigOptionsState` fact moves it back to `Live`. `ProtocolClientAcquired` sets it
    // directly.
    private var configOptionsRecording = AcpConfigOptionsRecording.Live
    // True in both `Restoring` and `Publishing`, that is, from a client acquisition that restores
    // options until the first config-options state arrives after the restore.
    val awaitsConfigOptions: Boolean get() = configOptionsRecording != AcpConfigOptionsRecording.Live
    // Holds v2 prompt drafts that were deferred while a prompt insertion is open. They are flushed
    // on insertion end, runtime release, client acquisition and connection failure.
    private val v2PromptEchoes = AcpV2PromptEchoState()
    // Filled with the dispatched prompt blocks, so that a v1 agent that repeats the prompt can be
    // recognised. It is cleared on every turn end or reset.
    private val v1PromptEchoes = AcpV1PromptEchoState()
    // Set from each `ProtocolClientAcquired` fact. While it is true, sign-out commands are removed
    // from available-commands updates.
    private var hidesSignOutCommand: Boolean = false
    // The connection generation whose disconnect was already recorded by a `SessionDisconnected`
    // prompt failure. `processConnectionFailed` uses it to skip a second failure row for the same
    // generation.
    private var recordedDisconnect: ConnectionGeneration = ConnectionGeneration.NONE

    // Convenience constructor: it builds a writer over the given `SessionLog` and wraps it in the
    // default appender, unless callers pass their own.
    constructor(
        threadId: SessionId,
        service: SessionLog,
        runtimeGeneration: RuntimeGeneration,
        connectionGeneration: () -> ConnectionGeneration = { ConnectionGeneration.NONE },
        backendEpoch: String = BackendEpoch.instance.id,
        remoteRun: () -> Boolean = { false },
        converterSettings: AcpConverterSettings = AcpConverterSettings(includeToolCallContent = true),
        eventWriter: AcpSessionEventWriter = AcpSessionEventWriter(threadId, service),
        eventAppender: AcpRuntimeFactAppender = AcpEventWriterRuntimeFactAppender(eventWriter),
        turnFileReportFacts: TurnFileReportFacts? = null,
    ) : this(
        threadId,
        runtimeGeneration,
        connectionGeneration,
        backendEpoch,
        remoteRun,
        converterSettings,
        eventAppender,
        turnFileReportFacts,
    )

    // Uses the generation the lambda reports right now as the expected one, so a fact is accepted
    // only when its context carries the current connection generation.
    fun process(
        context: AcpOperationContext,
        event: AcpSessionRuntimeFact,
        duplicateTerminal: Boolean = false,
    ): AcpRuntimeFactResult = process(context, event, connectionGeneration(), duplicateTerminal)

    // Each fact passes `gate`, is dispatched by type, and returns a result that describes the
    // append together with any publish, refresh or reset signals the caller must act on.
    fun process(
        context: AcpOperationContext,
        event: AcpSessionRuntimeFact,
        expectedConnectionGeneration: ConnectionGeneration,
        duplicateTerminal: Boolean = false,
    ): AcpRuntimeFactResult {
        // Throws `IllegalArgumentException` when a caller marks a non-terminal fact as a
        // duplicate.
        require(duplicateTerminal.not() || event.isTerminalTurnBoundary) {
            "Only a terminal turn boundary can be rejected as a duplicate"
        }
        // A rejected fact only updates the drop counters and diagnostics, and possibly writes an
        // audit record. No tracking state changes and no mapped drafts are appended.
        gate(context, expectedConnectionGeneration, duplicateTerminal)?.let { reason ->
            drop(reason, context, event, expectedConnectionGeneration, duplicateTerminal)
            return AcpRejectedResult(reason)
        }
        // The permission branches wrap their tool call as an ordinary session update and pass the
        // request payload along. `appendMappedUpdate` then adds an `ApprovalRequested` draft after
        // the mapped drafts.
        return when (event) {
            is AcpSessionRuntimeFact.HistoryReplayBatch -> processHistoryReplayBatch(context, event, expectedConnectionGeneration)
            is AcpSessionRuntimeFact.SessionUpdateReceived -> processSessionUpdate(context, event)
            is AcpSessionRuntimeFact.V2SessionUpdateReceived -> processV2SessionUpdate(context, event)
            is AcpSessionRuntimeFact.PermissionRequested -> processSessionUpdate(
                context,
                AcpSessionRuntimeFact.SessionUpdateReceived(
                    update = event.toolCall,
                    carrierMeta = event.carrierMeta,
                ),
                event.payload,
            )
            is AcpSessionRuntimeFact.V2PermissionRequested -> processV2SessionUpdate(
                context,
                AcpSessionRuntimeFact.V2SessionUpdateReceived(
                    agentSessionId = event.agentSessionId,
                    update = event.update,
                    carrierMeta = event.carrierMeta,
                ),
                event.payload,
            )
            is AcpSessionRuntimeFact.SessionFailureMetadataReceived -> {
                // The failure drafts carry the ingress recording-mode marker when the fact's mode
                // defines one.
                val events = withIngressModeMarkers(protocolUpdates.sessionFailure(event.meta), event.mode)
                AcpFailureMetadataResult(
                    appendMapped(context, events),
                    if (event.mode == AcpRuntimeFactMode.LIVE && events.isNotEmpty()) {
                        // A publish signal is sent only for live facts that actually produced
                        // drafts.
                        AcpSessionUpdateSignal.Publish
                    } else {
                        AcpSessionUpdateSignal.None
                    },
                )
            }
            is AcpSessionRuntimeFact.PromptAccepted ->
                AcpCanonicalAppendFactResult(appendMapped(context, listOf(
                    messageDraft(
                        EventSource.Agent,
                        SessionMessageIdentityBound(event.agentSessionId, event.agentMessageId, checkNotNull(context.logicalTurnId), MessageRole.User),
                    ),
                )))
            is AcpSessionRuntimeFact.V2PromptInsertionStarted -> {
                // Opens an insertion; v2 user drafts mapped while it is open are held in
                // `v2PromptEchoes` instead of being appended.
                v2PromptEchoes.begin(event.insertionId)
                // Nothing is appended here; only echo state changes.
                AcpCanonicalAppendFactResult(AcpCanonicalAppendResult.None)
            }
            is AcpSessionRuntimeFact.V2PromptInsertionFinished ->
                AcpCanonicalAppendFactResult(appendUserEchoes(context, v2PromptEchoes.end(event.insertionId)))
            is AcpSessionRuntimeFact.V1PromptDispatching -> {
                // Remembers the outgoing blocks so that `isPromptEcho` can match a v1 agent's
                // repeated user chunks against them.
                v1PromptEchoes.begin(event.blocks)
                AcpCanonicalAppendFactResult(AcpCanonicalAppendResult.None)
            }

            is AcpSessionRuntimeFact.PromptFinished -> {
                // Replayed history must not clear echo state that a live prompt may still need.
                if (event.mode != AcpRuntimeFactMode.HISTORY_REPLAY) v1PromptEchoes.clear()
                // A live turn end leaves subagents running, because they can outlive the turn.
                // Replayed or other non-live turn ends close them as `Disconnected`.
                val closedSubagents = if (event.mode == AcpRuntimeFactMode.LIVE) {
                    emptyList()
                } else {
                    finishOutstandingSubagents(SessionSubagentState.Disconnected)
                }
                // Must run after the subagents are closed: in the non-live case `runningSubagents`
                // is then empty and every tool owner is released.
                releaseTurnToolCalls()
                // `subagentsOutstanding` can be true only in live mode, because in every other
                // mode the map was just cleared.
                val turnEnded = protocolUpdates.turnEnded(
                    phase = SessionTurnEndPhase.Finished,
                    outcome = event.outcome,
                    subagentsOutstanding = runningSubagents.isNotEmpty(),
                )
                // Closed-subagent drafts precede the turn-end drafts, and all of them are marked
                // with the fact's mode.
                terminal(context, withIngressModeMarkers(closedSubagents + turnEnded, event.mode), event.mode)
            }

            is AcpSessionRuntimeFact.PromptStarted ->
                AcpCanonicalAppendFactResult(appendMapped(context, emptyList()))
            is AcpSessionRuntimeFact.PromptInterrupted -> {
                // An interrupt resets echoes and all tool-call owners, including those of
                // subagents, because every subagent is cancelled below.
                v1PromptEchoes.clear()
                releaseToolCalls()
                val closedSubagents = finishOutstandingSubagents(SessionSubagentState.Cancelled)
                // Uses the default live mode, so an interrupt always asks for an editor refresh.
                terminal(
                    context,
                    closedSubagents + protocolUpdates.turnEnded(
                        phase = SessionTurnEndPhase.Interrupted,
                        outcome = event.outcome,
                    ),
                )
            }

            is AcpSessionRuntimeFact.PromptPaused -> {
                // A pause ends the turn as `Stopped` but leaves subagents, async tasks and tool
                // owners untouched.
                v1PromptEchoes.clear()
                AcpPromptPauseResult(
                    appendMapped(
                        context,
                        protocolUpdates.turnEnded(
                            phase = SessionTurnEndPhase.Paused,
                            outcome = WorkingGroupOutcome.Stopped,
                        ),
                    ),
                )
            }

            is AcpSessionRuntimeFact.ProtocolClientAcquired -> processProtocolClientAcquired(context, event)
            is AcpSessionRuntimeFact.StaleActiveTurnDetected -> processStaleActiveTurn(context)
            is AcpSessionRuntimeFact.RuntimeReleased -> {
                // Pending v2 echoes are flushed in their own append before the release. The result
                // of that echo append is not part of the returned result.
                v1PromptEchoes.clear()
                appendUserEchoes(context, v2PromptEchoes.release())
                // Subagents close as `Cancelled` and open async tasks as `Stopped`, both in a
                // single append.
                AcpCanonicalAppendFactResult(appendMapped(
                    context,
                    finishOutstandingSubagents(SessionSubagentState.Cancelled) +
                        endOutstandingAsyncTasks(SessionAsyncTaskState.Stopped),
                ))
            }
            is AcpSessionRuntimeFact.CloudListRootNamed ->
                AcpCanonicalAppendFactResult(appendMapped(context, emptyList()))
            is AcpSessionRuntimeFact.CommandLanguage -> {
                // Only updates the mapping's state; nothing is appended.
                protocolUpdates.setCommandLanguage(event.language)
                AcpCommandLanguageResult()
            }
            is AcpSessionRuntimeFact.AgentCapabilitiesDeclared -> {
                // Capabilities and prompt-option metadata are stored in the mapping for later
                // updates; nothing is appended.
                protocolUpdates.setAgentCapabilities(event.capabilities, event.promptOptionMetadata)
                AcpAgentCapabilitiesResult()
            }
            is AcpSessionRuntimeFact.ConfigOptionsState -> {
                // The first config-options state after a restore ends the `Publishing` phase. A
                // state that arrives while still `Restoring` leaves the mode unchanged, so root
                // updates stay filtered.
                if (configOptionsRecording == AcpConfigOptionsRecording.Publishing) {
                    configOptionsRecording = AcpConfigOptionsRecording.Live
                }
                // The mapped option drafts still go through `appendMapped`, which drops
                // root-thread option updates while restoring.
                val events = withIngressModeMarkers(protocolUpdates.configOptions(event.options), event.mode)
                AcpConfigOptionsResult(appendMapped(context, events))
            }
            AcpSessionRuntimeFact.ConfigOptionsRestoreFinished -> {
                // From here on, root config option updates pass `appendMapped` unfiltered.
                configOptionsRecording = AcpConfigOptionsRecording.Publishing
                AcpConfigOptionsResult(AcpCanonicalAppendResult.None)
            }
            is AcpSessionRuntimeFact.ConnectionFailed -> processConnectionFailed(context, event)
            is AcpSessionRuntimeFact.InteractionStateChanged ->
                AcpCanonicalAppendFactResult(
                    append(context, event.source, event.type, withLocalSubagentId(event.payload)),
                )
            is AcpSessionRuntimeFact.PromptFailureDetected -> processPromptFailure(context, event)
            is AcpSessionRuntimeFact.PromptTurnFinished -> promptTurnFinishedEventDraft(event).let { draft ->
                AcpCanonicalAppendFactResult(append(context, draft.source, draft.type, draft.payload))
            }
            is LegacyCanonicalEventFact ->
                AcpCanonicalAppendFactResult(append(context, event.source, event.type, event.payload))
        }
    }

    // Resets per-client state when a protocol client is acquired. Running subagents and tasks
    // survive unless the previous process exited.
    private fun processProtocolClientAcquired(
        context: AcpOperationContext,
        event: AcpSessionRuntimeFact.ProtocolClientAcquired,
    ): AcpProtocolResetResult {
        // Echo state is settled before `discardProtocolClientState` resets the mapping, so pending
        // v2 echoes are still appended with their own contexts.
        v1PromptEchoes.clear()
        appendUserEchoes(context, v2PromptEchoes.release())
        configOptionsRecording = event.configOptionsRecording
        hidesSignOutCommand = event.hidesSignOutCommand
        // When the previous process exited, its work cannot report an end, so subagents close as
        // `Disconnected` and tasks as `Failed`.
        val orphanedWork = if (event.previousProcessExited) {
            finishOutstandingSubagents(SessionSubagentState.Disconnected) +
                endOutstandingAsyncTasks(SessionAsyncTaskState.Failed)
        } else {
            emptyList()
        }
        // A discard turn-end is appended only if the session already has events, so a fresh
        // session gets no turn-end row.
        val discardedTurn = if (event.sessionHasEvents) {
            protocolUpdates.turnEnded(
                phase = SessionTurnEndPhase.Discarded,
                ownerProcessExited = event.previousProcessExited,
            )
        } else {
            emptyList()
        }
        protocolUpdates.discardProtocolClientState()
        // `finishOutstandingSubagents` already emptied the running maps; this block also forgets
        // finished subagents and closed tasks, so late updates from the old process are ignored.
        if (event.previousProcessExited) {
            runningSubagents.clear()
            runningChildren.clear()
            finishedSubagents.clear()
            openAsyncTasks.clear()
            closedAsyncTasks.clear()
            releaseToolCalls()
        }
        // Orphaned-work drafts come before the discarded-turn drafts in one append.
        return AcpProtocolResetResult(appendMapped(context, orphanedWork + discardedTurn))
    }

    // Recovers a turn left active: the mapping's turn state and tool owners reset before any draft
    // is built.
    private fun processStaleActiveTurn(context: AcpOperationContext): AcpStaleRecoveryResult {
        v1PromptEchoes.clear()
        protocolUpdates.resetTurn()
        releaseToolCalls()
        val events = buildList {
            // Order in the log: subagent ends, task failures, the discarded turn end, then a
            // `SessionWaiting` marker with the recovery reason.
            addAll(finishOutstandingSubagents(SessionSubagentState.Disconnected))
            addAll(endOutstandingAsyncTasks(SessionAsyncTaskState.Failed))
            addAll(protocolUpdates.turnEnded(
                phase = SessionTurnEndPhase.Discarded,
            ))
            add(AcpSessionLifecycleEvents.lifecycleDraft(SessionWaiting("staleActiveTurnRecovered")))
        }
        return AcpStaleRecoveryResult(appendMapped(context, events))
    }

    // Ends the current turn after a lost connection and optionally appends a connection-failure
    // row.
    private fun processConnectionFailed(
        context: AcpOperationContext,
        event: AcpSessionRuntimeFact.ConnectionFailed,
    ): AcpConnectionFailureResult {
        v1PromptEchoes.clear()
        // Pending v2 echoes are appended before the turn-end drafts, so the user message precedes
        // the turn end in the log.
        appendUserEchoes(context, v2PromptEchoes.release())
        releaseToolCalls()
        // Example: after a `SessionDisconnected` prompt failure at generation 3,
        // `recordedDisconnect` is 3. A failure in generation 3 shows no second row, while one in
        // generation 4 does. With a `NONE` context generation the row is shown whenever the cause
        // allows it.
        val failureReported = event.cause.showsFailureRow &&
            (context.connectionGeneration == ConnectionGeneration.NONE ||
                context.connectionGeneration != recordedDisconnect)
        val events = buildList {
            addAll(finishOutstandingSubagents(SessionSubagentState.Disconnected))
            addAll(endOutstandingAsyncTasks(SessionAsyncTaskState.Failed))
            // A pausable failure ends the turn as `Paused` with outcome `Stopped`; otherwise it is
            // `Discarded` with outcome `Completed`.
            addAll(
                protocolUpdates.turnEnded(
                    phase = if (event.pausable) SessionTurnEndPhase.Paused else SessionTurnEndPhase.Discarded,
                    outcome = if (event.pausable) WorkingGroupOutcome.Stopped else WorkingGroupOutcome.Completed,
                ),
            )
            // The connection-failed drafts come last, after the turn end.
            if (event.recordsDisconnect && failureReported) {
                addAll(protocolUpdates.connectionFailed(event.cause.message))
            }
        }
        // The result carries the cause and the context generation, so the caller can act on the
        // failure itself.
        return AcpConnectionFailureResult(
            append = appendMapped(context, events),
            cause = event.cause,
            connectionGeneration = context.connectionGeneration,
        )
    }

    // Appends a runtime turn-end draft of the fact's own type, preceded by an optional failure
    // row, in a single append.
    private fun processPromptFailure(
        context: AcpOperationContext,
        event: AcpSessionRuntimeFact.PromptFailureDetected,
    ): AcpCanonicalAppendFactResult {
        v1PromptEchoes.clear()
        val turnEnd = SessionEventDraft(EventSource.Runtime, event.type, event.payload)
        val drafts = event.failureRow?.let {
            listOf(
                SessionEventDraft(EventSource.Runtime, SessionEventType.SessionFailureUpdated, it),
                turnEnd,
            )
        } ?: listOf(turnEnd)
        val result = AcpCanonicalAppendFactResult(appendMapped(context, drafts))
        // Runs after the append, so `recordedDisconnect` only affects later connection failures.
        if (event.type == SessionEventType.SessionDisconnected) {
            val disconnected = SessionLifecycleEventCodec.decodeDisconnected(
                SessionEventPayload.fromJson(event.payload),
            )
            // An authentication disconnect resets the marker to `NONE`, so a later connection
            // failure in the same generation still shows its row.
            recordedDisconnect = if (disconnected.authentication != null) {
                ConnectionGeneration.NONE
            } else {
                context.connectionGeneration
            }
        }
        return result
    }

    // Processes replayed facts through the normal dispatch but gathers all their drafts into a
    // single final append.
    private fun processHistoryReplayBatch(
        context: AcpOperationContext,
        batch: AcpSessionRuntimeFact.HistoryReplayBatch,
        expectedConnectionGeneration: ConnectionGeneration,
    ): AcpCanonicalAppendFactResult {
        val events = mutableListOf<SessionEventDraft>()
        // The collector keeps drafts in arrival order and ignores the tool kind. Its
        // `TestRecorded` results are discarded.
        val collector = AcpRuntimeFactAppender { _, replayEvents, _ ->
            events.addAll(replayEvents)
            AcpCanonicalAppendResult.TestRecorded
        }
        val previousAppender = activeEventAppender
        // The `finally` restores the previous appender even when a nested fact throws.
        try {
            activeEventAppender = collector
            for (replayedFact in batch.facts) {
                // Nested facts reuse the outer context and expected generation, which already
                // passed the gate. Any rejection throws `IllegalStateException` and abandons the
                // batch without appending it.
                check(process(context, replayedFact, expectedConnectionGeneration) !is AcpRejectedResult) {
                    "A validated history replay fact was rejected"
                }
            }
        } finally {
            activeEventAppender = previousAppender
        }
        // The replay-finished marker is always the last draft of the batch.
        events.add(AcpSessionLifecycleEvents.lifecycleDraft(SessionHistoryReplayFinished))
        // The batch goes straight to the constructor's appender rather than `activeEventAppender`.
        // The drafts were already filtered by `appendMapped` while being collected.
        return AcpCanonicalAppendFactResult(eventAppender.append(context, events, null))
    }

    // Maps a v1 update after hiding commands and drops echoed user chunks. A null mapping appends
    // nothing.
    private fun processSessionUpdate(
        context: AcpOperationContext,
        event: AcpSessionRuntimeFact.SessionUpdateReceived,
        approvalPayload: JsonObject? = null,
    ): AcpSessionUpdateResult {
        val mapped = protocolUpdates.map(withoutHiddenCommands(event), context)
        // Only user message chunks are removed; the other drafts of the same update are kept.
        val kept = if (isPromptEcho(event, mapped)) mapped?.let { withoutUserChunks(it) } else mapped
        return appendMappedUpdate(context, event.mode, kept, approvalPayload)
    }

    // A v1 agent may re-emit the accepted prompt; the transcript keeps the local user message.
    private fun isPromptEcho(
        event: AcpSessionRuntimeFact.SessionUpdateReceived,
        mapped: AcpMappedRuntimeUpdate?,
    ): Boolean {
        // Only a user message chunk can be an echo.
        val chunk = event.update as? SessionUpdate.UserMessageChunk ?: return false
        // Replayed history and updates routed to a subagent are never treated as echoes of the
        // local prompt.
        if (event.mode == AcpRuntimeFactMode.HISTORY_REPLAY || mapped?.childSessionId != null) {
            return false
        }
        // The match is decided by the v1 tracker that `V1PromptDispatching` filled.
        if (!v1PromptEchoes.isEcho(chunk)) return false
        if (LOG.isDebugEnabled) {
            LOG.debug("[$threadId] the ACP v1 agent repeated the prompt, and the transcript keeps the local message")
        }
        return true
    }

    // Drops only `MessageChunk` drafts whose source is `User`; the update's other fields are kept
    // unchanged.
    private fun withoutUserChunks(update: AcpMappedRuntimeUpdate): AcpMappedRuntimeUpdate =
        update.copy(events = update.events.filterNot {
            it.type == SessionEventType.MessageChunk && it.source == EventSource.User
        })

    // V2 counterpart. User drafts of an open insertion are deferred instead of dropped, and are
    // appended later by `appendUserEchoes`.
    private fun processV2SessionUpdate(
        context: AcpOperationContext,
        event: AcpSessionRuntimeFact.V2SessionUpdateReceived,
        approvalPayload: JsonObject? = null,
    ): AcpSessionUpdateResult {
        val mapped = protocolUpdates.map(withoutHiddenCommands(event), context)
        // `defer` returns the drafts to append now and keeps the rest until the insertion finishes
        // or the state is released.
        val immediate = mapped.copy(events = v2PromptEchoes.defer(context, event.mode, mapped.events))
        return appendMappedUpdate(context, event.mode, immediate, approvalPayload)
    }

    // Appends deferred v2 drafts. Each echo keeps the mode it arrived with and, when a draft has
    // no turn id, gets its own context's logical turn id.
    private fun appendUserEchoes(
        context: AcpOperationContext,
        echoes: List<AcpV2PromptEchoState.Echo>,
    ): AcpCanonicalAppendResult {
        // With no echoes the appender is not called at all.
        if (echoes.isEmpty()) return AcpCanonicalAppendResult.None
        val events = buildList {
            for (echo in echoes) {
                addAll(withIngressModeMarkers(echo.events, echo.mode).map { event ->
                    event.copy(turnId = event.turnId ?: echo.context.logicalTurnId)
                })
            }
        }
        // The append context drops its `turnId`, so the drafts keep the turn they belong to rather
        // than the current one.
        return appendMapped(context.copy(turnId = null), events)
    }

    // Returns the same event object unless the update lists commands and a sign-out command has to
    // be hidden.
    private fun withoutHiddenCommands(
        event: AcpSessionRuntimeFact.SessionUpdateReceived,
    ): AcpSessionRuntimeFact.SessionUpdateReceived {
        val update = event.update
        if (update !is SessionUpdate.AvailableCommandsUpdate) return event
        val kept = withoutHiddenCommand(update.availableCommands) { it.name } ?: return event
        return event.copy(update = update.copy(availableCommands = kept))
    }

    // Same filter for v2, whose command list sits one level deeper inside the update.
    private fun withoutHiddenCommands(
        event: AcpSessionRuntimeFact.V2SessionUpdateReceived,
    ): AcpSessionRuntimeFact.V2SessionUpdateReceived {
        val update = event.update
        if (update !is V2SessionUpdate.AvailableCommandsUpdate) return event
        val kept = withoutHiddenCommand(update.update.availableCommands) { it.name } ?: return event
        return event.copy(update = V2SessionUpdate.AvailableCommandsUpdate(update.update.copy(availableCommands = kept)))
    }

    // Returns null when hiding is off or no sign-out command is present, which tells callers to
    // keep the original event. Otherwise returns the list without those commands.
    private fun <C> withoutHiddenCommand(list: List<C>, name: (C) -> String): List<C>? =
        if (hidesSignOutCommand && list.any { isAgentSignOutCommand(name(it)) }) {
            list.filterNot { isAgentSignOutCommand(name(it)) }
        } else {
            null
        }

    // Turns a mapped update into drafts, appends them, and derives the change signals the caller
    // reacts to.
    private fun appendMappedUpdate(
        context: AcpOperationContext,
        mode: AcpRuntimeFactMode,
        mapped: AcpMappedRuntimeUpdate?,
        approvalPayload: JsonObject?,
    ): AcpSessionUpdateResult {
        // A null mapping yields a result in which every field is `None`, and nothing is appended.
        if (mapped == null) {
            return AcpSessionUpdateResult(
                append = AcpCanonicalAppendResult.None,
                signal = AcpSessionUpdateSignal.None,
                availableCommands = AcpAvailableCommandsChange.None,
                configOptions = AcpConfigChange.None,
                editorRefresh = AcpEditorRefresh.None,
                sessionAnalysis = AcpSessionAnalysisChange.None,
            )
        }
        val events = buildList {
            // Mode markers are added before the turn-file facts, and the approval draft, if any,
            // comes after all mapped drafts.
            addAll(withTurnFileReportFacts(withIngressModeMarkers(mapped.events, mode), mode, context))
            // The approval payload's subagent id becomes a local id, using the update's child
            // route when there is one.
            approvalPayload?.let { add(SessionEventDraft(EventSource.Agent, SessionEventType.ApprovalRequested, withLocalSubagentId(it, mapped.childSessionId))) }
        }
        // Only the first `ToolCallUpdated` draft that yields a kind is used for telemetry.
        val toolKind = events.firstNotNullOfOrNull { draft ->
            if (draft.type != SessionEventType.ToolCallUpdated) null
            else draft.payload?.let { AgentTelemetryToolKind.fromRawToolCallUpdate(it) }
        }
        // Computed before the append. Only the first draft that carries a turn-file report counts.
        val report = turnFileChangesReportInvalidation(events)
        val result = appendMapped(context, events, toolKind)
        return AcpSessionUpdateResult(
            append = result,
            signal = if (mode == AcpRuntimeFactMode.LIVE) AcpSessionUpdateSignal.Publish else AcpSessionUpdateSignal.None,
            availableCommands = mapped.availableCommands?.let { AcpAvailableCommandsChange.Updated(it) }
                ?: AcpAvailableCommandsChange.None,
            configOptions = if (mapped.childSessionId == null && events.any { it.type == SessionEventType.ConfigOptionUpdated }) {
                AcpConfigChange.Updated
            } else {
                AcpConfigChange.None
            },
            editorRefresh = if (mode == AcpRuntimeFactMode.LIVE) AcpEditorRefresh.Required else AcpEditorRefresh.None,
            sessionAnalysis = report
                ?.takeIf { mode == AcpRuntimeFactMode.LIVE }
                ?.let { AcpSessionAnalysisChange.Required(it.reportId, it.physicalSessionId) }
                ?: AcpSessionAnalysisChange.None,
            turnFileLineCounts = turnFileLineCounts(events),
        )
    }

    // Decides whether a native tool call belongs to the root thread or to a subagent, remembering
    // explicit owners for later calls without a child id.
    override fun nativeToolRoute(explicitChildId: String?, toolCallId: String?): AcpNativeToolRoute {
        if (explicitChildId != null) {
            // Ownership is recorded only for a running child and a known tool id. The route is
            // still `Child` when the child is not running.
            if (toolCallId != null && runningSubagents.containsKey(explicitChildId)) {
                nativeToolOwners.getOrPut(toolCallId) { linkedSetOf() } += explicitChildId
            }
            return AcpNativeToolRoute.Child(explicitChildId)
        }
        val owners = toolCallId?.let(nativeToolOwners::get).orEmpty()
        // Example: tool `t1` claimed by subagents `a` and `b` gives `Ambiguous`; claimed only by
        // `a` gives `Child(a)`; unclaimed gives `Root`.
        return when (owners.size) {
            0 -> AcpNativeToolRoute.Root
            1 -> AcpNativeToolRoute.Child(owners.single())
            else -> AcpNativeToolRoute.Ambiguous
        }
    }

    // Only running subagents count; finished ones return false.
    override fun isRunningSubagent(childSessionId: String): Boolean = runningSubagents.containsKey(childSessionId)

    private fun subagentFinished(childId: String, state: SessionSubagentState): SessionEventDraft =
        subagentDraft(SessionSubagentFinished(childId, state))

    private fun subagentDraft(body: SessionEventBody.Subagent): SessionEventDraft =
        SessionEventDraft(EventSource.Runtime, body.type, SessionSubagentEventCodec.encode(body))

    // Starts tracking a subagent and emits its start draft. Any missing required field, or a
    // duplicate spawn of a running id, produces no drafts and no state change.
    private fun mapSubagentSpawned(raw: JsonObject, parentWireId: String?): List<SessionEventDraft> {
        val childId = raw.trimmedStringValue("subagentSessionId") ?: return emptyList()
        if (runningSubagents.containsKey(childId)) return emptyList()
        val name = raw.trimmedStringValue("name") ?: return emptyList()
        // `task` is preferred over `description`. A blank `task` rejects the spawn even when
        // `description` is present, because the fallback applies only when `task` is absent or not
        // a string.
        val description = (raw.stringValue("task") ?: raw.stringValue("description"))
            ?.trim()?.takeIf(String::isNotEmpty) ?: return emptyList()
        val prompt = raw.stringValue("prompt")?.takeIf(String::isNotBlank)
        // The capabilities entry must be a JSON object. Cancel and close are supported only when
        // the flag is an unquoted `true`.
        val capabilities = raw["capabilities"] as? JsonObject ?: return emptyList()
        // A child of an untracked parent is ignored.
        val parent = parentWireId?.let(runningSubagents::get)
        // The check runs before any state change, so an ignored spawn leaves no trace.
        if (parentWireId != null && parent == null) return emptyList()
        val parentLocalId = parent?.localId
        // The local id embeds the thread, epoch and current connection generation, so the same
        // wire id gives distinct local ids in a later generation.
        val localId = subagentLocalId(childId)
        runningSubagents[childId] = RunningSubagent(localId, parentWireId)
        // Root spawns have no parent entry; nested ones are added to their parent's child set.
        if (parentWireId != null) runningChildren.getOrPut(parentWireId) { linkedSetOf() } += childId
        return listOf(
            subagentDraft(
                SessionSubagentStarted(
                    id = localId,
                    name = name,
                    description = description,
                    prompt = prompt,
                    parentSubagentSessionId = parentLocalId,
                    cancelSupported = capabilities.booleanValue("cancel") == true,
                    closeSupported = capabilities.booleanValue("close") == true,
                ),
            ),
        )
    }

    // Ends a running subagent on a terminal state update. The update must come through the same
    // parent route the subagent was spawned under.
    private fun mapSubagentTerminal(raw: JsonObject, parentWireId: String?): List<SessionEventDraft> {
        val childId = raw.trimmedStringValue("subagentSessionId") ?: return emptyList()
        val child = runningSubagents[childId] ?: return emptyList()
        // Example: a subagent spawned under parent `p` ignores a terminal update routed from the
        // root thread (null parent).
        if (parentWireId != child.parentWireId) return emptyList()
        val state = SessionSubagentState.fromWireName(raw.stringValue("state")) ?: return emptyList()
        // Non-terminal states such as a running update emit nothing here.
        if (!state.isTerminal) return emptyList()
        val events = mutableListOf<SessionEventDraft>()
        // Descendants of a cancelled subagent are also cancelled; for any other terminal state
        // they close as `Disconnected`.
        finishRunningDescendants(
            childId,
            if (state == SessionSubagentState.Cancelled) state else SessionSubagentState.Disconnected,
            events,
        )
        releaseSubagent(childId)
        // The subagent's own finish draft comes after those of all its descendants.
        events.add(subagentFinished(child.localId, state))
        return events
    }

    // Closes descendants depth first. Example: for A → B → C, ending A emits C, then B, then A.
    private fun finishRunningDescendants(
        parentWireId: String,
        state: SessionSubagentState,
        events: MutableList<SessionEventDraft>,
    ) {
        // Iterates over a copy because `releaseSubagent` removes entries from this same set.
        for (childId in runningChildren[parentWireId].orEmpty().toList()) {
            // A child already released by an earlier step is skipped.
            val child = runningSubagents[childId] ?: continue
            finishRunningDescendants(childId, state, events)
            releaseSubagent(childId)
            events.add(subagentFinished(child.localId, state))
        }
    }

    // Moves a subagent to the finished map, makes the mapping forget it, and unlinks it from its
    // parent's child set.
    private fun releaseSubagent(childId: String) {
        val child = runningSubagents.remove(childId) ?: return
        rememberFinishedSubagent(childId, child.localId)
        protocolUpdates.forgetSubagent(childId)
        runningChildren.remove(childId)
        val parentWireId = child.parentWireId ?: return
        val siblings = runningChildren[parentWireId] ?: return
        siblings.remove(childId)
        // An empty child set is removed, keeping the rule that every key has at least one child.
        if (siblings.isEmpty()) runningChildren.remove(parentWireId)
    }

    // Remove-then-put moves an id that finishes again to the newest position.
    private fun rememberFinishedSubagent(wireId: String, localId: String) {
        finishedSubagents.remove(wireId)
        finishedSubagents[wireId] = localId
        // Example: the 257th finished subagent evicts the oldest entry, keeping the map at 256.
        if (finishedSubagents.size > MAX_FINISHED_SUBAGENTS) {
            finishedSubagents.remove(finishedSubagents.keys.first())
        }
    }

    // Closes every running subagent, newest first.
    private fun finishOutstandingSubagents(state: SessionSubagentState): List<SessionEventDraft> {
        // Reversing insertion order gives newest-first finish drafts.
        val events = runningSubagents.values.reversed().map { subagentFinished(it.localId, state) }
        // Closed subagents stay known so that later config option updates can still be routed to
        // them.
        for (entry in runningSubagents) rememberFinishedSubagent(entry.key, entry.value.localId)
        runningSubagents.clear()
        runningChildren.clear()
        // The mapping clears its per-subagent state too, so both sides agree that nothing is
        // running.
        protocolUpdates.clearSubagents()
        return events
    }

    // Example: thread `t`, epoch `e`, generation 2 and wire id `w` give `t:subagent:e:2:w`.
    private fun subagentLocalId(wireId: String): String =
        "${threadId.value}:subagent:$backendEpoch:${connectionGeneration().value}:$wireId"

    // A task owned by a subagent is nested under that subagent's local id; a root task uses the
    // same scheme as subagents with `async-task`.
    private fun asyncTaskLocalId(ownerLocalId: String?, wireId: String): String =
        if (ownerLocalId != null) "$ownerLocalId:async-task:$wireId"
        else "${threadId.value}:async-task:$backendEpoch:${connectionGeneration().value}:$wireId"

    // Opens an async task, keyed by its routed child (null for the root thread) and its wire id.
    // Required fields are `asyncTaskId`, `name`, `taskType` and an unquoted `showInTranscript`
    // boolean.
    private fun mapAsyncTaskSpawned(raw: JsonObject, routedChildId: String?): List<SessionEventDraft> {
        val wireId = raw.trimmedStringValue("asyncTaskId") ?: return emptyList()
        val owner = routedChildId?.let { runningSubagents[it] }
        // A task routed to an untracked subagent is ignored.
        if (routedChildId != null && owner == null) return emptyList()
        // A second spawn of a task that is already open produces nothing.
        if ((routedChildId to wireId) in openAsyncTasks) return emptyList()
        val name = raw.trimmedStringValue("name") ?: return emptyList()
        val taskType = raw.trimmedStringValue("taskType") ?: return emptyList()
        // Falls back to the name when there is no usable description.
        val description = raw.trimmedStringValue("description") ?: name
        val showInTranscript = raw.booleanValue("showInTranscript") ?: return emptyList()
        val outputFilePath = raw.trimmedStringValue("outputFilePath")
        val toolCallId = raw.trimmedStringValue("toolCallId")
        val localId = asyncTaskLocalId(owner?.localId, wireId)
        // A stop id is offered only when `canStop` is an unquoted `true`.
        val stopTaskId = wireId.takeIf { raw.booleanValue("canStop") == true }
        // Respawning a closed task forgets its old end state, so `asyncTaskEndState` no longer
        // reports it.
        closedAsyncTasks.remove(routedChildId to wireId)
        // Only a root-thread task of type `turn` counts as an autonomous turn.
        val autonomousTurn = if (owner == null && taskType == "turn") {
            AcpAutonomousTurnTask(localId = localId, stopTaskId = stopTaskId, description = description)
        } else {
            null
        }
        openAsyncTasks[routedChildId to wireId] = OpenAsyncTask(
            localId = localId,
            ownerLocalId = owner?.localId,
            autonomousTurn = autonomousTurn,
        )
        return listOf(
            asyncTaskDraft(
                SessionAsyncTaskStarted(
                    id = localId,
                    name = name,
                    taskType = taskType,
                    description = description,
                    showInTranscript = showInTranscript,
                    outputFilePath = outputFilePath,
                    toolCallId = toolCallId,
                    stopTaskId = stopTaskId,
                ),
                owner?.localId,
            ),
        )
    }

    // Emits a progress draft for an open task. Every field is optional, but an update that carries
    // none of them emits nothing.
    private fun mapAsyncTaskProgress(raw: JsonObject, routedChildId: String?): List<SessionEventDraft> {
        val wireId = raw.trimmedStringValue("asyncTaskId") ?: return emptyList()
        val task = openAsyncTasks[routedChildId to wireId] ?: return emptyList()
        val description = raw.trimmedStringValue("description")
        val summary = raw.trimmedStringValue("summary")
        val lastToolName = raw.trimmedStringValue("lastToolName")
        val outputFilePath = raw.trimmedStringValue("outputFilePath")
        val toolCallId = raw.trimmedStringValue("toolCallId")
        // Usage numbers count only when given as unquoted integers, such as `120`; `"120"` or
        // `1.5` is treated as absent.
        val usage = raw["usage"] as? JsonObject
        val totalTokens = usage?.numberValue("totalTokens")
        val toolUses = usage?.numberValue("toolUses")
        val durationMs = usage?.numberValue("durationMs")
        if (listOf(description, summary, lastToolName, outputFilePath, toolCallId)
                .all { it == null } && totalTokens == null && toolUses == null && durationMs == null
        ) return emptyList()
        return listOf(
            asyncTaskDraft(
                SessionAsyncTaskProgressed(
                    id = task.localId,
                    description = description,
                    summary = summary,
                    lastToolName = lastToolName,
                    outputFilePath = outputFilePath,
                    toolCallId = toolCallId,
                    totalTokens = totalTokens,
                    toolUses = toolUses,
                    durationMs = durationMs,
                ),
                task.ownerLocalId,
            ),
        )
    }

    // Applies a state update to an open task, or attaches late output details to a closed one.
    private fun mapAsyncTaskState(raw: JsonObject, routedChildId: String?): List<SessionEventDraft> {
        val wireId = raw.trimmedStringValue("asyncTaskId") ?: return emptyList()
        val taskKey = routedChildId to wireId
        // An unknown state name makes the whole update a no-op.
        val state = SessionAsyncTaskState.fromWireName(raw.stringValue("state")) ?: return emptyList()
        val summary = raw.trimmedStringValue("summary")
        val outputFilePath = raw.trimmedStringValue("outputFilePath")
        val toolCallId = raw.trimmedStringValue("toolCallId")
        val task = openAsyncTasks[taskKey]
        if (task == null) {
            // A task that is neither open nor closed produces nothing.
            val closed = closedAsyncTasks[taskKey] ?: return emptyList()
            // A late transition must not reopen its row.
            if (outputFilePath == null && toolCallId == null) return emptyList()
            // The late draft repeats the recorded end state and drops any summary, so the row
            // keeps its terminal state.
            return listOf(asyncTaskStateChanged(closed, closed.state, null, outputFilePath, toolCallId))
        }
        // A repeated state without new details is not emitted again.
        if (task.state == state && summary == null && outputFilePath == null && toolCallId == null) {
            return emptyList()
        }
        task.state = state
        // A terminal task moves to the closed map; the same object keeps its final state there.
        if (state.isTerminal) {
            openAsyncTasks.remove(taskKey)
            closedAsyncTasks[taskKey] = task
        }
        return listOf(asyncTaskStateChanged(task, state, summary, outputFilePath, toolCallId))
    }

    // Reports every open task in the given state and forgets them. They are not added to
    // `closedAsyncTasks`, so later updates for them are ignored.
    private fun endOutstandingAsyncTasks(state: SessionAsyncTaskState): List<SessionEventDraft> {
        val events = openAsyncTasks.values.map { asyncTaskStateChanged(it, state, null) }
        openAsyncTasks.clear()
        return events
    }

    // Builds a state-change draft routed to the task's owning subagent, if it has one.
    private fun asyncTaskStateChanged(
        task: OpenAsyncTask,
        state: SessionAsyncTaskState,
        summary: String?,
        outputFilePath: String? = null,
        toolCallId: String? = null,
    ): SessionEventDraft =
        asyncTaskDraft(
            SessionAsyncTaskStateChanged(
                taskId = task.localId,
                state = state,
                summary = summary,
                outputFilePath = outputFilePath,
                toolCallId = toolCallId,
            ),
            task.ownerLocalId,
        )

    // Root tasks stay unrouted; owned tasks are routed to their owner's local id.
    private fun asyncTaskDraft(body: SessionEventBody.AsyncTask, ownerLocalId: String?): SessionEventDraft =
        SessionEventDraft(
            source = EventSource.Runtime,
            type = body.type,
            payload = SessionAsyncTaskEventCodec.encode(body),
        ).let { if (ownerLocalId == null) it else it.withSubagentSessionId(ownerLocalId) }

    private fun SessionEventDraft.withSubagentSessionId(childId: String): SessionEventDraft =
        copy(payload = payload.routedToSubagent(childId))

    // The same object moves from the open map to the closed map, so its mutable `state` also
    // serves as the recorded end state.
    private class OpenAsyncTask(
        val localId: String,
        val ownerLocalId: String?,
        var state: SessionAsyncTaskState = SessionAsyncTaskState.Running,
        val autonomousTurn: AcpAutonomousTurnTask? = null,
    )

    // Returns null for update names it does not handle, and an empty list for handled updates that
    // are ignored. Subagent updates are matched by parent route, task updates by child route.
    override fun mapCustomUpdate(
        name: String,
        raw: JsonObject,
        childSessionId: String?,
        parentWireId: String?,
    ): List<SessionEventDraft>? =
        when (name) {
            "subagent_spawned" -> mapSubagentSpawned(raw, parentWireId)
            "subagent_state_update" -> mapSubagentTerminal(raw, parentWireId)
            "async_task_spawned" -> mapAsyncTaskSpawned(raw, childSessionId)
            "async_task_progress" -> mapAsyncTaskProgress(raw, childSessionId)
            "async_task_state_update" -> mapAsyncTaskState(raw, childSessionId)
            else -> null
        }

    // Forgets every tool-call owner, the subagents' ones included, and the mapping's per-turn tool
    // calls.
    private fun releaseToolCalls() {
        nativeToolOwners.clear()
        protocolUpdates.clearTurnToolCalls()
    }

    // Keeps only the tool-call owners that are still running subagents.
    private fun releaseTurnToolCalls() {
        // With no running subagent, nothing needs to be kept across the turn end.
        if (runningSubagents.isEmpty()) {
            releaseToolCalls()
            return
        }
        // Removes through the iterator so that entries can be dropped while iterating.
        val owners = nativeToolOwners.values.iterator()
        while (owners.hasNext()) {
            val ownerSet = owners.next()
            ownerSet.retainAll(runningSubagents.keys)
            if (ownerSet.isEmpty()) owners.remove()
        }
    }

    // Routes native subagent events to the child's local id.
    override fun routeNativeSubagentEvents(
        events: List<SessionEventDraft>,
        childSessionId: String?,
    ): List<SessionEventDraft> {
        // Root-thread drafts pass through unchanged.
        if (childSessionId == null) return events
        val child = runningSubagents[childSessionId]
        if (child != null) {
            return events.map { it.withSubagentSessionId(child.localId) }
        }
        // A finished child only keeps its config option updates.
        val finishedLocalId = finishedSubagents[childSessionId] ?: return emptyList()
        // Drafts of other types for a finished subagent, and all drafts for an unknown child, are
        // dropped.
        return events
            .filter { it.type == SessionEventType.ConfigOptionUpdated }
            .map { it.withSubagentSessionId(finishedLocalId) }
    }

    // Accepts either a running subagent's wire id or its local id. Returns null for finished or
    // unknown subagents.
    fun localSubagentId(wireId: String?): String? =
        wireId?.let { runningSubagents[it]?.localId ?: runningSubagents.values.firstOrNull { child -> child.localId == it }?.localId }

    // The explicit route takes priority over the payload's own `subagentSessionId`. When no
    // running subagent matches, that key is removed from the payload.
    private fun withLocalSubagentId(payload: JsonObject, routedChildId: String? = null): JsonObject {
        val wireId = routedChildId ?: payload.stringValue("subagentSessionId") ?: return payload
        val localId = localSubagentId(wireId) ?: return JsonObject(payload - "subagentSessionId")
        return payload.routedToSubagent(localId)
    }

    // Only JSON string primitives count; numbers, booleans and JSON null give null.
    private fun JsonObject.stringValue(key: String): String? =
        (this[key] as? JsonPrimitive)?.takeIf { it.isString }?.contentOrNull

    // Whitespace-only values count as absent.
    private fun JsonObject.trimmedStringValue(key: String): String? =
        stringValue(key)?.trim()?.takeIf(String::isNotEmpty)

    // A wire flag that kept its quotes is not the flag the agent sent.
    private fun JsonObject.booleanValue(key: String): Boolean? {
        val primitive = this[key] as? JsonPrimitive ?: return null
        if (primitive.isString) return null
        // Only the exact literals `true` and `false` parse; `True` or `1` gives null.
        return primitive.contentOrNull?.toBooleanStrictOrNull()
    }

    // A wire number that kept its quotes is not the number the agent sent, so it is no number.
    private fun JsonObject.numberValue(key: String): Long? {
        val primitive = this[key] as? JsonPrimitive ?: return null
        if (primitive.isString) return null
        return primitive.contentOrNull?.toLongOrNull()
    }


    // Zero for reasons that were never seen.
    fun dropCount(reason: AcpRuntimeFactRejectionReason): Long = dropCounts[reason] ?: 0L

    val openAsyncTaskCount: Int get() = openAsyncTasks.size

    // Open tasks keep their insertion order, so the most recently spawned open turn task wins.
    val openAutonomousTurnTask: AcpAutonomousTurnTask?
        // A nested turn is never the agent's own.
        get() = openAsyncTasks.values.lastOrNull { it.autonomousTurn != null }?.autonomousTurn

    // Scans the closed tasks. Null while a task is open, after it is respawned, or after the maps
    // are cleared.
    fun asyncTaskEndState(localId: String): SessionAsyncTaskState? =
        closedAsyncTasks.values.firstOrNull { it.localId == localId }?.state

    val runningSubagentCount: Int get() = runningSubagents.size

    // Keys are lowercase reason names; only reasons seen at least once appear.
    fun dropCountsSnapshot(): Map<String, Long> =
        dropCounts.mapKeys { it.key.name.lowercase() }

    // Checks run in this order, so a stale runtime generation wins even when the fact is also a
    // duplicate terminal.
    private fun gate(
        context: AcpOperationContext,
        expectedConnectionGeneration: ConnectionGeneration,
        duplicateTerminal: Boolean,
    ): AcpRuntimeFactRejectionReason? = when {
        context.runtimeGeneration != runtimeGeneration -> AcpRuntimeFactRejectionReason.STALE_RUNTIME_GENERATION
        context.connectionGeneration != expectedConnectionGeneration -> AcpRuntimeFactRejectionReason.STALE_CONNECTION_GENERATION
        duplicateTerminal -> AcpRuntimeFactRejectionReason.DUPLICATE_TERMINAL
        else -> null
    }

    // Appends turn-ending drafts. Only a live turn end requests an editor refresh.
    private fun terminal(
        context: AcpOperationContext,
        events: List<SessionEventDraft>,
        mode: AcpRuntimeFactMode = AcpRuntimeFactMode.LIVE,
    ): AcpPromptTerminalResult {
        val append = appendMapped(context, events)
        return AcpPromptTerminalResult(
            append = append,
            editorRefresh = if (mode == AcpRuntimeFactMode.LIVE) AcpEditorRefresh.Required else AcpEditorRefresh.None,
        )
    }

    // Every mapped append ends here, so config-option restore filtering applies to all of it.
    private fun appendMapped(
        context: AcpOperationContext,
        events: List<SessionEventDraft>,
        toolKind: AgentTelemetryToolKind? = null,
    ): AcpCanonicalAppendResult {
        val publishable = when (configOptionsRecording) {
            AcpConfigOptionsRecording.Live,
            AcpConfigOptionsRecording.Publishing,
            -> events
            // While restoring, only root-thread option updates are dropped; those carrying
            // `subagentSessionId` still pass.
            AcpConfigOptionsRecording.Restoring -> events.filterNot {
                it.type == SessionEventType.ConfigOptionUpdated && !it.payload.containsKey("subagentSessionId")
            }
        }
        return activeEventAppender.append(context, publishable, toolKind)
    }

    // Appends a single draft directly, bypassing the config-option filter.
    private fun append(
        context: AcpOperationContext,
        source: EventSource,
        type: SessionEventType,
        payload: JsonObject,
    ): AcpCanonicalAppendResult = activeEventAppender.append(
        context,
        listOf(SessionEventDraft(source = source, type = type, payload = payload)),
        null,
    )

    // Marks drafts with the recording mode of a non-live ingress, overwriting any `recordingMode`
    // key they already have.
    private fun withIngressModeMarkers(
        events: List<SessionEventDraft>,
        mode: AcpRuntimeFactMode,
    ): List<SessionEventDraft> {
        // Modes without a recording mode leave drafts untouched.
        val recordingMode = mode.sessionEventRecordingMode ?: return events
        if (events.isEmpty()) return events
        return events.map { event ->
            event.copy(
                payload = JsonObject(event.payload + ("recordingMode" to JsonPrimitive(recordingMode.payloadValue))),
            )
        }
    }

    // Enriches live turn-file reports with deleted paths and turn-start data. Without facts, or
    // outside live mode, drafts pass through unchanged.
    private fun withTurnFileReportFacts(
        events: List<SessionEventDraft>,
        mode: AcpRuntimeFactMode,
        context: AcpOperationContext,
    ): List<SessionEventDraft> {
        val facts = turnFileReportFacts
        if (facts == null || mode != AcpRuntimeFactMode.LIVE) return events
        return events.map { event ->
            val report = turnFileReport(event) ?: return@map event
            // Asks the facts which of the reported paths were deleted.
            val deleted = facts.deletedPaths(report.paths)
            // The turn start is looked up by the context's turn id, not the logical one.
            val turnStart = facts.turnStart(context.turnId)
            val added = buildMap<String, JsonElement> {
                if (deleted.isNotEmpty()) {
                    put("deletedPaths", JsonArray(deleted.map { JsonPrimitive(it) }))
                }
                if (turnStart != null) {
                    put("turnStartLabelId", JsonPrimitive(turnStart.labelId))
                    put("turnStartedAt", JsonPrimitive(turnStart.timestamp))
                    // Line stats are marked pending only for root-thread reports that list paths
                    // and have a known turn start.
                    if (report.paths.isNotEmpty() && !event.payload.containsKey("subagentSessionId")) {
                        put("lineStatsPending", JsonPrimitive(true))
                    }
                }
            }
            // A draft that gains nothing keeps its original payload.
            if (added.isEmpty()) event else event.copy(payload = JsonObject(event.payload + added))
        }
    }

    // Collects a line-count job for each report marked pending that also carries a turn-start
    // label id and a timestamp.
    private fun turnFileLineCounts(events: List<SessionEventDraft>): List<AcpTurnFileLineCount> =
        events.mapNotNull { event ->
            val report = turnFileReport(event) ?: return@mapNotNull null
            if (report.lineStatsPending != true) return@mapNotNull null
            val turnStartLabelId = report.turnStartLabelId ?: return@mapNotNull null
            val turnStartedAt = report.turnStartedAt ?: return@mapNotNull null
            AcpTurnFileLineCount(report.reportId, report.paths, AgentTurnLabel(turnStartLabelId, turnStartedAt))
        }

    // Only the first report in the list is invalidated; its physical session is the payload's
    // `subagentSessionId`, or null for the root thread.
    private fun turnFileChangesReportInvalidation(events: List<SessionEventDraft>): TurnFileChangesReportInvalidation? =
        events.asSequence().mapNotNull { event ->
            val report = turnFileReport(event) ?: return@mapNotNull null
            val physicalSessionId = (event.payload["subagentSessionId"] as? JsonPrimitive)?.contentOrNull
            TurnFileChangesReportInvalidation(report.reportId, physicalSessionId)
        }.firstOrNull()

    // Counts the drop, records a lifecycle diagnostic, and logs it. Only some drops also write an
    // audit event.
    private fun drop(
        reason: AcpRuntimeFactRejectionReason,
        context: AcpOperationContext,
        event: AcpSessionRuntimeFact,
        expectedConnectionGeneration: ConnectionGeneration,
        duplicateTerminal: Boolean,
    ) {
        dropCounts[reason] = (dropCounts[reason] ?: 0L) + 1L
        // Diagnostics count every drop as a late callback, whatever the reason.
        AgentLifecycleDiagnosticStore.record(
            AgentLifecycleDiagnosticPlane.BACKEND,
            context.operationId.value,
            "acp.callback.dropped",
            reason = reason.name.lowercase(),
            counter = AgentLifecycleDiagnosticCounter.LATE_CALLBACK,
            runtimeGeneration = context.runtimeGeneration.value,
            connectionGeneration = context.connectionGeneration.value,
            turnId = context.turnId?.value,
            ownerOperationId = context.operationId.value,
        )
        // Only a fact that ends its own prompt turn, and was not rejected as a duplicate, is
        // logged as a warning and recorded; all others are logged at info level.
        val recordsDrop = event.endsOwnPromptTurn && !duplicateTerminal
        val message = buildString {
            append("[$threadId] dropped ACP session event: ")
            append("reason=${reason.name.lowercase()}, ")
            append("runtimeGeneration=${context.runtimeGeneration.value}, ")
            append("expectedRuntimeGeneration=${runtimeGeneration.value}, ")
            append("connectionGeneration=${context.connectionGeneration.value}, ")
            append("expectedConnectionGeneration=${expectedConnectionGeneration.value}, ")
            append("turnId=${context.turnId?.value}, ")
            append("operationId=${context.operationId.value}, ")
            append("event=${event::class.java.simpleName}")
        }
        if (recordsDrop) {
            LOG.warn(message)
            recordDrop(reason, context, event, expectedConnectionGeneration)
        } else {
            LOG.info(message)
        }
    }

    private fun recordDrop(
        reason: AcpRuntimeFactRejectionReason,
        context: AcpOperationContext,
        event: AcpSessionRuntimeFact,
        expectedConnectionGeneration: ConnectionGeneration,
    ) {
        val payload = buildJsonObject {
            put("fact", event::class.java.simpleName)
            put("reason", reason.name.lowercase())
            put("expectedRuntimeGeneration", runtimeGeneration.value)
            put("reportedRuntimeGeneration", context.runtimeGeneration.value)
            put("expectedConnectionGeneration", expectedConnectionGeneration.value)
            put("reportedConnectionGeneration", context.connectionGeneration.value)
            // The dropped turn id is recorded only for terminal turn-boundary facts that have a
            // logical turn id.
            if (event.isTerminalTurnBoundary) context.logicalTurnId?.let { put("droppedTurnId", it) }
            // Marked as reconnect side state and kept audit-only.
            put("recordingMode", SessionEventRecordingMode.RECONNECT_SIDE_STATE.payloadValue)
        }
        val draft = SessionEventDraft(
            source = EventSource.Runtime,
            type = SessionEventType.RuntimeFactDropped,
            payload = payload,
            visibility = EventVisibility.AuditOnly,
        )
        // A failed record is logged rather than thrown, so a drop never fails `process`.
        // Control-flow exceptions are rethrown first.
        try {
            // The logical turn id is cleared so the audit record is not tied to the dropped turn.
            activeEventAppender.append(context.copy(logicalTurnId = null), listOf(draft), null)
        } catch (failure: Exception) {
            failure.rethrowControlFlowException()
            LOG.warn(
                "[$threadId] the record of the dropped ACP session event ${event::class.java.simpleName} failed",
                failure,
            )
        }
    }

    // Tracks a running subagent's local id and its spawning route.
    private class RunningSubagent(
        val localId: String,
        /** The spawning subagent's wire id; null for a root-thread spawn. */
        val parentWireId: String?,
    )

    private companion object {
        private val LOG: Logger = logger<AcpSessionRuntimeFactProcessor>()
        /**
         * Bounds `finishedSubagents`; the oldest entries are evicted first.
         */
        private const val MAX_FINISHED_SUBAGENTS = 256
    }
}
