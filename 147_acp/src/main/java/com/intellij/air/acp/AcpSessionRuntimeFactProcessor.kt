/*
 * Turns runtime facts from an agent connection into session event drafts for one thread, appends
 * them, and returns a typed result telling the caller which follow-up work to do, such as
 * publishing, editor or working-tree refresh, project file changes or analysis invalidation. A
 * fact first passes a generation gate; a rejected fact is counted, logged and returned as
 * AcpRejectedResult without touching any state. Accepted updates are mapped by the root mapper or,
 * when scoped to a known native subagent, by that child's own mapper, with the child's local id
 * stamped on the drafts. Subagents, async tasks and tool-call owners live in insertion-ordered
 * maps that are snapshotted before each fact and restored if mapping or appending throws. History
 * replay batches run every fact through the same path with a collecting appender, then write all
 * drafts in one batch call.
 */
package com.intellij.air.acp

import com.agentclientprotocol.model.AcpWithMeta
import com.agentclientprotocol.model.SessionUpdate
import com.intellij.air.acp.events.AcpSessionEventMapper
import com.intellij.air.acp.events.AcpSessionEventWriter
import com.intellij.air.acp.models.AcpProjectFileChangeEvidence
import com.intellij.air.acp.models.AcpProjectFileChangeEvidencePolicy
import com.intellij.air.acp.models.AcpSessionUpdateMapping
import com.intellij.air.acp.models.AcpToolKind
import com.intellij.air.backend.session.log.SessionEventLog
import com.intellij.air.backend.session.log.models.EventSource
import com.intellij.air.backend.session.log.models.SessionAsyncTaskState
import com.intellij.air.backend.session.log.models.SessionEventDraft
import com.intellij.air.backend.session.log.models.SessionEventType
import com.intellij.air.backend.session.log.models.SessionId
import com.intellij.air.backend.session.log.models.SessionSubagentState
import com.intellij.air.shared.core.statistics.AgentLifecycleDiagnosticCounter
import com.intellij.air.shared.core.statistics.AgentLifecycleDiagnosticPlane
import com.intellij.air.shared.core.statistics.AgentLifecycleDiagnosticStore
import com.intellij.openapi.diagnostic.Logger
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import java.util.EnumMap

/**
 * The default root mapper has suppressLegacySubagentActivity applied, and the default appender
 * writes through eventWriter; connectionGeneration is a supplier, read again on each call that
 * needs it rather than captured once.
 */
