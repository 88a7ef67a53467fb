/*
 * Runs one ACP prompt turn from dispatch to final telemetry, and admits or runs steering
 * follow-ups against a live turn. A turn passes through several steps in order: the owner registry
 * must accept the dispatch, prompt input must open, and the session surface must not be
 * tombstoned. Only then does the code start turn telemetry and a watcher for the first session
 * update, send the prompt, and turn any failure into an authentication, balance or general
 * outcome. A non-cancellable cleanup then closes prompt input and submits a PromptTurnFinished
 * fact before it finishes the telemetry tracker. Every path completes the caller's delivery
 * receipt with a reason string, except the resumable authentication path, which hands the receipt
 * on.
 */
package com.intellij.air.acp

import com.intellij.air.backend.session.api.SessionFollowUpOutcome
import com.intellij.air.backend.session.api.SessionPromptDeliveryReceipt
import com.intellij.air.backend.session.api.SessionPromptRequest
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.log.getSessionId
import com.intellij.air.backend.session.log.getSessionLog
import com.intellij.air.backend.session.log.models.EventSource
import com.intellij.air.backend.session.log.models.EventVisibility
import com.intellij.air.backend.session.log.models.SessionEventType
import com.intellij.air.backend.session.log.models.WorkingGroupOutcome
import com.intellij.air.backend.session.runtime.statistics.AgentLifecycleFailureReason
import com.intellij.air.backend.session.runtime.statistics.AgentLifecycleMilestone
import com.intellij.air.backend.session.runtime.statistics.AgentLifecycleTracker
import com.intellij.air.backend.session.runtime.statistics.AgentStartCapableOperation
import com.intellij.air.backend.session.runtime.statistics.AgentTargetKind
import com.intellij.air.backend.session.runtime.statistics.AgentTelemetry
import com.intellij.air.backend.session.runtime.statistics.AgentTrajectoryTurnFacts
import com.intellij.air.backend.session.runtime.statistics.AgentTurnDimensions
import com.intellij.air.backend.session.runtime.statistics.AgentTurnTokenUsage
import com.intellij.air.shared.core.statistics.AgentTelemetryAnonymizedId
import com.intellij.air.shared.core.statistics.AgentTelemetryResult
import com.intellij.air.shared.core.statistics.AirAgentStatistics
import com.intellij.air.shared.llm.AirConfigurableLlmProviders
import com.intellij.internal.statistic.eventLog.agents.AgentProjectKey
import com.intellij.openapi.diagnostic.Logger

import java.util.concurrent.CancellationException

import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.collectIndexed
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Runs ACP prompt turns and steering follow-ups for session runtimes.
 */
