/*
 * Runs the live runtime of one ACP session. It wires a live-state holder, an event writer, a
 * runtime-fact processor and two telemetry observers together, and turns their callbacks into
 * lifecycle commands via tryEnqueue. Durable event writes and live-fact changes come back through
 * durableStateChanged and publishRuntimeFactsChanged, which queue reconcile hints only while the
 * session is not presented. A stop either claims a turn before dispatch or starts a lazy
 * cancellation job with a deadline, and the job's completion is queued back as a command.
 * publishLifecycleDebugSnapshot refreshes the auth status, connection and debug snapshot flows
 * under one revision counter.
 */
package com.intellij.air.acp

import com.agentclientprotocol.model.CreateElicitationRequest
import com.intellij.air.acp.events.AcpSessionEventWriter
import com.intellij.air.acp.trace.AcpTrajectoryTraceObserver
import com.intellij.air.backend.session.api.AgentSessionRuntimeRetention
import com.intellij.air.backend.session.api.SessionPromptDeliveryReceipt
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.log.SessionEventLog
import com.intellij.air.backend.session.log.getSessionLog
import com.intellij.air.backend.session.log.models.SessionAuthenticationPrompt
import com.intellij.air.backend.session.log.models.SessionId
import com.intellij.air.backend.session.log.models.SessionStatus
import com.intellij.air.backend.session.runtime.statistics.AgentTurnCancellationSource
import com.intellij.air.shared.llm.AirAgentAuthIdentity
import com.intellij.openapi.diagnostic.logger
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

private val LOG = logger<AcpSessionRuntimeOwner>()

/**
 * Several collaborators are built in the field initializers below, and they receive this owner's
 * methods as callbacks. Their order matters: eventWriter must exist before runtimeFactProcessor,
 * which takes it.
 */