internal class AcpSessionRuntimeFactProcessor(
    private val threadId: SessionId,
    private val service: SessionEventLog,
    private val runtimeGeneration: RuntimeGeneration,
    private val connectionGeneration: () -> ConnectionGeneration = { ConnectionGeneration.NONE },
    private val mapper: AcpSessionEventMapper = AcpSessionEventMapper().also(AcpSessionEventMapper::suppressLegacySubagentActivity),
    private val eventWriter: AcpSessionEventWriter = AcpSessionEventWriter(threadId, service),
    private val eventAppender: AcpRuntimeFactAppender = AcpEventWriterRuntimeFactAppender(eventWriter),
) {
    // Kept so that child mappers created later in mapSubagentSpawned start with the most recently
    // declared capabilities.
    private var agentCapabilities = AcpAgentCapabilities.NONE
    // Keyed by the agent's wire subagent session id. Entries are marked terminal rather than
    // removed; the map is only cleared on a protocol reset after the previous process exited.
    // Insertion order is relied on when outstanding subagents are finished in reverse.
    private val nativeSubagents = LinkedHashMap<String, NativeSubagent>()
    // Keyed by (routed child wire id, or null for the root thread; wire task id), so the same task
    // id under two different children names two different tasks.
    private val nativeAsyncTasks = LinkedHashMap<Pair<String?, String>, NativeAsyncTask>()
    // Maps a tool call id to the wire ids of the known children that have sent scoped updates for
    // it; cleared when a prompt finishes or is interrupted, on stale-turn recovery and on
    // connection failure.
    private val nativeToolOwners = LinkedHashMap<String, LinkedHashSet<String>>()
    // An EnumMap, so dropCountsSnapshot lists reasons in enum declaration order.
    private val dropCounts = EnumMap<AcpRuntimeFactRejectionReason, Long>(AcpRuntimeFactRejectionReason::class.java)
    // All appendMapped and append calls go through this field; it is swapped for a collector while
    // a history replay batch runs.
    private var activeEventAppender: AcpRuntimeFactAppender = eventAppender
    // True while a replay batch is being processed; withMapperRollback then skips per-fact
    // rollbacks because the batch already wraps every mapper in one.
    private var batchMapping = false

    // Uses the supplier's current connection generation as the expected value, so a fact whose
    // context carries an older generation is rejected as stale.
    fun process(
        context: AcpOperationContext,
        event: AcpSessionRuntimeFact,
        duplicateTerminal: Boolean = false,
    ): AcpRuntimeFactResult {
        return process(context, event, connectionGeneration(), duplicateTerminal)
    }

    // Main entry point: gate, snapshot routing state, dispatch on the fact type, and restore the
    // snapshot if anything throws.
    fun process(
        context: AcpOperationContext,
        event: AcpSessionRuntimeFact,
        expectedConnectionGeneration: ConnectionGeneration,
        duplicateTerminal: Boolean = false,
    ): AcpRuntimeFactResult {
        // Setting duplicateTerminal on a non-terminal fact throws IllegalArgumentException before
        // the gate runs, so nothing is counted as dropped.
        require(!duplicateTerminal || event.isTerminalTurnBoundary) {
            "Only a terminal turn boundary can be rejected as a duplicate"
        }
        // A rejected fact changes nothing except the drop counter and the diagnostics; the caller
        // gets the reason back.
        gate(context, expectedConnectionGeneration, duplicateTerminal)?.let {
            drop(it, context, event)
            return AcpRejectedResult(it)
        }
        // Native routing state is restored if applying the fact fails.
        val nativeSubagentsSnapshot = nativeSubagents.mapValues { it.value.copy() }
        // Data-class copy is shallow: a copied NativeSubagent shares the same mapper instance, so
        // only terminal flags, task states and map membership are restored here, while mapper turn
        // state is covered by withMapperRollback.
        val nativeAsyncTasksSnapshot = nativeAsyncTasks.mapValues { it.value.copy() }
        // Owner sets are copied because nativeToolRoute adds to them in place.
        val nativeToolOwnersSnapshot = nativeToolOwners.mapValues { LinkedHashSet(it.value) }
        return try {
            when (event) {
                is AcpSessionRuntimeFact.HistoryReplayBatch -> processHistoryReplayBatch(
                    context,
                    event,
                    expectedConnectionGeneration,
                )
                is AcpSessionRuntimeFact.SessionUpdateReceived -> processSessionUpdate(context, event)
                is AcpSessionRuntimeFact.PermissionRequested -> processSessionUpdate(
                    context,
                    AcpSessionRuntimeFact.SessionUpdateReceived(
                        update = event.toolCall,
                        carrierMeta = event.carrierMeta,
                    ),
                    event.payload,
                )
                is AcpSessionRuntimeFact.SessionFailureMetadataReceived -> {
                    // Failure metadata is mapped by the root mapper and tagged with the
                    // ingress-mode marker.
                    val events = mapper.sessionFailure(event.meta).withIngressModeMarkers(event.mode)
                    // Publish only for live facts that produced at least one event; replay and
                    // reconnect side state never publish.
                    val signal = if (event.mode == AcpRuntimeFactMode.LIVE && events.isNotEmpty()) {
                        AcpSessionUpdateSignal.Publish
                    } else {
                        AcpSessionUpdateSignal.None
                    }
                    // The failure events go through the active appender, so during replay they
                    // land in the batch collector.
                    AcpFailureMetadataResult(appendMapped(context, events), signal)
                }
                is AcpSessionRuntimeFact.PromptFinished -> terminal(context, event.mode) {
                    // Tool ownership is cleared as the turn ends, so tool calls from the finished
                    // turn no longer steer later unscoped updates to a child.
                    mapper.promptFinishedWithEffects(event.outcome).also { nativeToolOwners.clear() }
                        .let {
                            // Subagent-finished drafts come before the mapper's own terminal
                            // events, and the combined list gets the mode marker.
                            it.copy(events = (finishOutstandingSubagents("disconnected") + it.events).withIngressModeMarkers(event.mode))
                        }
                }
                is AcpSessionRuntimeFact.PromptStarted -> AcpCanonicalAppendFactResult(
                    appendMapped(context, mapper.promptStarted()),
                )
                is AcpSessionRuntimeFact.PromptInterrupted -> terminal(context) {
                    nativeToolOwners.clear()
                    AcpSessionUpdateMapping(
                        finishOutstandingSubagents("cancelled") + mapper.promptInterrupted(event.outcome),
                    )
                }
                is AcpSessionRuntimeFact.PromptPaused -> AcpPromptPauseResult(
                    appendMapped(context, mapper.promptPaused()),
                )
                is AcpSessionRuntimeFact.ProtocolClientAcquired -> {
                    // Orphaned drafts are built before the maps are cleared below, because both
                    // helpers read nativeSubagents and nativeAsyncTasks and mark entries terminal.
                    val orphaned = if (event.previousProcessExited) {
                        finishOutstandingSubagents("disconnected") + failOutstandingAsyncTasks()
                    } else {
                        emptyList()
                    }
                    // The root mapper's protocol client state is discarded whether or not the
                    // process exited; child mappers are not touched.
                    mapper.discardProtocolClientState()
                    // Only after a process exit are the wire-id maps wiped, so facts from the new
                    // process start with no known children, tasks or tool owners.
                    if (event.previousProcessExited) {
                        nativeSubagents.clear()
                        nativeAsyncTasks.clear()
                        nativeToolOwners.clear()
                    }
                    AcpProtocolResetResult(appendMapped(context, orphaned))
                }
                is AcpSessionRuntimeFact.StaleActiveTurnDetected -> {
                    // Discarding turn state and appending run inside one rollback, so an append
                    // failure returns the root mapper's turn state to where it was.
                    val appendResult = withMapperRollback(mapper) {
                        mapper.discardOpenTurnState()
                        nativeToolOwners.clear()
                        appendMapped(
                            context,
                            (finishOutstandingSubagents("disconnected") + failOutstandingAsyncTasks()) + SessionEventDraft(
                                source = EventSource.Runtime,
                                type = SessionEventType.ThreadWaiting,
                                payload = buildJsonObject { put("reason", "staleActiveTurnRecovered") },
                            ),
                        )
                    }
                    AcpStaleRecoveryResult(appendResult)
                }
                is AcpSessionRuntimeFact.CommandLanguage -> {
                    // Only configures the mapper; nothing is appended.
                    mapper.setCommandLanguage(event.language)
                    AcpCommandLanguageResult()
                }
                is AcpSessionRuntimeFact.AgentCapabilitiesDeclared -> {
                    // Pushed to the root mapper and every existing child mapper, terminal ones
                    // included; children spawned later pick it up from agentCapabilities.
                    agentCapabilities = event.capabilities
                    mapper.setAgentCapabilities(event.capabilities)
                    nativeSubagents.values.forEach { it.mapper.setAgentCapabilities(event.capabilities) }
                    AcpAgentCapabilitiesResult()
                }
                is AcpSessionRuntimeFact.SessionModeState -> {
                    val events = mapper.sessionModeState(event.currentModeId, event.availableModes)
                        .withIngressModeMarkers(event.mode)
                    AcpSessionModeResult(appendMapped(context, events))
                }
                is AcpSessionRuntimeFact.SessionModelState -> {
                    val events = mapper.sessionModelState(event.currentModelId, event.availableModels)
                        .withIngressModeMarkers(event.mode)
                    AcpSessionModelResult(appendMapped(context, events))
                }
                is AcpSessionRuntimeFact.ConfigOptionsState -> {
                    val events = mapper.configOptions(event.options).withIngressModeMarkers(event.mode)
                    AcpConfigOptionsResult(
                        appendResult = appendMapped(context, events),
                        promptSettingsCheck = if (events.any { it.type == SessionEventType.ConfigOptionUpdated }) {
                            AcpPromptSettingsCheck.Required
                        } else {
                            AcpPromptSettingsCheck.None
                        },
                    )
                }
                is AcpSessionRuntimeFact.ConnectionFailed -> {
                    // Drafts are finished subagents, failed async tasks, then the mapper's
                    // connection-failed events, in that order and without mode markers.
                    nativeToolOwners.clear()
                    val events = buildList {
                        addAll(finishOutstandingSubagents("disconnected"))
                        addAll(failOutstandingAsyncTasks())
                        addAll(mapper.connectionFailed(event.message))
                    }
                    // A null message falls back to the fixed text; the failed generation is the
                    // context's, which the gate has already matched to the expected one.
                    AcpConnectionFailureResult(
                        appendResult = appendMapped(context, events),
                        connectionError = event.message ?: "ACP connection closed",
                        failedConnectionGeneration = context.connectionGeneration,
                    )
                }
                is AcpSessionRuntimeFact.InteractionStateChanged -> AcpCanonicalAppendFactResult(
                    append(context, event.source, event.type, event.payload.withLocalSubagentId()),
                )
                is AcpSessionRuntimeFact.PromptFailureDetected -> AcpCanonicalAppendFactResult(
                    append(context, EventSource.Runtime, event.type, event.payload),
                )
                is AcpSessionRuntimeFact.PromptTurnFinished -> promptTurnFinishedEventDraft(event).let {
                    AcpCanonicalAppendFactResult(append(context, it.source, it.type, it.payload))
                }
                is LegacyCanonicalEventFact -> AcpCanonicalAppendFactResult(
                    append(context, event.source, event.type, event.payload),
                )
            }
        } catch (t: Throwable) {
            // Each map is cleared and refilled from the snapshot copies, so terminal flags and
            // task states set during the failed fact are undone; the original throwable is
            // rethrown unchanged.
            nativeSubagents.clear()
            nativeSubagents.putAll(nativeSubagentsSnapshot)
            nativeAsyncTasks.clear()
            nativeAsyncTasks.putAll(nativeAsyncTasksSnapshot)
            nativeToolOwners.clear()
            nativeToolOwners.putAll(nativeToolOwnersSnapshot)
            throw t
        }
    }

    // Replayed facts are collected and appended as one batch; mapper turn state is rolled back if the batch fails.
    private fun processHistoryReplayBatch(
        context: AcpOperationContext,
        batch: AcpSessionRuntimeFact.HistoryReplayBatch,
        expectedConnectionGeneration: ConnectionGeneration,
    ): AcpCanonicalAppendFactResult {
        // Drafts from every replayed fact accumulate here in fact order.
        val drafts = mutableListOf<SessionEventDraft>()
        // The collector ignores context and tool kind and answers each nested append with
        // AcpCanonicalAppendResult.TestRecorded; the real result comes from the single batch
        // append below.
        val collector = AcpRuntimeFactAppender { _, events, _ ->
            drafts += events
            AcpCanonicalAppendResult.TestRecorded
        }
        // Child mappers are rolled back together with the root mapper.
        val mappers = listOf(mapper) + nativeSubagents.values.map { it.mapper }
        // The mapper list is fixed before replay starts, so children spawned during the batch are
        // not part of this rollback chain.
        return withMapperRollbacks(mappers, 0) {
            // The previous appender and flag are saved so that leaving the batch, normally or by
            // exception, puts back whatever was active before.
            val previousAppender = activeEventAppender
            val previousBatchMapping = batchMapping
            try {
                activeEventAppender = collector
                batchMapping = true
                // Each nested fact goes through the gate and the per-fact snapshot again; a
                // rejection throws IllegalStateException, which unwinds the finally block and the
                // mapper rollbacks.
                batch.facts.forEach { fact ->
                    check(
                        process(
                            context,
                            fact,
                            expectedConnectionGeneration,
                            duplicateTerminal = false,
                        ) !is AcpRejectedResult
                    ) { "A validated history replay fact was rejected" }
                }
            } finally {
                activeEventAppender = previousAppender
                batchMapping = previousBatchMapping
            }
            // The batch is written through the constructor appender after the swap has been
            // undone, and its result becomes the fact result; an empty draft list is passed on as
            // is.
            AcpCanonicalAppendFactResult(eventAppender.appendBatch(context, drafts))
        }
    }

    // Nests withTurnStateRollback calls recursively: for mappers [root, a, b] the block runs
    // inside root's call, which wraps a's, which wraps b's.
    private fun <T> withMapperRollbacks(
        mappers: List<AcpSessionEventMapper>,
        index: Int,
        block: () -> T,
    ): T {
        // Base case once every mapper has been wrapped; with an empty list the block just runs.
        if (index == mappers.size) return block()
        return mappers[index].withTurnStateRollback { withMapperRollbacks(mappers, index + 1, block) }
    }

    // Inside a batch the per-fact rollback is skipped because processHistoryReplayBatch has
    // already wrapped every mapper.
    private fun <T> withMapperRollback(mapper: AcpSessionEventMapper, block: () -> T): T =
        if (batchMapping) block() else mapper.withTurnStateRollback(block)

    private fun processSessionUpdate(
        context: AcpOperationContext,
        event: AcpSessionRuntimeFact.SessionUpdateReceived,
        approvalPayload: JsonObject? = null,
    ): AcpSessionUpdateResult {
        // Routing comes first and may record tool ownership as a side effect.
        val route = nativeToolRoute(event.update, event.carrierMeta)
        // A route to a child that is unknown or terminal falls back to the root mapper, but
        // mapNativeSubagentUpdate and routeNativeSubagentEvents then drop that child's update and
        // meta events, so they never land on the root thread.
        val targetMapper = route.childSessionId
            ?.let { nativeSubagents[it]?.takeUnless(NativeSubagent::terminal)?.mapper }
            ?: mapper
        val (mapping, appendResult) = withMapperRollback(targetMapper) {
            // Only live updates may yield project file change evidence; replay and reconnect side
            // state suppress it.
            val projectFileChangePolicy = when (event.mode) {
                AcpRuntimeFactMode.LIVE -> AcpProjectFileChangeEvidencePolicy.LIVE
                AcpRuntimeFactMode.HISTORY_REPLAY,
                AcpRuntimeFactMode.RECONNECT_SIDE_STATE,
                -> AcpProjectFileChangeEvidencePolicy.SUPPRESS
            }
            // An ambiguous unscoped tool update maps to nothing, though failures in its carrier
            // metadata are still mapped and go to the root thread.
            val mappedUpdate = if (route.dropUnscopedUpdate) {
                AcpSessionUpdateMapping(emptyList())
            } else {
                mapNativeSubagentUpdate(
                    event.update,
                    targetMapper,
                    projectFileChangePolicy,
                    route.childSessionId,
                    event.expectedAgentFileChangeReportRequestId,
                    event.mode == AcpRuntimeFactMode.LIVE,
                )
            }
            // Failures carried in the update's metadata are routed to the same child as the update.
            val routedMetaEvents = targetMapper.sessionFailure(event.carrierMeta).routeNativeSubagentEvents(route.childSessionId)
            val events = buildList {
                // The merged meta and update events are tagged with the ingress-mode marker; the
                // approval draft added next is not.
                addAll(targetMapper.combineSessionEvents(routedMetaEvents, mappedUpdate.events).withIngressModeMarkers(event.mode))
                // For a permission request, the approval draft follows the mapped events; its
                // subagentSessionId is rewritten to the routed child's local id, or removed when
                // no known child matches.
                if (approvalPayload != null) {
                    add(
                        SessionEventDraft(
                            EventSource.Agent,
                            SessionEventType.ApprovalRequested,
                            approvalPayload.withLocalSubagentId(route.childSessionId),
                        ),
                    )
                }
            }
            // Keeps the update's side effects, such as tool kind and file evidence, but replaces
            // its events with the final list.
            val returnedMapping = mappedUpdate.copy(events = events)
            returnedMapping to appendMapped(context, events, returnedMapping.toolKind)
        }
        // Read from the final events, so for a routed update the report's subagentSessionId is
        // already the child's local id.
        val analysisInvalidation = mapping.events.turnFileChangesReportInvalidation()
        return AcpSessionUpdateResult(
            appendResult = appendResult,
            liveSignal = if (event.mode == AcpRuntimeFactMode.LIVE) {
                AcpSessionUpdateSignal.Publish
            } else {
                AcpSessionUpdateSignal.None
            },
            // Available commands only apply to the root thread.
            availableCommandsChange = if (event.update is SessionUpdate.AvailableCommandsUpdate && route.childSessionId == null) {
                event.update.availableCommands?.let(AcpAvailableCommandsChange::Updated) ?: AcpAvailableCommandsChange.None
            } else {
                AcpAvailableCommandsChange.None
            },
            configChange = if (route.childSessionId == null && mapping.events.any { it.type == SessionEventType.ConfigOptionUpdated }) {
                AcpConfigChange.Updated
            } else {
                AcpConfigChange.None
            },
            projectFilesChange = mapping.projectFileChangeEvidence.toProjectFilesChange(),
            editorRefresh = if (event.mode == AcpRuntimeFactMode.LIVE) {
                AcpEditorRefresh.Required
            } else {
                AcpEditorRefresh.None
            },
            analysisChange = if (event.mode == AcpRuntimeFactMode.LIVE && analysisInvalidation != null) {
                AcpSessionAnalysisChange.Required(
                    reportId = analysisInvalidation.reportId,
                    physicalSessionId = analysisInvalidation.physicalSessionId,
                )
            } else {
                AcpSessionAnalysisChange.None
            },
        )
    }

    // The update's own _meta takes precedence over the carrier's meta when choosing the child.
    private fun nativeToolRoute(update: SessionUpdate, carrierMeta: JsonElement?): NativeToolRoute {
        val routeSessionId = update.nativeSubagentSessionId() ?: nativeSubagentSessionId(carrierMeta)
        val toolCallId = update.toolCallId()
        if (routeSessionId != null) {
            // Remember which known native child owns the tool call so later unscoped updates for it are routed there.
            if (toolCallId != null && nativeSubagents.containsKey(routeSessionId)) {
                nativeToolOwners.getOrPut(toolCallId) { LinkedHashSet() }.add(routeSessionId)
            }
            // A scoped update routes to its wire id even when that child is unknown; ownership is
            // recorded only for known children.
            return NativeToolRoute(routeSessionId)
        }
        // Lookup is by tool call id only. Example: after a scoped update for tool t1 from child A,
        // owners of t1 are {A}, so an unscoped t1 update goes to A; once B also claims t1, owners
        // are {A, B} and the update is dropped.
        val owners = toolCallId?.let(nativeToolOwners::get).orEmpty()
        // Unscoped updates go to the tool's single native owner; with several owners they are dropped.
        return when (owners.size) {
            0 -> NativeToolRoute(null)
            1 -> NativeToolRoute(owners.single())
            else -> NativeToolRoute(childSessionId = null, dropUnscopedUpdate = true)
        }
    }

    // Only ToolCall and ToolCallUpdate carry a tool call id; any other update never uses tool
    // ownership.
    private fun SessionUpdate.toolCallId(): String? = when (this) {
        is SessionUpdate.ToolCall -> toolCallId
        is SessionUpdate.ToolCallUpdate -> toolCallId
        else -> null
    }

    // Extension update types are intercepted before standard mapping; routed standard updates are
    // mapped by the child's mapper and stamped with its local id.
    private fun mapNativeSubagentUpdate(
        update: SessionUpdate,
        targetMapper: AcpSessionEventMapper,
        projectFileChangePolicy: AcpProjectFileChangeEvidencePolicy,
        routedChildSessionId: String?,
        expectedAgentFileChangeReportRequestId: String?,
        requireAgentFileChangeReportCorrelation: Boolean,
    ): AcpSessionUpdateMapping {
        // Extension update types arrive as UnknownSessionUpdate and are told apart by
        // sessionUpdateType.
        val unknown = update as? SessionUpdate.UnknownSessionUpdate
        if (unknown?.sessionUpdateType == "async_task_spawned") {
            return mapAsyncTaskSpawned(unknown, routedChildSessionId)
        }
        if (unknown?.sessionUpdateType == "async_task_progress") {
            return mapAsyncTaskProgress(unknown, routedChildSessionId)
        }
        if (unknown?.sessionUpdateType == "async_task_state_update") {
            return mapAsyncTaskState(unknown, routedChildSessionId)
        }
        // Subagent spawn and state updates ignore the route and read the parent from the update's
        // own _meta.
        if (unknown?.sessionUpdateType == SUBAGENT_SPAWNED_UPDATE) return mapSubagentSpawned(unknown)
        if (unknown?.sessionUpdateType == SUBAGENT_STATE_UPDATE) return mapSubagentTerminal(unknown)
        // Unscoped updates are mapped as is by the root mapper.
        if (routedChildSessionId == null) {
            return targetMapper.sessionUpdateWithEffects(
                update = update,
                projectFileChangePolicy = projectFileChangePolicy,
                expectedAgentFileChangeReportRequestId = expectedAgentFileChangeReportRequestId,
                requireAgentFileChangeReportCorrelation = requireAgentFileChangeReportCorrelation,
            )
        }
        val routedChild = nativeSubagents[routedChildSessionId]
        // Needed because the target mapper fell back to the root for a missing or terminal child;
        // returning nothing keeps that child's updates off the root thread.
        if (routedChild == null || routedChild.terminal) return AcpSessionUpdateMapping(emptyList())
        val mapping = targetMapper.sessionUpdateWithEffects(
            update = update,
            projectFileChangePolicy = projectFileChangePolicy,
            expectedAgentFileChangeReportRequestId = expectedAgentFileChangeReportRequestId,
            requireAgentFileChangeReportCorrelation = requireAgentFileChangeReportCorrelation,
        )
        // Each child event gets subagentSessionId set to the child's local id.
        return mapping.copy(events = mapping.events.routeNativeSubagentEvents(routedChildSessionId))
    }

    // A null route leaves events unchanged; a missing or terminal child drops every event;
    // otherwise each event is stamped with the child's local id.
    private fun List<SessionEventDraft>.routeNativeSubagentEvents(routedChildSessionId: String?): List<SessionEventDraft> {
        if (routedChildSessionId == null) return this
        val child = nativeSubagents[routedChildSessionId] ?: return emptyList()
        if (child.terminal) return emptyList()
        return map { it.withSubagentSessionId(child.localId) }
    }

    // Registers a child only when the payload has a non-blank subagentSessionId, name, task or
    // description, and a capabilities object; if any is missing, nothing is emitted or registered.
    private fun mapSubagentSpawned(update: SessionUpdate.UnknownSessionUpdate): AcpSessionUpdateMapping {
        val payload = update.rawJson
        val wireId = payload.stringValue("subagentSessionId")?.trim()?.takeIf(String::isNotEmpty)
            ?: return AcpSessionUpdateMapping(emptyList())
        // A second spawn for the same wire id is ignored and the first registration kept.
        if (nativeSubagents.containsKey(wireId)) return AcpSessionUpdateMapping(emptyList())
        val name = payload.stringValue("name")?.trim()?.takeIf(String::isNotEmpty)
            ?: return AcpSessionUpdateMapping(emptyList())
        // task wins over description; a task that is present but blank does not fall back to
        // description and drops the spawn.
        val description = (payload.stringValue("task") ?: payload.stringValue("description"))
            ?.trim()
            ?.takeIf(String::isNotEmpty)
            ?: return AcpSessionUpdateMapping(emptyList())
        val capabilities = payload["capabilities"] as? JsonObject ?: return AcpSessionUpdateMapping(emptyList())
        // A parent named in the update's _meta must be known and not terminal; with no parent
        // named, the child is top-level.
        val parentWireId = update.nativeSubagentSessionId()
        val parent = parentWireId?.let(nativeSubagents::get)
        if (parentWireId != null && (parent == null || parent.terminal)) return AcpSessionUpdateMapping(emptyList())
        val parentLocalId = parent?.localId
        // Example: thread value T1, connection generation 3 and wire id w give T1:subagent:3:w.
        val localId = "${threadId.value}:subagent:${connectionGeneration().value}:$wireId"
        // Each child gets its own fresh mapper, given the latest declared capabilities but not the
        // legacy-activity suppression applied to the default root mapper.
        val childMapper = AcpSessionEventMapper().also { it.setAgentCapabilities(agentCapabilities) }
        nativeSubagents[wireId] = NativeSubagent(localId, parentLocalId, parentWireId, childMapper)
        return AcpSessionUpdateMapping(
            listOf(
                SessionEventDraft(
                    source = EventSource.Runtime,
                    type = SessionEventType.SubagentStarted,
                    payload = buildJsonObject {
                        put("subagentSessionId", localId)
                        parentLocalId?.let { put("parentSubagentSessionId", it) }
                        put("name", name)
                        put("description", description)
                        // Each flag is true only when the capability is the JSON boolean true; a
                        // string "true" gives false.
                        put("canCancel", capabilities.booleanValue("cancel") == true)
                        put("canClose", capabilities.booleanValue("close") == true)
                    },
                ),
            ),
        )
    }

    // Ends a known, non-terminal child only when the update's scope matches the parent recorded at
    // spawn, null for a top-level child, so another child cannot end it.
    private fun mapSubagentTerminal(update: SessionUpdate.UnknownSessionUpdate): AcpSessionUpdateMapping {
        val wireId = update.rawJson.stringValue("subagentSessionId")?.trim()?.takeIf(String::isNotEmpty)
            ?: return AcpSessionUpdateMapping(emptyList())
        val child = nativeSubagents[wireId] ?: return AcpSessionUpdateMapping(emptyList())
        if (child.terminal) return AcpSessionUpdateMapping(emptyList())
        if (update.nativeSubagentSessionId() != child.parentWireId) return AcpSessionUpdateMapping(emptyList())
        // Any state outside these four is ignored and the child stays active.
        val state = update.rawJson.stringValue("state")
            ?.takeIf { it == "completed" || it == "failed" || it == "cancelled" || it == "disconnected" }
            ?: return AcpSessionUpdateMapping(emptyList())
        // Running descendants are finished first, as cancelled when the child was cancelled and as
        // disconnected otherwise. Example: A completes with running grandchild B, giving B
        // disconnected, then A completed.
        val descendants = finishRunningDescendants(child.localId, if (state == "cancelled") "cancelled" else "disconnected")
        // Marked terminal after its descendants are collected; descendant lookup goes by
        // parentLocalId, so order does not change which entries are found.
        child.terminal = true
        return AcpSessionUpdateMapping(descendants + subagentFinished(child.localId, state))
    }

    // Depth-first: the children of each direct child are finished before that child, and a
    // terminal child's own descendants are still visited.
    private fun finishRunningDescendants(parentLocalId: String, state: String): List<SessionEventDraft> =
        nativeSubagents.values
            .filter { it.parentLocalId == parentLocalId }
            .map {
                // Already-terminal children emit nothing but still pass the walk down to their
                // descendants.
                finishRunningDescendants(it.localId, state) + if (it.terminal) {
                    emptyList()
                } else {
                    it.terminal = true
                    listOf(subagentFinished(it.localId, state))
                }
            }
            .flatten()

    // Finishes native children in reverse registration order, then any subagent the log projection
    // still shows as running that was not just finished, deduplicated by local id.
    private fun finishOutstandingSubagents(state: String): List<SessionEventDraft> {
        val emittedIds = mutableSetOf<String>()
        val nativeEvents = nativeSubagents.entries.toList().asReversed().mapNotNull { (_, child) ->
            if (child.terminal) {
                null
            } else {
                child.terminal = true
                emittedIds += child.localId
                subagentFinished(child.localId, state)
            }
        }
        // The projection can hold running subagents that the native map no longer tracks, for
        // example after the map was cleared on a protocol reset.
        val projectionEvents = service.projection(threadId)
            .subagents
            .values
            .toList()
            .asReversed()
            .mapNotNull { subagent ->
                if (subagent.state != SessionSubagentState.Running || !emittedIds.add(subagent.id)) return@mapNotNull null
                subagentFinished(subagent.id, state)
            }
        return nativeEvents + projectionEvents
    }

    private fun subagentFinished(localId: String, state: String): SessionEventDraft = SessionEventDraft(
        source = EventSource.Runtime,
        type = SessionEventType.SubagentFinished,
        payload = buildJsonObject {
            put("subagentSessionId", localId)
            put("state", state)
        },
    )

    // Requires a non-blank asyncTaskId, name and taskType and a JSON boolean showInTranscript;
    // description falls back to name.
    private fun mapAsyncTaskSpawned(
        update: SessionUpdate.UnknownSessionUpdate,
        routedChildSessionId: String?,
    ): AcpSessionUpdateMapping {
        val payload = update.rawJson
        val wireId = payload.stringValue("asyncTaskId")?.trim()?.takeIf(String::isNotEmpty)
            ?: return AcpSessionUpdateMapping(emptyList())
        val owner = routedChildSessionId?.let(nativeSubagents::get)?.takeUnless(NativeSubagent::terminal)
        // A task routed to a missing or finished child is dropped instead of being attributed to the root thread.
        if (routedChildSessionId != null && owner == null) return AcpSessionUpdateMapping(emptyList())
        // Example: wire task t1 is (null, t1) on the root thread but (A, t1) under child A;
        // progress and state updates must use the same route to find it.
        val taskKey = routedChildSessionId to wireId
        // A second spawn for the same key is ignored.
        if (nativeAsyncTasks.containsKey(taskKey)) return AcpSessionUpdateMapping(emptyList())
        val name = payload.stringValue("name")?.trim()?.takeIf(String::isNotEmpty)
            ?: return AcpSessionUpdateMapping(emptyList())
        val taskType = payload.stringValue("taskType")?.trim()?.takeIf(String::isNotEmpty)
            ?: return AcpSessionUpdateMapping(emptyList())
        val description = payload.stringValue("description")?.trim()?.takeIf(String::isNotEmpty) ?: name
        // A missing or string-typed showInTranscript drops the spawn.
        val showInTranscript = payload.booleanValue("showInTranscript") ?: return AcpSessionUpdateMapping(emptyList())
        val outputFilePath = payload.stringValue("outputFilePath")?.trim()?.takeIf(String::isNotEmpty)
        val toolCallId = payload.stringValue("toolCallId")?.trim()?.takeIf(String::isNotEmpty)
        // Example: under child T1:subagent:3:w, task t1 becomes T1:subagent:3:w:async-task:t1; on
        // the root thread with generation 3 it becomes T1:async-task:3:t1.
        val localId = owner?.localId?.let { "$it:async-task:$wireId" }
            ?: "${threadId.value}:async-task:${connectionGeneration().value}:$wireId"
        // New tasks start in the running state.
        nativeAsyncTasks[taskKey] = NativeAsyncTask(localId, owner?.localId)
        return AcpSessionUpdateMapping(
            listOf(
                SessionEventDraft(
                    source = EventSource.Runtime,
                    type = SessionEventType.AsyncTaskStarted,
                    payload = buildJsonObject {
                        put("asyncTaskId", localId)
                        put("name", name)
                        put("taskType", taskType)
                        put("description", description)
                        put("showInTranscript", showInTranscript)
                        // stopTaskId carries the wire id, set only when canStop is the JSON
                        // boolean true.
                        if (payload.booleanValue("canStop") == true) put("stopTaskId", wireId)
                        outputFilePath?.let { put("outputFilePath", it) }
                        toolCallId?.let { put("toolCallId", it) }
                        owner?.let { put("subagentSessionId", it.localId) }
                    },
                ),
            ),
        )
    }

    // Looks up the task under the same route key used at spawn; unknown or terminal tasks are
    // ignored, while paused tasks still accept progress.
    private fun mapAsyncTaskProgress(
        update: SessionUpdate.UnknownSessionUpdate,
        routedChildSessionId: String?,
    ): AcpSessionUpdateMapping {
        val payload = update.rawJson
        val wireId = payload.stringValue("asyncTaskId")?.trim()?.takeIf(String::isNotEmpty)
            ?: return AcpSessionUpdateMapping(emptyList())
        val task = nativeAsyncTasks[routedChildSessionId to wireId]?.takeUnless(NativeAsyncTask::terminal)
            ?: return AcpSessionUpdateMapping(emptyList())
        val description = payload.stringValue("description")?.trim()?.takeIf(String::isNotEmpty)
        val summary = payload.stringValue("summary")?.trim()?.takeIf(String::isNotEmpty)
        val lastToolName = payload.stringValue("lastToolName")?.trim()?.takeIf(String::isNotEmpty)
        val outputFilePath = payload.stringValue("outputFilePath")?.trim()?.takeIf(String::isNotEmpty)
        val toolCallId = payload.stringValue("toolCallId")?.trim()?.takeIf(String::isNotEmpty)
        // Usage numbers must be unquoted integers that fit a Long; a quoted "12" or 1.5 becomes
        // null.
        val usage = payload["usage"] as? JsonObject
        val totalTokens = usage?.numberValue("totalTokens")
        val toolUses = usage?.numberValue("toolUses")
        val durationMs = usage?.numberValue("durationMs")
        // A progress update carrying none of these fields produces no event.
        if (description == null && summary == null && lastToolName == null && outputFilePath == null &&
            toolCallId == null && totalTokens == null && toolUses == null && durationMs == null
        ) {
            return AcpSessionUpdateMapping(emptyList())
        }
        return AcpSessionUpdateMapping(
            listOf(
                SessionEventDraft(
                    source = EventSource.Runtime,
                    type = SessionEventType.AsyncTaskProgressed,
                    payload = buildJsonObject {
                        put("asyncTaskId", task.localId)
                        description?.let { put("description", it) }
                        summary?.let { put("summary", it) }
                        lastToolName?.let { put("lastToolName", it) }
                        outputFilePath?.let { put("outputFilePath", it) }
                        toolCallId?.let { put("toolCallId", it) }
                        totalTokens?.let { put("totalTokens", it) }
                        toolUses?.let { put("toolUses", it) }
                        durationMs?.let { put("durationMs", it) }
                        task.ownerLocalId?.let { put("subagentSessionId", it) }
                    },
                ),
            ),
        )
    }

    // Only running, paused, completed, failed and stopped are accepted; the last three make the
    // task terminal, so later updates for it are ignored.
    private fun mapAsyncTaskState(
        update: SessionUpdate.UnknownSessionUpdate,
        routedChildSessionId: String?,
    ): AcpSessionUpdateMapping {
        val payload = update.rawJson
        val wireId = payload.stringValue("asyncTaskId")?.trim()?.takeIf(String::isNotEmpty)
            ?: return AcpSessionUpdateMapping(emptyList())
        val task = nativeAsyncTasks[routedChildSessionId to wireId]?.takeUnless(NativeAsyncTask::terminal)
            ?: return AcpSessionUpdateMapping(emptyList())
        val state = payload.stringValue("state")
            ?.takeIf { it == "running" || it == "paused" || it == "completed" || it == "failed" || it == "stopped" }
            ?: return AcpSessionUpdateMapping(emptyList())
        val summary = payload.stringValue("summary")?.trim()?.takeIf(String::isNotEmpty)
        // A repeat of the current state with no summary is suppressed; a summary forces an event
        // even when the state is unchanged, for example running to running with a summary.
        if (task.state == state && summary == null) return AcpSessionUpdateMapping(emptyList())
        // Mutated in place; if the fact later throws, the snapshot copy restores the earlier
        // state.
        task.state = state
        return AcpSessionUpdateMapping(listOf(task.asyncTaskStateChanged(state, summary)))
    }

    // Fails every non-terminal native task, then root and child-projection tasks still running or
    // paused, deduplicated by local id.
    private fun failOutstandingAsyncTasks(): List<SessionEventDraft> {
        val emittedIds = mutableSetOf<String>()
        val nativeEvents = nativeAsyncTasks.values.mapNotNull { task ->
            if (task.terminal) return@mapNotNull null
            // Setting failed makes the task terminal, so a later sweep does not emit it again.
            task.state = "failed"
            emittedIds += task.localId
            task.asyncTaskStateChanged("failed", null)
        }
        val rootProjectionEvents = service.projection(threadId).asyncTasks.values.mapNotNull { task ->
            if (task.state !in setOf(SessionAsyncTaskState.Running, SessionAsyncTaskState.Paused) || !emittedIds.add(task.id)) {
                return@mapNotNull null
            }
            asyncTaskStateChanged(task.id, "failed", null)
        }
        // Tasks nested under subagents in the projection are failed with the child's id as
        // subagentSessionId.
        val nestedProjectionEvents = service.projection(threadId).subagents.values.flatMap { child ->
            child.projection.asyncTasks.values.mapNotNull { task ->
                if (task.state !in setOf(SessionAsyncTaskState.Running, SessionAsyncTaskState.Paused) || !emittedIds.add(task.id)) {
                    return@mapNotNull null
                }
                asyncTaskStateChanged(task.id, "failed", null, child.id)
            }
        }
        return nativeEvents + rootProjectionEvents + nestedProjectionEvents
    }

    // Includes the owning child's local id, so failure events for child tasks stay attributed to
    // that child.
    private fun NativeAsyncTask.asyncTaskStateChanged(state: String, summary: String?): SessionEventDraft =
        asyncTaskStateChanged(localId, state, summary, ownerLocalId)

    private fun asyncTaskStateChanged(
        localId: String,
        state: String,
        summary: String?,
        ownerLocalId: String? = null,
    ): SessionEventDraft = SessionEventDraft(
        source = EventSource.Runtime,
        type = SessionEventType.AsyncTaskStateChanged,
        payload = buildJsonObject {
            put("asyncTaskId", localId)
            put("state", state)
            summary?.let { put("summary", it) }
            ownerLocalId?.let { put("subagentSessionId", it) }
        },
    )

    // Copies every payload field and then overwrites any existing subagentSessionId with the local
    // id.
    private fun SessionEventDraft.withSubagentSessionId(localId: String): SessionEventDraft =
        copy(payload = buildJsonObject {
            payload.forEach { (key, value) -> put(key, value) }
            put("subagentSessionId", localId)
        })

    // Accepts either a wire id or an id that is already local, terminal children included; any
    // other value gives null.
    fun localSubagentId(wireId: String?): String? = wireId?.let { key ->
        nativeSubagents[key]?.localId ?: nativeSubagents.values.firstOrNull { it.localId == key }?.localId
    }

    // The routed id, when given, wins over the payload's own field. Example: {"subagentSessionId":
    // "w"} with child w registered becomes T1:subagent:3:w; an unknown id removes the field.
    private fun JsonObject.withLocalSubagentId(routedChildSessionId: String? = null): JsonObject {
        val wireId = routedChildSessionId ?: stringValue("subagentSessionId") ?: return this
        val localId = localSubagentId(wireId)
        if (localId == null) return JsonObject(this - "subagentSessionId")
        return buildJsonObject {
            forEach { (key, value) -> put(key, value) }
            put("subagentSessionId", localId)
        }
    }

    private fun SessionUpdate.nativeSubagentSessionId(): String? =
        nativeSubagentSessionId((this as? AcpWithMeta)?._meta)

    private fun nativeSubagentSessionId(meta: JsonElement?): String? {
        // Only `_meta.jetbrains.air.subagentSessionId` is read; same-named fields elsewhere are ignored.
        val air = ((meta as? JsonObject)?.get("jetbrains") as? JsonObject)?.get("air") as? JsonObject ?: return null
        // Null, blank or whitespace-only values give null, meaning the update is unscoped.
        return air["subagentSessionId"]
            ?.jsonPrimitive
            ?.contentOrNull
            ?.trim()
            ?.takeIf(String::isNotEmpty)
    }

    // Only JSON strings count; the number 5 or the literal true gives null.
    private fun JsonObject.stringValue(key: String): String? = (this[key] as? JsonPrimitive)
        ?.takeIf { it.isString }
        ?.contentOrNull

    // Only unquoted true or false count; the string "true" gives null.
    private fun JsonObject.booleanValue(key: String): Boolean? = (this[key] as? JsonPrimitive)
        ?.takeUnless { it.isString }
        ?.contentOrNull
        ?.toBooleanStrictOrNull()

    // Only unquoted integers that fit a Long count; 1.5 or "7" give null.
    private fun JsonObject.numberValue(key: String): Long? = (this[key] as? JsonPrimitive)
        ?.takeUnless { it.isString }
        ?.contentOrNull
        ?.toLongOrNull()

    // Reasons never seen report 0.
    fun dropCount(reason: AcpRuntimeFactRejectionReason): Long = dropCounts[reason] ?: 0

    // Keys are lowercased enum names, for example STALE_RUNTIME_GENERATION becomes
    // stale_runtime_generation.
    fun dropCountsSnapshot(): Map<String, Long> = dropCounts.mapKeys { (reason, _) ->
        reason.name.lowercase()
    }

    // Checks run in order, so a fact that is both stale and flagged duplicate is counted as stale.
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

    // Shared by prompt finish and interruption: the mapping lambda and the append run inside one
    // root-mapper rollback; non-live modes report no file changes and no refreshes.
    private fun terminal(
        context: AcpOperationContext,
        mode: AcpRuntimeFactMode = AcpRuntimeFactMode.LIVE,
        mapEvents: () -> AcpSessionUpdateMapping,
    ): AcpPromptTerminalResult {
        val (mapping, appendResult) = withMapperRollback(mapper) {
            val value = mapEvents()
            value to appendMapped(context, value.events)
        }
        val evidence = mapping.projectFileChangeEvidence
        return AcpPromptTerminalResult(
            appendResult = appendResult,
            projectFilesChange = evidence
                .takeIf { mode == AcpRuntimeFactMode.LIVE }
                .toProjectFilesChange(),
            // Only live prompts refresh the editor and the working tree.
            editorRefresh = if (mode == AcpRuntimeFactMode.LIVE) {
                AcpEditorRefresh.Required
            } else {
                AcpEditorRefresh.None
            },
            workingTreeRefresh = if (mode == AcpRuntimeFactMode.LIVE && mapping.workingTreeMayHaveChanged) {
                AcpWorkingTreeRefresh.Required
            } else {
                AcpWorkingTreeRefresh.None
            },
        )
    }

    private fun AcpProjectFileChangeEvidence?.toProjectFilesChange(): AcpProjectFilesChange = this
        ?.let(AcpProjectFilesChange::Detected)
        ?: AcpProjectFilesChange.None

    // Writes through the active appender, so during replay the drafts land in the batch collector
    // instead of the log.
    private fun appendMapped(
        context: AcpOperationContext,
        events: List<SessionEventDraft>,
        toolKind: AcpToolKind? = null,
    ): AcpCanonicalAppendResult =
        activeEventAppender.append(context, events, toolKind)

    // Wraps one canonical event in a single-draft append with no tool kind.
    private fun append(
        context: AcpOperationContext,
        source: EventSource,
        type: SessionEventType,
        payload: JsonObject,
    ): AcpCanonicalAppendResult =
        activeEventAppender.append(context, listOf(SessionEventDraft(source, type, payload)), null)

    // Tags each draft with the recording mode that corresponds to the ingress mode, if there is one.
    private fun List<SessionEventDraft>.withIngressModeMarkers(
        mode: AcpRuntimeFactMode,
    ): List<SessionEventDraft> {
        // Modes without a recording-mode equivalent leave drafts unchanged; otherwise an existing
        // recordingMode key is overwritten.
        val replayEquivalent = getSessionEventRecordingMode(mode) ?: return this
        if (isEmpty()) return this
        return map { event ->
            event.copy(
                payload = JsonObject(
                    event.payload + ("recordingMode" to JsonPrimitive(replayEquivalent.payloadValue)),
                ),
            )
        }
    }

    // Takes the first TurnFileChangesReported event that has a reportId; reports without one are
    // skipped.
    private fun List<SessionEventDraft>.turnFileChangesReportInvalidation(): TurnFileChangesReportInvalidation? =
        asSequence()
            .filter { it.type == SessionEventType.TurnFileChangesReported }
            .mapNotNull { event ->
                val reportId = (event.payload["reportId"] as? JsonPrimitive)?.contentOrNull ?: return@mapNotNull null
                TurnFileChangesReportInvalidation(
                    reportId = reportId,
                    physicalSessionId = (event.payload["subagentSessionId"] as? JsonPrimitive)?.contentOrNull,
                )
            }
            .firstOrNull()

    // Counts the drop, records a LATE_CALLBACK diagnostic and logs at info level.
    private fun drop(
        reason: AcpRuntimeFactRejectionReason,
        context: AcpOperationContext,
        event: AcpSessionRuntimeFact,
    ) {
        dropCounts[reason] = (dropCounts[reason] ?: 0L) + 1L
        val reasonName = reason.name.lowercase()
        AgentLifecycleDiagnosticStore.record(
            AgentLifecycleDiagnosticPlane.BACKEND,
            context.operationId.value,
            "acp.callback.dropped",
            outcome = reasonName,
            counter = AgentLifecycleDiagnosticCounter.LATE_CALLBACK,
            runtimeGeneration = context.runtimeGeneration.value,
            connectionGeneration = context.connectionGeneration.value,
            turnId = context.turnId?.value,
            operationId = context.operationId.value,
        )
        // Read from the supplier when logging, so it can differ from the value the
        // explicit-generation overload passed to the gate.
        val expectedConnectionGeneration = connectionGeneration()
        LOG.info(
            "[$threadId] dropped ACP session event: reason=$reasonName, " +
                "runtimeGeneration=${context.runtimeGeneration.value}, expectedRuntimeGeneration=${runtimeGeneration.value}, " +
                "connectionGeneration=${context.connectionGeneration.value}, " +
                "expectedConnectionGeneration=${expectedConnectionGeneration.value}, " +
                "turnId=${context.turnId?.value}, operationId=${context.operationId.value}, " +
                "event=${event.javaClass.simpleName}",
        )
    }

    // State is a plain string; completed, failed and stopped are terminal, while running and
    // paused are not.
    private data class NativeAsyncTask(
        val localId: String,
        val ownerLocalId: String?,
        var state: String = "running",
    ) {
        val terminal: Boolean
            get() = state == "completed" || state == "failed" || state == "stopped"
    }

    // terminal is flipped in place; parentWireId is what mapSubagentTerminal checks before
    // accepting a state update for this child.
    private data class NativeSubagent(
        val localId: String,
        val parentLocalId: String?,
        val parentWireId: String?,
        val mapper: AcpSessionEventMapper = AcpSessionEventMapper(),
        var terminal: Boolean = false,
    )

    // dropUnscopedUpdate is set only when an unscoped tool update has several owners.
    private data class NativeToolRoute(
        val childSessionId: String?,
        val dropUnscopedUpdate: Boolean = false,
    )

    private companion object {
        /**
         * Used by drop to log rejected facts.
         */
        val LOG: Logger = Logger.getInstance(AcpSessionRuntimeFactProcessor::class.java)
        const val ASYNC_TASK_SPAWNED_UPDATE = "async_task_spawned"
        const val ASYNC_TASK_PROGRESS_UPDATE = "async_task_progress"
        const val ASYNC_TASK_STATE_UPDATE = "async_task_state_update"
        const val SUBAGENT_SPAWNED_UPDATE = "subagent_spawned"
        const val SUBAGENT_STATE_UPDATE = "subagent_state_update"
    }
}