internal class AcpSessionPromptTurnExecutor(
    private val hostScope: CoroutineScope,
    private val owners: AcpSessionRuntimeOwnerRegistry,
    private val closedSurfaces: AcpClosedSurfaceTombstoneStore,
    private val connectionExecutor: AcpSessionConnectionExecutor,
    private val promptEventRecorder: AcpSessionPromptEventRecorder,
    private val operationIds: AcpOperationIdSource,
) : AcpSessionForegroundExecutor {
    /**
     * Each early return happens before any telemetry starts and reports BecameIdle with a
     * NotDispatched receipt. Once the prompt is sent, outcomes come from the transport result or
     * from handlePromptFailure. Cancellation is rethrown rather than returned.
     */
    override suspend fun execute(
        foreground: AcpPreparedForeground,
        turnToken: TurnToken,
        promptOperationId: AcpOperationId,
        cancellationLedger: AcpTurnCancellationLedger,
    ): AcpForegroundExecutionOutcome {
        val runtime = foreground.runtime
        val ref = runtime.ref
        val session = foreground.session
        val turnId = turnToken.turnId
        // Only a Dispatch decision carries a connection snapshot. Any other decision means the
        // turn stopped before it was sent, so nothing else in this method runs.
        val dispatch = owners.promptStarted(ref, turnToken, promptOperationId, session)
        val connection = (dispatch as? AcpPromptDispatchDecision.Dispatch)?.snapshot ?: run {
            foreground.deliveryReceipt?.complete(
                SessionPromptDeliveryReceipt.NotDispatched("turn_stopped_before_dispatch"),
            )
            return AcpForegroundExecutionOutcome.BecameIdle
        }
        // The fact sink is bound to this snapshot's connection generation. Every fact this turn
        // submits, including those from failure handling, goes through this one sink.
        val promptFact = AcpRuntimeOwnerFactSink(runtime, owners, operationIds)
            .forConnection(connection.generation)
        val promptInput = AcpProtocolCallbackOwnerIngress(runtime, owners, promptFact)
        // If admission fails, prompt input was never begun. That is why this exit skips
        // finishPromptInput, unlike the retired-runtime exit below.
        if (!promptInput.beginPromptInput(turnId)) {
            foreground.deliveryReceipt?.complete(
                SessionPromptDeliveryReceipt.NotDispatched("prompt_input_admission_stale"),
            )
            return AcpForegroundExecutionOutcome.BecameIdle
        }
        // This check runs after prompt input has opened, so this exit must finish and drain that
        // input before it returns.
        if (closedSurfaces.isClosed(ref)) {
            LOG.info("[${runtime.threadId}] prompt turn abandoned because its ACP runtime was retired")
            foreground.deliveryReceipt?.complete(
                SessionPromptDeliveryReceipt.NotDispatched("runtime_retired_before_dispatch"),
            )
            finishPromptInput(promptInput, turnId)
            return AcpForegroundExecutionOutcome.BecameIdle
        }
        return coroutineScope {
            // Separates setup failures from failures after the first-update watcher was launched.
            // Once the flag is true, the inner finally owns cleanup and telemetry, so the outer
            // catch rethrows and the outer finally does not finish input a second time.
            var lifecycleStarted = false
            try {
            try {
            val telemetry = startTurnTelemetry(foreground, connection)
            // This is the revision baseline for the FIRST_UPDATE milestone. It is null when the
            // registry does not report a Current revision for this generation, and a null baseline
            // means the milestone is never marked.
            val initialFileWorkSequence = currentUpdateSequence(ref, connection)
            val firstUpdate = startFirstUpdateJob(
                scope = this,
                ref = ref,
                connection = connection,
                initialSequence = initialFileWorkSequence,
                turnTracker = telemetry.tracker,
            )
            lifecycleStarted = true
            // Transport errors come back as a Failed value instead of being thrown. The finally
            // below can therefore always inspect the execution to build telemetry.
            val execution = executePromptTransport(foreground, turnToken, promptOperationId, connection)
            try {
                when (execution) {
                    is AcpPromptTransportExecution.Completed -> AcpForegroundExecutionOutcome.BecameIdle
                    is AcpPromptTransportExecution.Failed -> {
                        val throwable = execution.error
                        // Cancellation is rethrown so it reaches the caller instead of being
                        // reported as a prompt failure. The finally still runs first, under
                        // NonCancellable.
                        if (throwable is CancellationException) {
                            throw throwable
                        }
                        handlePromptFailure(foreground, connection, promptFact, turnId, throwable, transportDispatched = true)
                    }
                }
            } finally {
                // NonCancellable lets the suspending cleanup, the revision read and the fact
                // submission all finish even while the surrounding scope is being cancelled.
                withContext(NonCancellable) {
                    try {
                        finishPromptInput(promptInput, turnId)
                    } finally {
                    // The watcher was launched in this coroutineScope, and coroutineScope waits
                    // for its children. Cancelling the watcher lets the scope return even if its
                    // flow stays open, and also stops it from marking after the final check.
                    firstUpdate.cancel()
                    val finalSequence = (owners.readSessionUpdateRevision(ref, connection.generation)
                        as? AcpSessionUpdateRevisionResult.Current)?.revision
                    // Catches an update the watcher may have missed. For example, a baseline of 5
                    // and a final revision of 7 marks FIRST_UPDATE, while 5 and 5, or any null,
                    // marks nothing.
                    if (initialFileWorkSequence != null && finalSequence != null && finalSequence > initialFileWorkSequence) {
                        telemetry.tracker.mark(AgentLifecycleMilestone.FIRST_UPDATE)
                    }
                    val terminalResult = promptTelemetryResult(execution)
                    val terminalFailure = promptTelemetryFailure(execution)
                    // The clock stops after the outcome is known but before cost and transcript
                    // reads, so those reads do not count toward the turn's duration.
                    telemetry.tracker.stopClock()
                    // Token counts exist only on a Completed result. Any Failed execution reports
                    // UNAVAILABLE, and cost is computed from whichever of these applies.
                    val tokenUsage = (execution as? AcpPromptTransportExecution.Completed)
                        ?.result?.tokens ?: AgentTurnTokenUsage.UNAVAILABLE
                    val turnCost = owners.readTurnCost(ref, tokenUsage)
                    // The projection is read after the turn, so its transcript and usage include
                    // this turn's messages. fileWork compares them against the priorEntries
                    // captured when telemetry started.
                    val promptProjection = getSessionLog(ref).projection(getSessionId(ref))
                    val fileWork = acpTurnFileWorkOrNull(
                        transcript = promptProjection.transcript,
                        seedMessageId = foreground.userMessageId,
                        sessionId = getSessionId(ref),
                        parentJob = hostScope.coroutineContext.job,
                        priorEntries = telemetry.priorEntries,
                    )
                    // The cancellation ledger supplies who cancelled the turn. The same value goes
                    // into both the fact and the tracker, so the two records agree.
                    val cancellationSource =
                        promptCancellationSource(execution, cancellationLedger)
                    // The fact is submitted before the tracker finishes, with the same result,
                    // failure reason, cost and token usage.
                    promptFact.submit(
                        AcpSessionRuntimeFact.PromptTurnFinished(
                            result = terminalResult,
                            failureReason = terminalFailure,
                            promptStopReason = (execution as? AcpPromptTransportExecution.Completed)
                                ?.result?.completion?.name,
                            tokenUsage = tokenUsage,
                            turnCost = turnCost,
                            transcriptTotalTokens = promptProjection.usage?.totalTokens,
                            modelContextWindow = promptProjection.usage?.contextWindow,
                            trajectory = AgentTrajectoryTurnFacts(
                                dimensions = telemetry.dimensions,
                                targetKind = TURN_TARGET_KIND,
                                fileWork = fileWork,
                                costKind = turnCost.kind,
                                cancellationSource = cancellationSource,
                            ),
                        ),
                        turnId,
                    )
                    telemetry.tracker.finish(
                        result = terminalResult,
                        failureReason = terminalFailure,
                        cancellationSource = cancellationSource,
                        cost = turnCost,
                        tokenUsage = tokenUsage,
                        fileWork = fileWork,
                    )
                    }
                }
            }
            } catch (error: Throwable) {
                // With the flag set, the error came from the transport path or from the cleanup,
                // which has already run. Only errors raised earlier, while telemetry or the
                // watcher was starting, are treated as setup failures.
                if (lifecycleStarted) {
                    throw error
                }
                handlePromptSetupFailure(foreground, connection, promptFact, turnId, error)
            }
            } finally {
                // Closes prompt input only for setup failures. Once the flag is true, the inner
                // finally has already closed it.
                if (!lifecycleStarted) {
                    finishPromptInput(promptInput, turnId)
                }
            }
        }
    }

    /**
     * Completes the receipt first, as not dispatched, so a cancelled setup still settles it before
     * the exception propagates. Other errors then go through the shared failure handling with
     * transportDispatched set to false.
     */
    private suspend fun handlePromptSetupFailure(
        foreground: AcpPreparedForeground,
        connection: AcpConnectionSnapshot,
        promptFact: AcpRuntimeFactSink,
        turnId: TurnId,
        error: Throwable,
    ): AcpForegroundExecutionOutcome {
        completePromptFailureReceipt(foreground.deliveryReceipt, error, false)
        if (error is CancellationException) {
            throw error
        }
        return handlePromptFailure(foreground, connection, promptFact, turnId, error, transportDispatched = false)
    }

    /**
     * The dispatchPrompt callback tells the owner registry that the transport is ready for this
     * turn and operation, and block sends the prompt on the connection. Only a Completed result
     * logs the elapsed time, measured from the foreground's promptStartedAt.
     */
    private suspend fun executePromptTransport(
        foreground: AcpPreparedForeground,
        turnToken: TurnToken,
        promptOperationId: AcpOperationId,
        connection: AcpConnectionSnapshot,
    ): AcpPromptTransportExecution {
        val ref = foreground.runtime.ref
        val session = foreground.session
        LOG.info("[${foreground.runtime.threadId}] sendPrompt connected; running ACP prompt: " +
                "userMessageId=${foreground.userMessageId}")
        return executeDispatchedPromptTransport(
            foreground,
            dispatchPrompt = {
                owners.promptTransportReady(
                    ref = ref,
                    turnToken = turnToken,
                    promptOperationId = promptOperationId,
                    session = session,
                )
            },
            block = {
                promptDispatchBlock(
                    session = session,
                    foreground = foreground,
                    turnToken = turnToken,
                    connection = connection,
                )
            },
        ).also { execution ->
            if (execution is AcpPromptTransportExecution.Completed) {
                LOG.info("[${foreground.runtime.threadId}] sendPrompt completed in " +
                        "${foreground.promptStartedAt.elapsedNow().inWholeMilliseconds}ms: " +
                        "userMessageId=${foreground.userMessageId}")
            }
        }
    }

    /**
     * Builds the dimensions shared by the lifecycle tracker and the final trajectory facts, and
     * snapshots the transcript baseline that file-work telemetry later compares against.
     */
    private fun startTurnTelemetry(
        foreground: AcpPreparedForeground,
        connection: AcpConnectionSnapshot,
    ): AcpTurnTelemetry {
        val runtime = foreground.runtime
        val threadId = runtime.threadId
        val session = foreground.session
        // The projection is keyed by threadId here, while the cleanup in execute reads it by
        // getSessionId(ref).
        val projection = getSessionLog(runtime.ref).projection(threadId)
        val agentSessionId =
            runtime.telemetryAgentSessionId(projection).also { telemetryId ->
                if (projection.telemetryId == null) {
                    // Recording happens only when the projection has no telemetry id yet. A
                    // failure is logged and not rethrown, so the turn goes on with the id computed
                    // here.
                    try {
                        getSessionLog(runtime.ref).recordEvent(
                            threadId = runtime.threadId,
                            source = EventSource.Runtime,
                            type = SessionEventType.TelemetryIdAssigned,
                            payload = buildJsonObject { put("telemetryId", telemetryId) },
                            visibility = EventVisibility.AuditOnly,
                            causationMessageId = foreground.userMessageId,
                        )
                    } catch (exception: Throwable) {
                        LOG.warn(
                            "[${runtime.threadId}] Air did not record the telemetry id of the thread. The next turn mints one.",
                            exception,
                        )
                    }
                }
            }
        val dimensions = AgentTurnDimensions(
            anonymizedMessageId = AgentTelemetryAnonymizedId(foreground.userMessageId),
            anonymizedSessionId = AgentTelemetryAnonymizedId(agentSessionId),
            agentId = AirAgentStatistics.reportableAgentId(connection.agentId),
            launchMode = launchModeForTelemetry(projection),
            mode = session.sessionModeKindForTelemetry(connection.acpAgentId),
            model = session.modelForTelemetry(),
            modelProvider = session.modelSelectionForTelemetry(connection),
            reasoningEffort = session.reasoningEffortForTelemetry(),
            fast = session.fastModeForTelemetry(),
            aiSource = session.aiSourceForTelemetry(),
        )
        // Taken before the prompt is sent, so the file work counted at the end covers only entries
        // added during this turn.
        val priorEntries = acpTurnFileWorkBaseline(
            transcript = projection.transcript,
            seedMessageId = foreground.userMessageId,
        )
        return AcpTurnTelemetry(
            tracker = AgentTelemetry.startLifecycle(
                operation = AgentStartCapableOperation.TURN,
                agentId = connection.agentId,
                targetKind = TURN_TARGET_KIND,
                sessionKind = connection.sessionKind,
                dimensions = dimensions,
                projectKey = AgentProjectKey.findOpenProject(connection.projectDir),
            ),
            dimensions = dimensions,
            priorEntries = priorEntries,
        )
    }

    /**
     * Any result other than Current, such as a stale generation, gives null, and a null baseline
     * turns off FIRST_UPDATE marking.
     */
    private suspend fun currentUpdateSequence(
        ref: SessionRef,
        connection: AcpConnectionSnapshot,
    ): Long? =
        when (val result = owners.readSessionUpdateRevision(
            ref,
            connection.generation,
        )) {
            is AcpSessionUpdateRevisionResult.Current -> result.revision
            else -> null
        }

    /**
     * UNDISPATCHED starts collecting before launch returns, so the watcher is subscribed before
     * the transport runs. Emission index 0 marks the milestone when it and the baseline are both
     * non-null. Later emissions must exceed the baseline; for example, with a baseline of 4, a
     * later value of 6 marks and a later 3 does not.
     */
    private fun startFirstUpdateJob(
        scope: CoroutineScope,
        ref: SessionRef,
        connection: AcpConnectionSnapshot,
        initialSequence: Long?,
        turnTracker: AgentLifecycleTracker,
    ): Job = scope.launch(start = CoroutineStart.UNDISPATCHED) {
        owners.firstUpdateRevisionFlow(ref, connection.generation).collectIndexed { index, meaningfulSequence ->
            val baseline = index.toLong() == 0L
            if (meaningfulSequence != null &&
                (
                    baseline && initialSequence != null ||
                        !baseline && initialSequence != null &&
                        meaningfulSequence > initialSequence
                    )
            ) {
                turnTracker.mark(AgentLifecycleMilestone.FIRST_UPDATE)
            }
        }
    }

    /**
     * Sorts the error into three cases: authentication required, insufficient account balance, or
     * anything else. Facts are written only through closedSurfaces.runUnlessClosed. When that
     * reports the surface closed, the outcome falls back to abandonPromptFailureAfterRetirement.
     */
    private suspend fun handlePromptFailure(
        foreground: AcpPreparedForeground,
        connection: AcpConnectionSnapshot,
        promptFact: AcpRuntimeFactSink,
        turnId: TurnId,
        error: Throwable,
        transportDispatched: Boolean,
    ): AcpForegroundExecutionOutcome {
        if (isAcpAuthenticationRequired(error)) {
            val authentication = connection.authenticationMethods.values
            val providersSupported = connection.configurableProviders is AirConfigurableLlmProviders.Supported
            // Authentication counts as resumable when any advertised method is supported or when
            // the connection supports configurable providers. For example, no supported methods
            // with Supported providers still gives true.
            val supportedMethods = authentication
                .any { method -> method.isSupportedAuthMethod() } ||
                providersSupported
            LOG.info("[${foreground.runtime.threadId}] sendPrompt requires ACP authentication: " +
                "canAuthenticate=$supportedMethods")
            val authenticationFailureReason = acpAuthenticationFailureReason(error)
            val authRequired = authenticationRequiredPayload(
                diagnosticText = error.message,
                authMethods = authentication,
                reason = authenticationFailureReason,
                status = foreground.session.agentAuthStatus().value?.toIdentity(),
                providerAuthenticationSupported = providersSupported,
            )
            // The agent refusal is reported whether or not authentication can be resumed.
            foreground.session.handleAgentRefusal(authenticationFailureReason)
            return if (supportedMethods) {
                // Returns the original request, the user message id and the context stamped with
                // this turn id. The receipt stays open and is passed along with the pending
                // prompt.
                AcpForegroundExecutionOutcome.AuthenticationRequired(
                    PendingAuthPrompt.ResumePrompt(
                        request = foreground.request,
                        userMessageId = foreground.userMessageId,
                        context = foreground.context.copy(
                            turnId = turnId,
                            userMessageId = foreground.userMessageId,
                        ),
                        turnId = turnId,
                        authentication = authRequired,
                        deliveryReceipt = foreground.deliveryReceipt,
                    ),
                )
            } else {
                // Without a usable authentication method, the turn is paused and a
                // ThreadDisconnected fact is recorded. After that, the protocol session is closed
                // whether or not the facts were recorded.
                val recorded = closedSurfaces.runUnlessClosed(foreground.runtime.ref) {
                    promptFact.submit(
                        AcpSessionRuntimeFact.PromptPaused,
                        turnId,
                    )
                    promptFact.submit(
                        AcpSessionRuntimeFact.PromptFailureDetected(
                            eventType = SessionEventType.ThreadDisconnected,
                            payload = authRequired,
                        ),
                    )
                }
                connectionExecutor.closeProtocolSession(foreground.runtime.ref, foreground.session)
                foreground.deliveryReceipt?.complete(
                    SessionPromptDeliveryReceipt.Unknown("authentication_not_resumable"),
                )
                if (!recorded) {
                    abandonPromptFailureAfterRetirement(foreground, transportDispatched)
                } else {
                    AcpForegroundExecutionOutcome.BecameIdle
                }
            }
        }
        if (isAcpInsufficientAccountBalance(error)) {
            LOG.info("[${foreground.runtime.threadId}] sendPrompt refused for insufficient account balance")
            val insufficientAccountBalanceTitle = insufficientAccountBalanceTitle(error)
            // Falls back to a fixed reason code when the error gives none.
            val reasonCode = acpAuthenticationFailureReason(error)
                ?: "insufficient_account_balance"
            // The failure id depends only on the turn, so a turn whose id value is t1 always
            // produces air:insufficient-balance:t1.
            val failureId = "air:insufficient-balance:${turnId.value}"
            // The three facts go in order: the turn is marked interrupted as Failed, then the
            // failure metadata is recorded, then a ThreadFailed event carrying the title is
            // recorded.
            val recorded = closedSurfaces.runUnlessClosed(foreground.runtime.ref) {
                    promptFact.submit(
                        AcpSessionRuntimeFact.PromptInterrupted(WorkingGroupOutcome.Failed),
                        turnId,
                    )
                    val refusal = buildAirAuthoredInsufficientAccountBalanceSessionFailureMeta(
                        eventId = failureId,
                        title = insufficientAccountBalanceTitle,
                        reasonCode = reasonCode,
                    )
                    promptFact.submit(
                        AcpSessionRuntimeFact.SessionFailureMetadataReceived(
                            metadata = refusal,
                        ),
                        turnId,
                    )
                    promptFact.submit(
                        AcpSessionRuntimeFact.PromptFailureDetected(
                            eventType = SessionEventType.ThreadFailed,
                            payload =
                                buildJsonObject {
                                    put("message", insufficientAccountBalanceTitle)
                                },
                        ),
                        turnId,
                    )
                }
            // The receipt is completed as Unknown because the prompt had already reached the agent
            // before it was refused.
            foreground.deliveryReceipt?.complete(SessionPromptDeliveryReceipt.Unknown("insufficient_account_balance"))
            if (!recorded) {
                return abandonPromptFailureAfterRetirement(foreground, transportDispatched)
            }
            return AcpForegroundExecutionOutcome.BecameIdle
        } else {
            if (!closedSurfaces.runUnlessClosed(foreground.runtime.ref) {
                    // Connection state is read at failure time. A session that is no longer
                    // connected is reported as Disconnected with a ThreadDisconnected event;
                    // otherwise both the outcome and the event report failure.
                    val disconnected = !foreground.session.isConnected
                    val interruptionOutcome =
                        if (disconnected) WorkingGroupOutcome.Disconnected else WorkingGroupOutcome.Failed
                    promptFact.submit(
                        AcpSessionRuntimeFact.PromptInterrupted(interruptionOutcome),
                        turnId,
                    )
                    LOG.warn("ACP prompt failed", error)
                    val eventType =
                        if (disconnected) {
                            SessionEventType.ThreadDisconnected
                        } else {
                            SessionEventType.ThreadFailed
                        }
                    promptFact.submit(
                        AcpSessionRuntimeFact.PromptFailureDetected(
                            eventType = eventType,
                            payload =
                                buildJsonObject {
                                    put("message", error.toDiagnosticText())
                                },
                        ),
                    )
                }
            ) {
                return abandonPromptFailureAfterRetirement(foreground, transportDispatched)
            }
        }
        // Reached only from the general branch, after its facts were recorded.
        return AcpForegroundExecutionOutcome.BecameIdle
    }

    /**
     * The transport flag decides the receipt. After dispatch, delivery is uncertain, so it is
     * Unknown; before dispatch, it is NotDispatched.
     */
    private fun abandonPromptFailureAfterRetirement(
        foreground: AcpPreparedForeground,
        transportDispatched: Boolean,
    ): AcpForegroundExecutionOutcome {
        LOG.info(
            "[${foreground.runtime.threadId}] prompt turn failure ignored because its ACP runtime was retired",
        )
        foreground.deliveryReceipt?.complete(
            if (transportDispatched) {
                SessionPromptDeliveryReceipt.Unknown("prompt_abandoned_after_dispatch")
            } else {
                SessionPromptDeliveryReceipt.NotDispatched("prompt_abandoned_before_dispatch")
            },
        )
        return AcpForegroundExecutionOutcome.BecameIdle
    }

    /**
     * Expires pending permission requests, then finishes and drains the turn's prompt input.
     */
    private suspend fun finishPromptInput(
        promptInput: AcpProtocolCallbackOwnerIngress,
        turnId: TurnId,
    ) {
        promptInput.expirePendingPermissions("Prompt turn ended before user decision")
        promptInput.finishAndDrainPromptInput(turnId)
    }

    /**
     * For a Failed result, cancellation counts as CANCELLED only while the connection is still up.
     * A cancellation with disconnected set falls to FAILURE, and a request timeout maps to
     * TIMEOUT.
     */
    private fun promptTelemetryResult(execution: AcpPromptTransportExecution): AgentTelemetryResult =
        when (execution) {
            is AcpPromptTransportExecution.Completed -> when (execution.result.completion) {
                AcpPromptCompletion.SUCCESS -> AgentTelemetryResult.SUCCESS
                AcpPromptCompletion.CANCELLED -> AgentTelemetryResult.CANCELLED
                AcpPromptCompletion.REFUSED, AcpPromptCompletion.LIMIT_REACHED -> AgentTelemetryResult.FAILURE
            }
            is AcpPromptTransportExecution.Failed -> when {
                execution.error is CancellationException && !execution.disconnected -> AgentTelemetryResult.CANCELLED
                execution.error is AcpRequestTimeoutException -> AgentTelemetryResult.TIMEOUT
                else -> AgentTelemetryResult.FAILURE
            }
        }

    /**
     * Disconnection is checked before cancellation. A Failed result carrying a
     * CancellationException with disconnected set therefore gives DISCONNECTED, although
     * promptTelemetryResult reports FAILURE for the same execution. A completion that reached its
     * limit maps to RUNTIME_ERROR.
     */
    private fun promptTelemetryFailure(execution: AcpPromptTransportExecution): AgentLifecycleFailureReason? =
        when (execution) {
            is AcpPromptTransportExecution.Completed -> when (execution.result.completion) {
                AcpPromptCompletion.SUCCESS -> null
                AcpPromptCompletion.CANCELLED -> AgentLifecycleFailureReason.CANCELLED
                AcpPromptCompletion.REFUSED -> AgentLifecycleFailureReason.REJECTED
                AcpPromptCompletion.LIMIT_REACHED -> AgentLifecycleFailureReason.RUNTIME_ERROR
            }
            is AcpPromptTransportExecution.Failed -> when {
                execution.disconnected -> AgentLifecycleFailureReason.DISCONNECTED
                execution.error is CancellationException -> AgentLifecycleFailureReason.CANCELLED
                execution.error is AcpRequestTimeoutException -> AgentLifecycleFailureReason.INACTIVITY
                else -> AgentLifecycleFailureReason.RUNTIME_ERROR
            }
        }

    /**
     * A request with nothing to send returns Unsupported without contacting the owner registry and
     * without logging usage. Otherwise an AdmitFollowUp command with a fresh operation id goes to
     * the registry, which replies with the outcome; that outcome is logged for usage and returned.
     */
    suspend fun injectFollowUp(
        ref: SessionRef,
        request: SessionPromptRequest,
        authorizer: AcpSteeringDispatchAuthorizer = AcpAllowSteeringDispatch,
    ): SessionFollowUpOutcome {
        val dispatchRequest = request.normalizedForAcpDispatch()
        if (!dispatchRequest.hasContentToSend) {
            return SessionFollowUpOutcome.Unsupported
        }
        val result = owners.request(ref) { reply ->
            AcpSessionLifecycleCommand.AdmitFollowUp(
                dispatchRequest,
                authorizer,
                reply,
                operationIds.next(),
            )
        }
        if (result == SessionFollowUpOutcome.Unsupported) {
            LOG.info("$STEERING_LOG_PREFIX inject skipped: no live ACP turn or unsupported")
        }
        AcpUsageCollector.logFollowUp(
            operation = null,
            result = result,
            path = AcpUsageCollector.resolvePath(result),
        )
        return result
    }

    /**
     * Authorization is checked before any work. A run that exceeds STEERING_TIMEOUT yields
     * Unknown, which is still reported as Completed.
     */
    override suspend fun executeSteering(
        operation: AcpSteeringOperation,
        authorizer: AcpSteeringDispatchAuthorizer,
    ): AcpSteeringChildOutcome {
        if (!authorizer.authorize()) return AcpSteeringChildOutcome.DispatchNotAuthorized
        return try {
            val result =
                withTimeoutOrNull(STEERING_TIMEOUT) {
                    executeSteeringResult(operation, owner = this@AcpSessionPromptTurnExecutor)
                } ?: SessionFollowUpOutcome.Unknown
            operation.recordSteeringMessageIfNeeded(result)
            AcpSteeringChildOutcome.Completed(result)
        } catch (cancelled: CancellationException) {
            AcpSteeringChildOutcome.Cancelled
        } catch (error: Throwable) {
            LOG.warn("$STEERING_LOG_PREFIX inject failed: exception=${error::class.java.simpleName}")
            AcpSteeringChildOutcome.Failed(error)
        }
    }

    /**
     * Records the user's steering text only when the follow-up was injected or started a new turn.
     * A request with a followUpQueueItemId is skipped, and the display text is preferred over the
     * raw text.
     */
    private fun AcpSteeringOperation.recordSteeringMessageIfNeeded(result: SessionFollowUpOutcome) {
        if (result != SessionFollowUpOutcome.Injected && result != SessionFollowUpOutcome.StartedNewTurn) return
        val dispatchedRequest = request
        if (dispatchedRequest.followUpQueueItemId != null) return
        promptEventRecorder.recordMessage(
            writer = writer,
            context = context,
            threadId = session.threadId,
            source = EventSource.User,
            assistantModel = "User",
            text = dispatchedRequest.displayText ?: dispatchedRequest.text,
            userPromptKind = dispatchedRequest.userPromptKind,
            attachments = dispatchedRequest.explicitContextItems,
        )
    }

    private companion object {
        private val LOG = Logger.getInstance(AcpSessionPromptTurnExecutor::class.java)
        /**
         * The lifecycle start and the trajectory facts both use this target kind, so the two
         * telemetry records agree.
         */
        private val TURN_TARGET_KIND = AgentTargetKind.THREAD
        /**
         * Bounds how long executeSteering waits for a steering result before it reports Unknown.
         */
        private val STEERING_TIMEOUT = 10.seconds

        private const val STEERING_LOG_PREFIX = "[AcpSteering]"
    }
}
