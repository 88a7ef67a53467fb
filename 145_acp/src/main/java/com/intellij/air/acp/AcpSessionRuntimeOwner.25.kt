/*
 * Keeps the runtime state of one ACP session thread and turns it into the reports that other parts
 * of the backend read. The owner holds the live turn and connection state, the restore state, the
 * last connection failure and any autonomous turn. stopPrompt stops a prompt turn, and it takes a
 * different path for a paused turn, a turn that was never dispatched and a turn that is running.
 * publishLifecycleState raises a revision counter, republishes the connection snapshot when it has
 * changed, replaces the debug snapshot flow value, and writes a fresh SessionOwnerReport built by
 * buildOwnerReport into the channel store.
 */
package com.intellij.air.acp

import com.intellij.air.acp.events.AcpSessionEventWriter
import com.intellij.air.backend.session.api.SessionPromptDeliveryReceipt
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.log.sessionProjection
import com.intellij.air.backend.session.runtime.statistics.AgentTurnCancellationSource
import com.intellij.air.shared.prompt.SessionOriginClient
import com.intellij.air.shared.session.channel.ChannelStore
import com.intellij.air.shared.session.connection.OfferedAuthenticationMethod
import com.intellij.air.shared.session.connection.SessionOwnerReport
import com.intellij.air.shared.session.core.models.SessionStatus
import com.intellij.air.shared.session.events.SessionId
import com.intellij.air.shared.session.events.SessionWaiting
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class AcpSessionRuntimeOwner(
    private val ref: SessionRef,
    private val scope: CoroutineScope,
    runtimeStore: AcpSessionRuntimeStore,
    private val connections: ChannelStore,
    internal val threadId: SessionId,
    sessionId: String
) {
    private val runtimeStore: AcpSessionRuntimeStore = runtimeStore
    private val liveState: AcpSessionLiveState = AcpSessionLiveState(sessionId)
    private var connectionFailure: String? = null
    /**
     * The restore state is PristineRaw only when the stored runtime's cursor equals
     * AcpIds.PRISTINE_CURSOR; any other cursor gives StateKnown.
     */
    private var restoreState: AcpRestoreState = if (runtimeStore.get(ref)?.cursor == AcpIds.PRISTINE_CURSOR) AcpRestoreState.PristineRaw else AcpRestoreState.StateKnown
    private var lastConnectionLost: Boolean = false
    private var autonomousTurn: AcpAutonomousTurn? = null
    private val eventWriter: AcpSessionEventWriter = AcpSessionEventWriter(scope, ref, threadId)
    /**
     * Runtime facts handled by the processor are passed to the event writer's enqueue, so they
     * share the writer's ordering.
     */
    private val runtimeFactProcessor: AcpSessionRuntimeFactProcessor = AcpSessionRuntimeFactProcessor(eventWriter::enqueue)
    /**
     * Starts at 0 for the snapshot built at construction, and publishLifecycleState adds 1 to it
     * on each call.
     */
    private var lifecycleSnapshotRevision: Long = 0L
    /**
     * Built while the object is being constructed, so it reads the properties declared above it.
     * Kotlin runs property initializers in order, so moving this above them would read properties
     * that are not yet set.
     */
    private val lifecycleSnapshotState: MutableStateFlow<AcpSessionLifecycleDebugSnapshot> = MutableStateFlow(
        AcpSessionLifecycleDebugSnapshot(
            revision = lifecycleSnapshotRevision,
            context = null,
            report = buildOwnerReport(),
            protocolSessionId = liveState.protocolSession?.sessionId,
            promptTurnId = liveState.prompt.turnId,
            promptLogicalTurnId = liveState.prompt.logicalTurnId,
            promptStopState = liveState.prompt.stopState,
            isLaunching = liveState.isLaunching,
            isImportingHistory = liveState.isImportingHistory,
            isBackgroundReconnecting = liveState.isBackgroundReconnecting,
            authenticationFlowActive = liveState.authenticationFlowActive,
            restoreState = restoreState,
            connectionFailure = connectionFailure,
            autonomousTurnActive = autonomousTurn != null,
        )
    )
    @Volatile
    private var agentAuthStatusState: StateFlow<AcpAuthStatus>? = null

    /**
     * Returns true when the stop claimed a turn. It returns false when there is no paused or
     * foreground turn, when the foreground session is disconnected, or when the prompt is not
     * Running.
     */
    private fun stopPrompt(
        context: AcpOperationContext,
        operationId: Long,
        budget: AcpDeadlineBudget,
        source: AgentTurnCancellationSource,
        originClient: SessionOriginClient? = null
    ): Boolean {
        val paused = liveState.pausedPrompt
        if (paused != null) {
            // The paused prompt is taken out of liveState first, so the stop claims it only once.
            liveState.takePrompt()
            settleInterruptedPromptReceipt(paused, "turn_stopped_before_dispatch")
            pausedTurnSession(paused)?.also { session ->
                scope.launch(start = CoroutineStart.UNDISPATCHED) {
                    sendPausedTurnCancellation(session)
                }
            }
            recoverStaleActiveTurn(context)
            LOG.info("[$threadId] ACP Stop claimed a paused turn: logicalTurnId=${paused.logicalTurnId}")
            return true
        }
        val work = liveState.foregroundTurn ?: return false
        // A turn whose session is disconnected is not handled here, so the caller sees false.
        if (!work.session.isConnected) return false
        val token = work.token
        // A non-null result means the turn was claimed before its prompt reached the agent, so no
        // cancel request is sent over the transport.
        val beforeDispatch = liveState.stopBeforeDispatch()
        if (beforeDispatch != null) {
            beforeDispatch.cancellationLedger.recordCancellation(source)
            LOG.info("[$threadId] ACP Stop claimed turnId=${token.turnId.value} before prompt dispatch")
            // Waiters on the receipt learn that the prompt was never dispatched, rather than
            // waiting for a delivery that will not happen.
            beforeDispatch.deliveryReceipt?.complete(
                SessionPromptDeliveryReceipt.NotDispatched("turn_stopped_before_dispatch")
            )
            beforeDispatch.job.cancel(CancellationException("ACP Stop before prompt dispatch for turnId=${token.turnId.value}"))
            cancelPendingPromptInput("Prompt turn cancelled", AcpPromptInputEnd.Work)
            // Facts and events for this turn carry its own turn ids, not the ids of the incoming
            // context.
            val turnContext = context.copy(
                turnId = token.turnId,
                logicalTurnId = beforeDispatch.logicalTurnId
            )
            commitRuntimeFact(
                turnContext,
                AcpSessionRuntimeFact.PromptInterrupted(beforeDispatch.cancellationLedger.stopOutcome())
            )
            eventWriter.sessionWaiting(
                turnContext,
                SessionWaiting(
                    stoppedBeforeDispatchReason(source)
                )
            )
            return true
        }
        // Any state other than Running, such as a turn that is already stopping, is left alone and
        // gives false.
        if (liveState.prompt !is AcpPromptActivityState.Running) return false
        work.cancellationLedger.recordCancellation(source, originClient)
        // The cancel job waits on this permit. It is granted here only when the transport is
        // already READY; otherwise it stays pending after this method returns.
        val permit = CompletableDeferred<AcpCancelTransportPermit>()
        val job = buildPromptCancellationJob(token, operationId, work.session, permit)
        val cancellation = AcpPromptCancellationOperation(operationId, permit, job)
        val stopDeadline = buildStopDeadline(token, work.session, budget)
        val statusToken = liveState.beginStopping(cancellation, stopDeadline)
        // beginStopping must accept the cancellation at this point; a null token throws
        // IllegalStateException.
        checkNotNull(statusToken)
        settleQueuedSteering()
        if (work.transportPhase == AcpPromptTransportPhase.READY) {
            permit.complete(AcpCancelTransportPermit.Send)
        }
        // Both jobs are started only after liveState holds the stopping state, so what they
        // observe includes this cancellation.
        job.start()
        stopDeadline.job.start()
        return true
    }

    /**
     * Returns the failure of a finished reconnect attempt; a cancellation is not treated as a failure.
     */
    private fun reconnectFailure(
        attempt: Deferred<Throwable?>?,
        cause: Throwable?
    ): Throwable? {
        // A null cause means the attempt finished normally, so its own result is read. For
        // example, a CancellationException as the cause gives null, and an IOException is returned
        // as the failure.
        if (cause == null) return attempt?.getCompleted()
        return cause.takeIf { it !is CancellationException }
    }

    /**
     * Returns the resolution of a finished rehydration; a failure other than cancellation is logged and yields null.
     */
    private fun rehydrationResolution(
        rehydration: Deferred<AcpSessionLaunchResolution?>?,
        cause: Throwable?
    ): AcpSessionLaunchResolution? {
        if (cause != null) {
            if (cause !is CancellationException) {
                LOG.warn("[$threadId] ACP rehydrate failed", cause)
            }
            return null
        }
        // getCompleted throws if the rehydration has not finished, so callers must call this only
        // after completion.
        return rehydration?.getCompleted()
    }

    /**
     * Callers pass the connection snapshot taken before their change, so a changed snapshot can be
     * detected after the change.
     */
    private suspend fun publishLifecycleState(
        context: AcpOperationContext?,
        connectionSnapshotBefore: AcpConnectionSnapshot?
    ) {
        agentAuthStatusState = currentAgentAuthStatus()
        lifecycleSnapshotRevision += 1
        val connectionSnapshotAfter = liveState.readyConnection?.snapshot
        if (connectionSnapshotAfter != connectionSnapshotBefore) {
            // When the snapshot has changed, its configOptions are cleared before the snapshot is
            // republished.
            liveState.updateConnectionSnapshot { snapshot ->
                snapshot?.copy(configOptions = null)
            }
            publishConnectionSnapshot()
        }
        lifecycleSnapshotState.value = buildLifecycleDebugSnapshot(context)
        val report = buildOwnerReport()
        // The report is written through the channel store, and a refused write produces only a
        // warning.
        warnIfRefused(connections.write { write -> write.putOwnerReport(ref, report) }, "report")
    }

    /**
     * Derives every capability flag from liveState, the stored runtime, the session projection and
     * the channel store. It is called at construction and on each publish, so it should only read
     * state.
     */
    private fun buildOwnerReport(): SessionOwnerReport {
        val stopping = liveState.activeWork
        val runtime = runtimeStore.get(ref)
        val session = liveState.protocolSession
        val runtimeFacts = ref.sessionProjection.runtimeState(threadId)
        val threadAwaitsStart = runtimeFacts.thread.status == SessionStatus.WaitingForUser
        val connected = isProtocolConnected()
        val sessionClosed = connections.isSurfaceClosed(ref)
        val lifecycleClosed = phase == AcpSessionActorPhase.CLOSING || phase == AcpSessionActorPhase.CLOSED
        // Ready means no active work, an idle prompt and a lifecycle that is neither CLOSING nor
        // CLOSED.
        val ready = stopping == null && liveState.promptIsIdle && !lifecycleClosed
        val connectionSnapshot = liveState.readyConnection?.snapshot
        val clientFacts = currentClientFacts()
        // Prompting needs a stored runtime, no pending authentication prompt and a ready owner. It
        // also needs a live connection, or no protocol session yet while the thread waits for the
        // user to start.
        val canPrompt = runtime != null && liveState.authenticationPrompt == null && ready && (connected || session == null && threadAwaitsStart)
        val blockedByProvisioning = runtimeFacts.awaitingProvisioning != null
        val reconnectAllowed = isAcpSessionReconnectEligible(runtimeFacts)
                && !sessionClosed && !connected && ready && liveState.authenticationPrompt == null && liveState.runtimeState !is AcpRuntimeState.WaitingForClient
        // A queued prompt takes precedence over the prompt of the active work when deciding
        // whether the lane is busy.
        val lanePrompt = liveState.pendingPrompt?.request ?: stopping?.request as? AcpWorkRequest.Prompt
        val importingHistory = awaitsHistory(runtimeFacts)
        // Rehydrate work counts as a way to send, and it is exempt from the provisioning block.
        // For example, with Rehydrate active, awaitingProvisioning set and canPrompt false,
        // canSend can still be true.
        val canSend = !lifecycleClosed && !sessionClosed && liveState.authenticationPrompt == null && liveState.promptIsIdle && lanePrompt == null && !importingHistory && (!blockedByProvisioning || stopping is AcpWorkOperationState.Rehydrate) && (canPrompt || reconnectAllowed || stopping is AcpWorkOperationState.Rehydrate)
        val canImportHistory = importingHistory && !lifecycleClosed && restoreState != AcpRestoreState.EndedWithoutConnection && liveState.authenticationPrompt == null && !blockedByProvisioning
        val readyTurn = liveState.foregroundTurn
        val canSteer = readyTurn != null && connected && connectionSnapshot?.steeringSupported == true && readyTurn.transportPhase == AcpPromptTransportPhase.READY
        // An autonomous turn counts only if it belongs to the current connection generation and
        // has not been asked to stop.
        val autonomousTurn = this.autonomousTurn?.takeIf { it.connectionGeneration == liveState.connectionGeneration && !it.stopRequested }
        val canTakeOverTurn = autonomousTurn != null && readyTurn == null && connected && !runtimeFacts.hasBlockingUserInput()
        val canFork = connected && connectionSnapshot != null && clientFacts?.forkSupported == true && clientFacts.loadSessionSupported
        val turnIsForeground = readyTurn != null
        val localSteeringSupported = connected && connectionSnapshot?.steeringSupported == true
        val hasConnectionFailure = connectionFailure != null
        val failureMessage = connectionFailure
        // A replay is offered only for a prompt recorded before dispatch while the connection is
        // down.
        val perTurnRecoveryAvailable = lanePrompt?.recordedBeforeDispatch == true && !connected
        val runtimeFactsNeedHydration =
            awaitsSessionControls(liveState.runtimeState) ||
                (connected && runtimeFactProcessor.awaitsConfigOptions)
        val waitsForConfiguration =
            stopping is AcpWorkOperationState.Rehydrate || liveState.isBackgroundReconnecting ||
                (liveState.runtimeState as? AcpRuntimeState.WaitingForClient)?.authentication?.awaitsProxyConfiguration == true
        // The methods in the connection snapshot come first; only when there is no snapshot does
        // the list fall back to the client facts.
        val authenticationChoices = connectionSnapshot?.authenticationMethods?.values ?: clientFacts?.authMethods.orEmpty()
        val authenticationChoicesList = authenticationChoices.filter(::isSupportedAcpAuthMethod)
            .map { OfferedAuthenticationMethod(it.id, it.name, it.description, it.isTerminal) }
        val authenticationState = stopping as? AcpWorkOperationState.Authentication
        val attempt = authenticationState?.let { state -> signInAttempt(state) }
        return SessionOwnerReport(
            canPrompt = canPrompt,
            canSend = canSend,
            canRecoverAndSend = reconnectAllowed,
            waitsForTurn = turnIsForeground,
            connected = connected,
            canSteer = canSteer,
            localSteeringSupported = localSteeringSupported,
            canTakeOverTurn = canTakeOverTurn,
            canFork = canFork,
            hasConnectionFailure = hasConnectionFailure,
            errorMessage = failureMessage,
            isUndispatchedReplayPending = perTurnRecoveryAvailable,
            needsRuntimeFacts = runtimeFactsNeedHydration,
            needsHistoryImport = canImportHistory,
            waitsForConfiguration = waitsForConfiguration,
            lastDisconnectWasUnexpected = lastConnectionLost,
            offeredAuthenticationMethods = authenticationChoicesList,
            signInAttempt = attempt,
            promptBlocksWorkAdmission = liveState.promptBlocksWorkAdmission
        )
    }

}