class AcpSessionRuntimeOwner(
    private val ref: SessionRef,
    private val scope: CoroutineScope,
    private val runtimeStore: AcpSessionRuntimeStore,
    private val operationIds: AcpOperationIdSource,
    private val runtimeRetention: AgentSessionRuntimeRetention,
    private val runtimePresentationState: AcpSessionRuntimePresentationState,
) {
    private val threadId: SessionId = ref.id
    private val liveState = AcpSessionLiveState()
    private var hasConnectionFailure = false
    private val lifecycleJournal = AcpSessionLifecycleJournal(ref)
    // Each elicitation progress callback becomes an ElicitationObserved fact whose capabilityId
    // repeats the requestId. elapsedMillis is kept only for Completed events, so Requested and
    // Started facts carry null.
    private val elicitationTelemetry = AcpElicitationTelemetryObserver(
        progressSink = { context, traceEvent, requestId, toolCallId, outcome, elapsedMillis ->
            commitRuntimeFact(
                context,
                AcpSessionRuntimeFact.ElicitationObserved(
                    traceEvent = traceEvent,
                    requestId = requestId,
                    capabilityId = requestId,
                    toolCallId = toolCallId,
                    outcome = outcome,
                    elapsedMillis = elapsedMillis.takeIf { traceEvent == AirAgentTraceEvent.Completed },
                ),
            )
        },
    )
    // Trace events map onto capability phases: Requested and Started both become the Requested
    // phase, and Completed becomes Completed. As with elicitation, elapsed time is kept only on
    // completion.
    private val trajectoryTrace = AcpTrajectoryTraceObserver(
        progressSink = { context, traceEvent, requestId, toolCallId, outcome, elapsedMillis ->
            commitRuntimeFact(
                context,
                AcpSessionRuntimeFact.CapabilityObserved(
                    capability = AgentCapability(AgentCapabilityKind.TrajectoryExport, requestId),
                    phase = when (traceEvent) {
                        AirAgentTraceEvent.Requested,
                        AirAgentTraceEvent.Started,
                        -> AgentCapabilityPhase.Requested
                        AirAgentTraceEvent.Completed -> AgentCapabilityPhase.Completed
                    },
                    correlationId = toolCallId,
                    outcome = outcome,
                    elapsedMillis = elapsedMillis.takeIf { traceEvent == AirAgentTraceEvent.Completed },
                ),
            )
        },
    )
    // The writer's callbacks are this owner's methods, so every durable write or live-fact change
    // can loop back as a reconcile hint.
    private val eventWriter = AcpSessionEventWriter(
        ref = ref,
        lifecycleJournal = lifecycleJournal,
        durableStateChanged = ::durableStateChanged,
        publishRuntimeFactsChanged = ::publishRuntimeFactsChanged,
    )
    // The processor shares this owner's liveState and eventWriter, so facts it applies appear in
    // the same state that stopPrompt and the snapshot methods read.
    private val runtimeFactProcessor = AcpSessionRuntimeFactProcessor(
        ref = ref,
        threadId = threadId,
        liveState = liveState,
        eventWriter = eventWriter,
        elicitationTelemetry = elicitationTelemetry,
        trajectoryTrace = trajectoryTrace,
    )

    // This counter is advanced only by publishLifecycleDebugSnapshot.
    // publishAcceptedConnectionSnapshot stamps the value one ahead without advancing it.
    private var lifecycleSnapshotRevision = 0L
    private val lifecycleSnapshotState = MutableStateFlow<AcpSessionLifecycleDebugSnapshot?>(null)
    private val connectionSnapshotState = MutableStateFlow<AcpConnectionSnapshot?>(null)
    // Written during snapshot publishing and read by agentAuthIdentity. @Volatile lets a reader on
    // another thread see the latest assignment.
    @Volatile
    private var agentAuthStatusState: StateFlow<AcpAuthStatus>? = null

    // Writes a threadWaiting event only when all three checks pass: no prompt authentication is
    // pending, the thread is WaitingForUser or Disconnected, and the transcript still holds an
    // authentication prompt.
    private fun clearStaleAuthenticationPrompt(
        service: SessionEventLog,
        runtime: AcpSessionRuntime,
        hasPendingPromptAuthentication: Boolean,
        context: AcpOperationContext,
        writer: AcpSessionEventWriter,
    ) {
        if (hasPendingPromptAuthentication) {
            return
        }
        val projection = service.projection(runtime.threadId)
        if (projection.thread.status != SessionStatus.WaitingForUser &&
            projection.thread.status != SessionStatus.Disconnected
        ) {
            return
        }
        if (projection.transcript.none { it is SessionAuthenticationPrompt }) {
            return
        }
        writer.threadWaiting(
            context = context,
            reason = buildJsonObject {
                put("reason", "runtimeSessionConnected")
            },
        )
    }

    private fun isPresented(): Boolean =
        runtimeRetention.isPresented(ref)

    // While the session is presented, no hint is queued. Otherwise the hint carries the sequence
    // number of the event that was just written.
    private fun durableStateChanged(eventSequence: Long) {
        if (!isPresented()) {
            tryEnqueue(
                AcpSessionLifecycleCommand.ReconcileHint(
                    AcpSessionReevaluationCause.DURABLE_EVENT,
                    eventSequence,
                ),
            )
        }
    }

    // True while work is not idle, the prompt is not idle, or owned children remain. Any one of
    // these is enough.
    private fun hasActiveRuntimeWork(): Boolean =
        !liveState.workIsIdle ||
            !liveState.promptIsIdle ||
            liveState.hasOwnedChildren

    // The projection is always notified. The reconcile hint is added only when the session is not
    // presented.
    private fun publishRuntimeFactsChanged() {
        notifyAcpProjectionChanged(ref)
        if (!isPresented()) {
            tryEnqueue(
                AcpSessionLifecycleCommand.ReconcileHint(
                    cause = AcpSessionReevaluationCause.LIVE_FACTS_CHANGED,
                ),
            )
        }
    }

    fun snapshot(): AcpSessionLifecycleDebugSnapshot =
        getPublishedLifecycleSnapshot()

    fun lifecycleSnapshots(): StateFlow<AcpSessionLifecycleDebugSnapshot?> =
        lifecycleSnapshotState

    fun journalSnapshot(): AcpSessionLifecycleJournalSnapshot =
        lifecycleJournal.snapshot()

    fun reportUnsupportedElicitation(
        context: AcpOperationContext,
        requestId: String,
        subagentSessionId: String?,
        reason: String,
        request: CreateElicitationRequest,
    ) {
        // Reports from an older runtime or connection generation are dropped. This keeps a late
        // callback from recording telemetry against the current session.
        val currentSnapshot = getPublishedLifecycleSnapshot()
        if (context.runtimeGeneration != currentSnapshot.runtimeGeneration ||
            context.connectionGeneration != currentSnapshot.connectionGeneration
        ) {
            return
        }
        // A null turnId only passes if the published turnToken is also null.
        if (context.turnId?.value != currentSnapshot.turnToken) {
            return
        }
        // Uses the context's logical turn first, and falls back to the session log's active prompt
        // turn.
        val logicalTurnId = context.logicalTurnId
            ?: getSessionLog(ref).activePromptTurnId(threadId)
        val localSubagentId = runtimeFactProcessor.localSubagentId(subagentSessionId)
        elicitationTelemetry.reportUnsupported(requestId, localSubagentId, logicalTurnId)
        trajectoryTrace.reportUnsupported(requestId, localSubagentId, logicalTurnId, reason, request)
    }

    fun connectionSnapshot(): AcpConnectionSnapshot? =
        connectionSnapshotState.value

    fun connectionSnapshots(): StateFlow<AcpConnectionSnapshot?> =
        connectionSnapshotState

    fun agentAuthIdentity(): AirAgentAuthIdentity? =
        agentAuthStatusState?.value?.toIdentity()

    // Returns false at once if the Stop command is not admitted. Otherwise it suspends until
    // whoever handles the command completes the deferred with the result.
    suspend fun cancelPrompt(): Boolean {
        val cancellation = CompletableDeferred<Boolean>()
        val admitted = tryEnqueue(
            AcpSessionLifecycleCommand.Stop(
                operationIds.next(),
                cancellation,
            ),
        )
        if (!admitted) {
            LOG.warn("[$threadId] ACP prompt cancellation was not admitted")
            return false
        }
        val cancelled = cancellation.await()
        if (cancelled) {
            LOG.info("[$threadId] ACP prompt cancellation claimed the active turn")
        } else {
            LOG.warn("[$threadId] cannot cancel ACP prompt: no connected active turn")
        }
        return cancelled
    }

    // The job is created lazily, so stopPrompt can register it with liveState and a deadline
    // before it runs. Its completion is always reported back as a PromptCancellationJobCompleted
    // command.
    private fun buildPromptCancellationJob(
        turnToken: TurnToken,
        operationId: AcpOperationId,
        session: AcpProtocolSession,
        transportPermit: CompletableDeferred<AcpCancelTransportPermit>,
    ): Job {
        val turnId = turnToken.turnId
        // Precondition: there must be a ready connection and an attached runtime, or checkNotNull
        // throws IllegalStateException. Both values are captured now so a later failure can be
        // compared against them.
        val snapshot = checkNotNull(liveState.readyConnection?.snapshot)
        val connectionGeneration = snapshot.generation
        val runtime = checkNotNull(runtimeStore.get(ref))
        // Stays Cancelled unless the cancel call fails and the failure is classified otherwise.
        // invokeOnCompletion reads this var after the job finishes.
        var completionOutcome: AcpPromptCancellationOutcome = AcpPromptCancellationOutcome.Cancelled
        val job = scope.launch(start = CoroutineStart.LAZY) {
            // A failure handed to the block is classified using facts gathered at failure time.
            // The runtime is compared by identity with the one captured at build time, and the
            // connection by generation equality.
            try {
                (
                    session as AcpPromptCancellationSession
                ).runCatching { cancel(turnId, transportPermit) }
                    .rethrowCancellationOr { exception ->
                        when (
                            val outcome = classifyAcpPromptCancellationFailure(
                                exception = exception,
                                context = AcpPromptCancellationFailureContext(
                                    turnId = turnId,
                                    surface = AcpPromptSurface.OwnerPrompt,
                                    currentTurnId = liveState.foregroundTurn?.token?.turnId,
                                    runtimeAttached = runtimeStore.get(ref) === runtime,
                                    hasReadyConnection = runtime.cachedConnection?.generation?.let { it == connectionGeneration } ?: false,
                                ),
                            )
                        ) {
                            is AcpPromptCancellationOutcome.Inconclusive -> {
                                completionOutcome = outcome
                            }

                            is AcpPromptCancellationOutcome.Cancelled -> {
                                completionOutcome = outcome
                                LOG.warn("[$threadId] ACP cancel failed", exception)
                            }
                            // A cancel that was attempted and then rejected must never come out as
                            // NotAttempted, so that outcome fails fast.
                            AcpPromptCancellationOutcome.NotAttempted ->
                                error("Rejected ACP cancel cannot resolve to NotAttempted")
                        }
                        // Makes the lambda return Unit whatever the when expression's type is.
                        Unit
                    }
            } finally {
                // Releases any coroutine still waiting on a permit that was never granted.
                // Cancelling a deferred that is already completed has no effect.
                transportPermit.cancel()
            }
        }
        // Runs on normal completion, failure or cancellation. cause is null only on normal
        // completion.
        job.invokeOnCompletion { cause ->
            tryEnqueue(
                AcpSessionLifecycleCommand.PromptCancellationJobCompleted(
                    operationId = operationId,
                    turnToken = turnToken,
                    session = session,
                    outcome = completionOutcome,
                    cause = cause,
                ),
            )
        }
        return job
    }

    private fun stopPrompt(
        context: AcpOperationContext,
        operationId: AcpOperationId,
        budget: AcpDeadlineBudget,
        source: AgentTurnCancellationSource,
    ): Boolean {
        val foregroundTurn = liveState.foregroundTurn
        // There is nothing to stop without a connected foreground turn, so the caller gets false.
        if (foregroundTurn == null || !foregroundTurn.session.isConnected) {
            return false
        }
        val turnId = foregroundTurn.token.turnId
        // First path: the turn has not been dispatched yet. The receipt is completed as
        // NotDispatched, the turn's job is cancelled, an interruption fact is committed and the
        // thread returns to waiting, all without any transport call.
        liveState.stopBeforeDispatch()?.let { stoppedTurn ->
            stoppedTurn.cancellationLedger.recordCancellation(source)
            LOG.info("[$threadId] ACP Stop claimed turnId=${turnId.value} before prompt dispatch")
            stoppedTurn.deliveryReceipt?.complete(
                SessionPromptDeliveryReceipt.NotDispatched("turn_stopped_before_dispatch"),
            )
            stoppedTurn.job.cancel(CancellationException("ACP Stop before prompt dispatch for turnId=${turnId.value}"))
            val turnContext = context.copy(turnId = turnId, logicalTurnId = stoppedTurn.logicalTurnId)
            commitRuntimeFact(
                turnContext,
                AcpSessionRuntimeFact.PromptInterrupted(
                    stoppedTurn.cancellationLedger.stopOutcome(),
                ),
            )
            eventWriter.threadWaiting(
                context = turnContext,
                reason = buildJsonObject { put("reason", "userStoppedBeforeDispatch") },
            )
            return true
        }
        // Second path: this applies only to a running prompt. Any other prompt state returns false
        // without recording a cancellation.
        if (liveState.prompt !is AcpPromptActivityState.Running) {
            return false
        }
        foregroundTurn.cancellationLedger.recordCancellation(source)

        val permit = CompletableDeferred<AcpCancelTransportPermit>()
        val job = buildPromptCancellationJob(foregroundTurn.token, operationId, foregroundTurn.session, permit)
        val cancellation = AcpPromptCancellationOperation(operationId, permit, job)
        val deadline = buildStopDeadline(foregroundTurn.token, foregroundTurn.session, budget)

        // beginStopping must accept the operation before either job starts, so a fast completion
        // finds the stopping state already registered.
        checkNotNull(liveState.beginStopping(cancellation, deadline))
        settleQueuedSteering()

        // Send is granted only when the transport phase is READY. In any other phase the permit
        // stays pending, and the cancel job waits until it is completed elsewhere or cancelled.
        if (foregroundTurn.transportPhase == AcpPromptTransportPhase.READY) {
            permit.complete(AcpCancelTransportPermit.Send)
        }
        job.start()
        deadline.job.start()
        return true
    }

    // getCompleted is called only when cause is null, meaning the awaited work finished normally.
    // A null deferred yields null.
    @OptIn(ExperimentalCoroutinesApi::class)
    private fun rehydrationResolution(
        rehydration: Deferred<AcpSessionLaunchResolution>?,
        cause: Throwable?,
    ): AcpSessionLaunchResolution? {
        if (cause == null) {
            return rehydration?.getCompleted()
        }
        // Any failure yields null. Only failures that are not cancellations are logged.
        if (cause !is CancellationException) {
            LOG.warn("[$threadId] ACP rehydrate failed", cause)
        }
        return null
    }

    // Order matters here: auth status first, then the revision bump, then the connection restamp.
    // For example, with the revision at 4 and a changed connection, the revision becomes 5, the
    // new snapshot gets stateRevision 5, and it is published before the debug snapshot is built.
    private fun publishLifecycleDebugSnapshot(
        context: AcpOperationContext,
        connectionSnapshotBefore: AcpConnectionSnapshot?,
    ) {
        agentAuthStatusState = currentAgentAuthStatus()
        lifecycleSnapshotRevision += 1
        val connectionSnapshotAfter = liveState.readyConnection?.snapshot
        // An unchanged connection snapshot keeps its old stateRevision and is not republished.
        if (connectionSnapshotAfter != connectionSnapshotBefore) {
            liveState.updateConnectionSnapshot { snapshot ->
                checkNotNull(snapshot)
                snapshot.copy(
                    stateRevision = lifecycleSnapshotRevision,
                    presentation = liveState.publishPresentation(snapshot),
                )
            }
            publishConnectionSnapshot()
        }
        val debugSnapshot = buildLifecycleDebugSnapshot(context)
        lifecycleSnapshotState.value = debugSnapshot
        runtimePresentationState.publish(
            ref = ref,
            promptReady = debugSnapshot.promptReady,
            connected = debugSnapshot.connected,
            inputAvailable = debugSnapshot.acceptsSteering,
            hasConnectionFailure = hasConnectionFailure,
            canFork = debugSnapshot.canFork,
        )
    }

    private fun publishConnectionSnapshot() {
        connectionSnapshotState.value = liveState.readyConnection?.snapshot
    }

    // Prefers the ready connection's auth status. While waiting for authentication, it falls back
    // to the pending client's side channel, and otherwise returns null.
    private fun currentAgentAuthStatus(): StateFlow<AcpAuthStatus>? =
        liveState.readyConnection?.session?.agentAuthStatus
            ?: (liveState.runtimeState as? AcpRuntimeState.WaitingForAuthentication)
                ?.authentication
                ?.pendingClient
                ?.connection
                ?.sideChannel
                ?.authStatus

    // Stamps the next revision (counter + 1) without advancing the counter, so the following
    // publishLifecycleDebugSnapshot reaches the same number. check fails if there is no snapshot
    // to update.
    private fun publishAcceptedConnectionSnapshot(): AcpReadyConnection {
        val stateRevision = lifecycleSnapshotRevision + 1
        check(
            liveState.updateConnectionSnapshot { current ->
                checkNotNull(current).copy(stateRevision = stateRevision)
            },
        )
        publishConnectionSnapshot()
        return checkNotNull(liveState.readyConnection)
    }
}
