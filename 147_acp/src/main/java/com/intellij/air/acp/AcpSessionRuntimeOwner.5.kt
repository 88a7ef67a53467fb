/*
 * Applies one lifecycle command to the live state of a single ACP session and completes the
 * command's reply. handleCommand records the envelope context, then dispatches on the command
 * type. Most branches first check that the command still refers to the current surface, runtime
 * instance, connection generation, protocol session or work token, and answer Stale, Rejected,
 * null or false when it does not. After the dispatch, the same pass begins any stopped runtime
 * release, reevaluates idle release, records phase transitions and publishes a debug snapshot,
 * plus a facts-changed notice when a branch asked for one. Background jobs that finish later do
 * not edit the state directly; they send a follow-up command that comes back through
 * handleCommand.
 */
package com.intellij.air.acp

import com.intellij.air.acp.events.AcpSessionEventWriter
import com.intellij.air.backend.session.api.AgentSessionNamespaceResolver
import com.intellij.air.backend.session.api.SessionFollowUpOutcome
import com.intellij.air.backend.session.api.SessionIdentityLookup
import com.intellij.air.backend.session.api.SessionIdentityRegistryService
import com.intellij.air.backend.session.api.SessionPromptAdmissionResult
import com.intellij.air.backend.session.api.SessionPromptDeliveryReceipt
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.api.resolveIdentity
import com.intellij.air.backend.session.log.models.SessionId
import com.intellij.air.backend.session.log.sessionLog
import com.intellij.air.backend.session.runtime.statistics.AgentTurnCancellationSource
import com.intellij.air.shared.core.statistics.AgentLifecycleDiagnosticCounter
import com.intellij.diagnostic.rethrowControlFlowException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import java.util.concurrent.CancellationException

/**
 * Owns the runtime side of one ACP session, identified by ref, and is built from the collaborators
 * that do the actual connection, import, prompt recording, materialization and cancellation work.
 * The fields below are mutable and are changed from handleCommand. Jobs launched in scope report
 * back by sending commands rather than touching these fields from their own coroutine.
 */
internal class AcpSessionRuntimeOwner(
    val ref: SessionRef,
    private val scope: CoroutineScope,
    private val runtimeStore: AcpSessionRuntimeStore,
    private val closedSurfaces: AcpClosedSurfaceTombstoneStore,
    private val importer: AcpSessionImporter,
    private val threadInitializer: AcpSessionThreadInitializer,
    private val connectionExecutor: AcpSessionConnectionExecutor,
    private val promptEventRecorder: AcpSessionPromptEventRecorder,
    private val requestCancellationExecutor: AcpSessionRequestCancellationService,
    private val runtimeMaterializer: AcpSessionRuntimeMaterializer,
    private val runtimeResources: AcpSessionRuntimeResources,
    private val runtimePresentationState: AcpSessionRuntimePresentationState,
    private val sessionIdentityRegistry: SessionIdentityRegistryService,
    private val namespaceResolver: AgentSessionNamespaceResolver,
    private val threadId: SessionId,
) {
    /**
     * Holds the connection, prompt, steering, work, authentication and release state for this
     * session. Nearly every branch of handleCommand reads it to decide whether a command is stale
     * before changing anything.
     */
    private val liveState = AcpSessionLiveState()
    /**
     * Set at the start of each handled command to that command's envelope context, so it reflects
     * the most recent command even when a branch later throws.
     */
    private var lastDiagnosticContext: AcpOperationContext? = null
    /**
     * Cleared when a new connection attempt gets a Start permit. Set from the result of each
     * accepted ConnectionCompleted, so it reflects only the latest accepted attempt and ignores
     * rejected, stale completions.
     */
    private var hasConnectionFailure = false
    /**
     * One writer bound to this ref is shared with the initializer, materializer, prompt recorder
     * and cancellation executor, so events from all of them land in the same session log.
     */
    private val eventWriter: AcpSessionEventWriter = AcpSessionEventWriter(ref)
    /**
     * Keeps per-turn usage baselines. PromptStarted records a baseline for the logical turn, and
     * ReadTurnCost compares the current usage projection against it, keyed by the connection
     * generation.
     */
    private val turnCostLedger = AcpTurnCostLedger()

    /**
     * Dispatch is an exhaustive when over the command type. Branches that change observable
     * runtime facts set runtimeFactsChanged instead of publishing themselves, so at most one
     * facts-changed notice goes out per command, after all bookkeeping is done. The Prepare and
     * stale RehydrateCompleted branches return early, so the trailing release, reevaluation,
     * diagnostic and publish steps are not run for those commands.
     */
    private suspend fun handleCommand(envelope: AcpSessionCommandEnvelope) {
        // Stored before any branch runs, so diagnostics recorded later by helpers see this
        // command's context.
        lastDiagnosticContext = envelope.context
        val context = envelope.context
        val command = envelope.command
        // Captured before dispatch so the end of the handler can tell whether this command moved
        // the actor to another phase and record a single diagnostic for it.
        val phaseBefore = phase
        // The ready connection's snapshot before dispatch. It is handed to
        // publishLifecycleDebugSnapshot so the published debug state can be compared with what
        // this command changed.
        val connectionSnapshotBefore = liveState.readyConnection?.snapshot
        // Starts false for every command. Only branches that actually changed connection, prompt,
        // work or authentication state turn it on.
        var runtimeFactsChanged = false
        when (command) {
            is AcpSessionLifecycleCommand.CloseSurface -> requestClose(command.reopenGeneration, command.completion)
            is AcpSessionLifecycleCommand.RestartRuntimeForAiSourceChange -> command.reply.complete(
                restartRuntimeForAiSourceChange(context)
            )
            is AcpSessionLifecycleCommand.RetryLlmProxyAccess -> {
                // The protocol session is read now, while the command is handled. Without a
                // current session, the retry is answered false at once.
                val session = liveState.protocolSession
                if (session == null) {
                    command.reply.complete(false)
                } else {
                    // The retry runs in a launched coroutine, so the handler returns without
                    // awaiting the network round trip. The reply completes whenever
                    // retryLlmProxyAccess finishes.
                    scope.launch {
                        command.reply.complete(retryLlmProxyAccess(session))
                    }
                }
            }
            is AcpSessionLifecycleCommand.LlmProxyAccessChanged ->
                runtimeFactsChanged = liveState.setLlmProxyAccessState(command.state)
            is AcpSessionLifecycleCommand.Stop -> {
                // A user Stop gets a fresh deadline budget started now from acpStopPromptBudget,
                // and the cancellation is attributed to USER_STOP so the turn's cancellation
                // ledger can report it.
                val stopped = stopPrompt(
                    context,
                    command.operationId,
                    AcpDeadlineBudget.start(acpStopPromptBudget),
                    AgentTurnCancellationSource.USER_STOP,
                )
                // Only a stop that actually took effect counts as a runtime fact change. A stop
                // with no matching turn returns false and publishes nothing.
                runtimeFactsChanged = stopped
                command.reply.complete(stopped)
            }
            is AcpSessionLifecycleCommand.BeginConnection -> {
                // Only replacing an existing ready connection with a request that checks proxy
                // configuration tears down pending prompt input first. Pending permission or
                // elicitation input would otherwise stay tied to the connection being replaced.
                if (
                    liveState.readyConnection != null &&
                    command.request.checkProxyConfiguration
                ) {
                    cancelPendingPromptInput("ACP connection replaced")
                    liveState.releasePromptInput()
                }
                // The permit is refused while a runtime release is in progress, after the surface
                // was closed, or when the store now holds a different runtime instance from the
                // one the caller saw. The check uses identity (!==), so an equal but newer runtime
                // still counts as stale.
                val permit = if (
                    liveState.runtimeReleaseInProgress ||
                    closedSurfaces.isClosed(ref) ||
                    runtimeStore.get(ref) !== command.expectedRuntime
                ) {
                    AcpConnectionPermit.Rejected
                } else {
                    // liveState decides which Start variant, if any, to grant and records the
                    // attempt with its operation id. That attempt is what
                    // isCurrentConnectionAttempt later checks against.
                    liveState.registerConnection(command.expectedRuntime, command.request, command.operationId)
                }
                if (permit is AcpConnectionPermit.Start) {
                    // A new attempt starts with a clean slate, so a failure from an earlier
                    // attempt no longer shows as the session's state.
                    hasConnectionFailure = false
                }
                // The reply is completed before the flag is set. Only ReplaceReady counts as a
                // fact change here, because it displaces a connection that was already ready;
                // other Start variants change facts later, when ConnectionCompleted is accepted.
                command.reply.complete(permit)
                if (permit is AcpConnectionPermit.Start.ReplaceReady) runtimeFactsChanged = true
            }
            is AcpSessionLifecycleCommand.AssociateConnectionIdentity -> {
                // The whole branch yields one result for the reply. Stale covers a closed surface
                // or an attempt that is no longer current. Otherwise the agent's session id is
                // tied to this local session in the identity registry.
                command.reply.complete(
                    if (closedSurfaces.isClosed(ref) || !liveState.isCurrentConnectionAttempt(command.attempt)) {
                        AcpConnectionIdentityAssociationResult.Stale
                    } else {
                        try {
                            // The provider qualifier comes from the agent route of the runtime
                            // that launched this attempt, not from whatever runtime is current
                            // now.
                            val route = command.attempt.runtime.launchDescriptor.route
                            // The published identity combines the agent id, the agent's current
                            // session id and this local session's project directory as cwd.
                            val published = namespaceResolver.resolveIdentity(
                                providerQualifier = route.agentId,
                                agentSessionId = command.currentSessionId,
                                cwd = ref.localIdentity.projectDirectory,
                            )
                            // When the agent reports a previous session id, it is resolved the
                            // same way and offered to the registry as a legacy candidate, so an
                            // association made under the old id can be carried over.
                            val previous = command.previousSessionId?.let { previousId ->
                                namespaceResolver.resolveIdentity(
                                    providerQualifier = route.agentId,
                                    agentSessionId = previousId,
                                    cwd = ref.localIdentity.projectDirectory,
                                )
                            }
                            // Gives a set of zero or one identity. For example, with no
                            // previousSessionId the registry receives an empty legacy set.
                            val previousIdentities = previous?.let(::setOf).orEmpty()
                            // Associated succeeds. Conflict means the published identity is
                            // already held by other local sessions, and the binding is refused
                            // instead of being stolen from them.
                            when (
                                val result = sessionIdentityRegistry.associate(
                                    local = ref.localIdentity,
                                    published = published,
                                    legacyCandidates = previousIdentities,
                                )
                            ) {
                                is SessionIdentityLookup.Associated ->
                                    AcpConnectionIdentityAssociationResult.Associated
                                is SessionIdentityLookup.Conflict -> {
                                    // Lists the conflicting local sessions other than this one as
                                    // "projectDir::sessionId", separated by commas. For example,
                                    // one other session in /p with id s1 gives "/p::s1". The list
                                    // is only used for the warning.
                                    val others = result.localIdentities
                                        .filter { local -> local != ref.localIdentity }
                                        .joinToString { local -> "${local.projectDirectory.value}::${local.sessionId}" }
                                    LOG.warn(
                                        "[$threadId] ACP binding refused: agent session "
                                            + "${command.currentSessionId.value} belongs to $others"
                                    )
                                    // The caller gets a Failed result carrying a generic message.
                                    // The detailed owner list goes only to the log.
                                    AcpConnectionIdentityAssociationResult.Failed(
                                        IllegalStateException(
                                            "The ACP agent session identity belongs to another local session"
                                        )
                                    )
                                }
                            }
                        } catch (error: Throwable) {
                            // Control-flow exceptions are rethrown instead of being turned into a
                            // Failed result. Every other error from resolution or association
                            // becomes Failed(error).
                            rethrowControlFlowException(error)
                            AcpConnectionIdentityAssociationResult.Failed(error)
                        }
                    }
                )
            }
            is AcpSessionLifecycleCommand.BindConnection -> command.reply.complete(
                if (closedSurfaces.isClosed(ref) || !liveState.isCurrentConnectionAttempt(command.attempt)) {
                    // A binding for a closed surface or an attempt that is no longer current is
                    // answered Stale without writing any event.
                    AcpConnectionBindingResult.Stale
                } else {
                    try {
                        val runtime = command.attempt.runtime
                        // The event context is built from the attempt's own runtime and connection
                        // generations rather than the envelope context. turnId is null because
                        // binding a session is not part of any turn.
                        val bindingContext = AcpOperationContext(
                            runtimeGeneration = runtime.runtimeGeneration,
                            connectionGeneration = command.attempt.generation,
                            turnId = null,
                            operationId = command.attempt.operationId,
                        )
                        // Records in the session log that this runtime is bound to the agent
                        // session, including route, agent session id, project directory and mode.
                        eventWriter.runtimeSessionBound(
                            context = bindingContext,
                            payload = acpRuntimeSessionBoundPayload(
                                route = runtime.launchDescriptor.route,
                                sessionId = command.agentSessionId,
                                cwd = command.projectDir,
                                mode = command.mode,
                            ),
                        )
                        AcpConnectionBindingResult.Bound
                    } catch (error: Throwable) {
                        // As in the association branch, control-flow exceptions escape. Any other
                        // error from writing the event becomes a Failed binding.
                        rethrowControlFlowException(error)
                        AcpConnectionBindingResult.Failed(error)
                    }
                }
            )
            is AcpSessionLifecycleCommand.ConnectionCompleted -> {
                // A completion counts only if the surface is still open and liveState accepts it
                // as the current attempt's result. If the surface is closed, completeConnection is
                // not even called because of short-circuit evaluation.
                val accepted = !closedSurfaces.isClosed(ref) &&
                    liveState.completeConnection(command.attempt, command.result)
                // Only an accepted completion updates the failure flag, so a late failure from a
                // superseded attempt cannot mark the current connection as failed.
                if (accepted) hasConnectionFailure = command.result is AcpConnectionResult.Failed
                // A newly accepted Ready connection has its snapshot published before the reply,
                // so the caller resumes only after the snapshot is out.
                if (accepted && command.result is AcpConnectionResult.Ready) publishAcceptedConnectionSnapshot()
                // Accepted tells the caller its connection was taken over by the session. Rejected
                // means the caller still owns it.
                command.reply.complete(if (accepted) AcpConnectionTransfer.Accepted else AcpConnectionTransfer.Rejected)
                if (accepted) runtimeFactsChanged = true
            }
            is AcpSessionLifecycleCommand.AssertConfigOption -> {
                // Config option assertions are tracked per ready connection. A new connection
                // generation starts with its own snapshot, so assertions are repeated once per
                // connection.
                val snapshot = liveState.readyConnection?.snapshot
                command.reply.complete(
                    when {
                        // With no ready connection the left side is null, which never equals the
                        // command's generation, so the command is answered StaleGeneration.
                        snapshot?.generation != command.generation ->
                            AcpConfigOptionAssertionResult.StaleGeneration
                        // An option id already in the set is reported as a repeat. For example,
                        // asserting "model" twice on generation 3 gives FirstAssertion, then
                        // RepeatedAssertion.
                        snapshot.assertedConfigOptionIds.contains(command.optionId) ->
                            AcpConfigOptionAssertionResult.RepeatedAssertion
                        else -> {
                            // Adds the option id to the snapshot's set, so the next assertion of
                            // the same id on this generation is seen as a repeat.
                            liveState.updateConnectionSnapshot { snapshot ->
                                snapshot.copy(
                                    assertedConfigOptionIds = snapshot.assertedConfigOptionIds + command.optionId,
                                )
                            }
                            AcpConfigOptionAssertionResult.FirstAssertion
                        }
                    }
                )
            }
            is AcpSessionLifecycleCommand.SetReasoningCatalogRefresh -> command.reply.complete(
                if (liveState.readyConnection?.snapshot?.generation != command.generation) {
                    AcpReasoningCatalogUpdateResult.StaleGeneration
                } else {
                    // Overwrites any refresh already pending. Only the latest one is kept until it
                    // is taken.
                    liveState.updateConnectionSnapshot { snapshot ->
                        snapshot.copy(pendingReasoningCatalogRefresh = command.refresh)
                    }
                    AcpReasoningCatalogUpdateResult.Applied
                }
            )
            is AcpSessionLifecycleCommand.TakeReasoningCatalogRefresh -> {
                // The pending refresh is read from the snapshot taken before it is cleared.
                val snapshot = liveState.readyConnection?.snapshot
                // Take is read-then-clear. The stored refresh is cleared even when none was
                // pending, and a later take on the same generation returns None.
                command.reply.complete(
                    if (snapshot?.generation != command.generation) {
                        AcpReasoningCatalogTakeResult.StaleGeneration
                    } else {
                        liveState.updateConnectionSnapshot { snapshot ->
                            snapshot.copy(pendingReasoningCatalogRefresh = null)
                        }
                        // Pending wraps the refresh that was stored; None when the field was null.
                        snapshot.pendingReasoningCatalogRefresh?.let(
                            AcpReasoningCatalogTakeResult::Pending
                        ) ?: AcpReasoningCatalogTakeResult.None
                    }
                )
            }
            is AcpSessionLifecycleCommand.ReadSessionUpdateRevision -> command.reply.complete(
                readSessionUpdateRevision(command.generation)
            )
            is AcpSessionLifecycleCommand.AwaitSessionUpdate -> awaitSessionUpdate(command)
            is AcpSessionLifecycleCommand.MaterializeRehydratedRuntime -> run {
                // Materialization needs all of the following: no release in progress, an open
                // surface, active Rehydrate work whose token matches, and folder consent. The
                // consent check comes last, so grantRequestedSessionFolderConsent is only
                // evaluated when every other check has passed.
                val runtime = if (
                    liveState.runtimeReleaseInProgress ||
                    closedSurfaces.isClosed(ref) ||
                    liveState.activeWork !is AcpWorkOperationState.Rehydrate ||
                    liveState.activeWork?.token != command.token ||
                    !grantRequestedSessionFolderConsent()
                ) {
                    null
                } else {
                    try {
                        // Uses the resolution and context carried by the command, not the envelope
                        // context, and the session's shared event writer.
                        runtimeMaterializer.materialize(
                            ref = ref,
                            resolution = command.resolution,
                            context = command.context,
                            eventWriter = eventWriter,
                        )
                    } catch (e: CancellationException) {
                        // Cancellation propagates unchanged. Any other materialization error is
                        // logged and answered as null, the same answer the guards give.
                        throw e
                    } catch (error: Throwable) {
                        LOG.warn(
                            "[$threadId] ACP runtime materialization failed",
                            error,
                        )
                        null
                    }
                }
                // null tells the caller no runtime was materialized, whether a guard refused or
                // materialization threw.
                command.reply.complete(runtime)
            }
            is AcpSessionLifecycleCommand.CloseProtocolSession -> {
                // Prompt input is torn down only when the session being closed is still the
                // current one. Closing a stale session leaves the live session's pending input
                // alone.
                if (liveState.isCurrentProtocolSession(command.expectedSession)) {
                    cancelPendingPromptInput("ACP protocol session closed")
                    liveState.releasePromptInput()
                }
                // closeProtocolSession reports whether anything was closed. Only then does the
                // command count as a fact change.
                if (closeProtocolSession(command.expectedSession)) runtimeFactsChanged = true
            }
            is AcpSessionLifecycleCommand.ReadPendingAuthentication -> {
                // A read-only peek. The pending prompt is returned only if the caller's runtime is
                // still the stored instance and the pending authentication belongs to the caller's
                // connection operation; otherwise the reply is null. Nothing is removed.
                command.reply.complete(
                    liveState.authenticationPrompt?.takeIf {
                        runtimeStore.get(ref) === command.expectedRuntime &&
                            liveState.pendingAuthenticationOperationId() == command.connectionOperationId
                    }
                )
            }
            is AcpSessionLifecycleCommand.ConsumePendingAuthentication -> {
                // currentPendingAuthentication checks the runtime, connection operation and
                // expected prompt. A null result means another command already consumed, returned
                // or invalidated it.
                val pending = currentPendingAuthentication(
                    command.expectedRuntime,
                    command.connectionOperationId,
                    command.expectedPrompt,
                )
                if (pending == null) {
                    command.reply.complete(null)
                } else {
                    try {
                        // The prompt start is recorded with the pending request and its original
                        // message id, tagged "authenticationCompleted". The returned message id is
                        // what the caller receives.
                        val messageId = promptEventRecorder.recordPromptStart(
                            eventWriter,
                            pending.context,
                            ref.sessionLog,
                            ref,
                            pending.request,
                            pending.messageId,
                            "authenticationCompleted",
                        )
                        // The pending prompt is removed only after recording succeeded.
                        // checkNotNull asserts that it was still there, which the lookup above
                        // established within this same command.
                        checkNotNull(liveState.takePendingAuthPrompt(pending))
                        runtimeFactsChanged = true
                        command.reply.complete(messageId)
                    } catch (t: Throwable) {
                        // The waiting caller gets the same error instead of hanging, and the error
                        // is rethrown so it also leaves handleCommand.
                        command.reply.completeExceptionally(t)
                        throw t
                    }
                }
            }
            is AcpSessionLifecycleCommand.ReturnPendingAuthentication -> {
                // Returning hands the pending prompt back instead of resending it. The command's
                // delivery receipt settles the prompt's own receipt.
                val pending = currentPendingAuthentication(
                    command.expectedRuntime,
                    command.connectionOperationId,
                    command.expectedPrompt,
                )
                if (pending == null) {
                    command.reply.complete(false)
                } else {
                    checkNotNull(liveState.takePendingAuthPrompt(pending))
                    pending.deliveryReceipt?.complete(command.receipt)
                    runtimeFactsChanged = true
                    command.reply.complete(true)
                }
            }
            is AcpSessionLifecycleCommand.ApplyPromptPreference -> run {
                // No admission is given without a stored runtime, while a release is in progress,
                // or once the surface is closed. It is also null when that runtime has no protocol
                // session.
                val runtime = runtimeStore.get(ref)
                command.reply.complete(
                    if (runtime == null || liveState.runtimeReleaseInProgress || closedSurfaces.isClosed(ref)) {
                        null
                    } else {
                        // The admission bundles the runtime, its session, the ready connection
                        // snapshot and this command's context. checkNotNull relies on a protocol
                        // session for the runtime only existing alongside a ready connection.
                        liveState.protocolSession(runtime)?.let { session ->
                            AcpPromptPreferenceAdmission(
                                runtime = runtime,
                                protocolSession = session,
                                snapshot = checkNotNull(liveState.readyConnection?.snapshot),
                                context = context,
                                eventWriter = eventWriter,
                            )
                        }
                    }
                )
            }
            is AcpSessionLifecycleCommand.RecordPromptStart -> {
                // Both checks use identity, so the start is rejected if the runtime or protocol
                // session was replaced after the caller captured them.
                val expectedRuntimePassed = runtimeStore.get(ref) === command.expectedRuntime
                val sessionReadyPassed =
                    liveState.protocolSession(command.expectedRuntime) === command.expectedSession
                // A prompt start is also refused while blocking user input, such as a pending
                // permission or elicitation, is outstanding.
                val promptStartGuardOpen =
                    !closedSurfaces.isClosed(ref) &&
                    !hasBlockingUserInput() &&
                    expectedRuntimePassed &&
                    sessionReadyPassed
                // Only when all four guards pass is the start written to the session log through
                // the recorder, with this command's context.
                val promptStartResult = if (promptStartGuardOpen) {
                    AcpPromptStartRecordResult.Recorded(
                        promptEventRecorder.recordPromptStart(
                            eventWriter = eventWriter,
                            context = context,
                            eventLog = ref.sessionLog,
                            ref = ref,
                            request = command.request,
                        )
                    )
                } else {
                    AcpPromptStartRecordResult.Rejected
                }
                command.reply.complete(promptStartResult)
            }
            is AcpSessionLifecycleCommand.CancelAuthentication -> {
                // Cancellation is counted as a fact change only when an authentication prompt was
                // actually cancelled.
                val cancelled = cancelAuthentication(command.promptId, context)
                if (cancelled) runtimeFactsChanged = true
                command.reply.complete(cancelled)
            }
            is AcpSessionLifecycleCommand.RecordAuthenticationDispatch -> {
                // Both sides must agree. The pending authentication must belong to the caller's
                // connection operation, and liveState must accept the token and dispatch kind. If
                // the first check fails, recordAuthenticationDispatch is not called.
                val recorded = liveState.pendingAuthenticationOperationId() == command.connectionOperationId &&
                    liveState.recordAuthenticationDispatch(
                        token = command.token,
                        connectionOperationId = command.connectionOperationId,
                        kind = command.dispatchKind,
                    )
                // Accepted and stale dispatches are both logged at info level with the token and
                // kind, so a dispatch that went nowhere can be traced.
                if (recorded) {
                    LOG.info(
                        "[$threadId] recorded ACP authentication dispatch: " +
                            "token=${command.token}, kind=${command.dispatchKind}, " +
                            "connectionOperation=${command.connectionOperationId}"
                    )
                } else {
                    LOG.info(
                        "[$threadId] ignored stale ACP authentication dispatch: " +
                            "token=${command.token}, kind=${command.dispatchKind}"
                    )
                }
                command.reply.complete(recorded)
            }
            is AcpSessionLifecycleCommand.AdmitAuthenticationOutcome -> {
                // The admission decision is sent back first. A failed outcome changes facts only
                // when the failure also asks for the protocol session to be closed.
                val admission = admitAuthenticationOutcome(command, context)
                command.reply.complete(admission)
                if (
                    admission == AcpAuthenticationCompletionAdmission.Failed &&
                    command.outcome is AcpAuthenticationTerminalOutcome.Failure &&
                    command.outcome.closeProtocolSession
                ) {
                    runtimeFactsChanged = true
                }
            }
            is AcpSessionLifecycleCommand.ReconcileHint -> {
                // Acquiring retention marks the runtime as kept before reevaluating. Other causes
                // only reevaluate.
                if (command.cause == AcpSessionReevaluationCause.RETENTION_ACQUIRED) {
                    liveState.keepRuntime()
                }
                reevaluate()
            }
            is AcpSessionLifecycleCommand.ReleaseWhenIdle -> {
                // Once the actor reached CLOSED, a release request is ignored. Otherwise the
                // runtime is flagged for release once idle and reevaluated right away.
                if (phase != AcpSessionActorPhase.CLOSED) {
                    liveState.releaseRuntimeWhenIdle()
                    reevaluate()
                }
            }
            is AcpSessionLifecycleCommand.ReleaseDrained -> handleReleaseDrained(command)
            is AcpSessionLifecycleCommand.RuntimeReleaseCommitCompleted ->
                runtimeFactsChanged = handleRuntimeReleaseCommit(command)
            is AcpSessionLifecycleCommand.RuntimeResourcesClosed ->
                finishRuntimeRelease(command.token)
            is AcpSessionLifecycleCommand.Prepare -> {
                // Preparation is refused during a runtime release. Because this returns from
                // handleCommand, the trailing steps after the when do not run for this command.
                if (liveState.runtimeReleaseInProgress) {
                    command.reply.complete(false)
                    return
                }
                // New sessions and pending provisioning go through the thread initializer, which
                // writes events. Imports go through the importer. All three yield a launch that
                // says what was prepared and what still needs admission.
                val launch = try {
                    when (val input = command.input) {
                        is AcpPrepareInput.NewSession -> threadInitializer.initialize(ref, input, context, eventWriter)
                        is AcpPrepareInput.PendingProvisioning -> threadInitializer.initialize(ref, input, context, eventWriter)
                        is AcpPrepareInput.ImportExisting -> importer.prepareImport(ref, input)
                    }
                } catch (e: CancellationException) {
                    // The caller is answered false before the cancellation propagates, so nobody
                    // waits on a reply that would never complete.
                    command.reply.complete(false)
                    throw e
                } catch (error: Throwable) {
                    // For an import, the importer's result deferred is also failed with a
                    // user-visible message, so both waiters learn of the failure. The handler then
                    // returns early, like the guard above.
                    rethrowControlFlowException(error)
                    LOG.warn("[$threadId] ACP preparation failed", error)
                    (command.input as? AcpPrepareInput.ImportExisting)
                        ?.imported
                        ?.complete(AcpSessionImportResult.Failed(error.toUserVisibleErrorText()))
                    command.reply.complete(false)
                    return
                }
                // Explicit folder consent given during preparation is remembered in liveState, so
                // later consent checks for this session pass.
                if (launch.explicitSessionFolderConsentGranted) {
                    liveState.grantExplicitSessionFolderConsent()
                }
                // When preparation produced launch work, that work must be admitted. If admission
                // fails, the caller gets false even though preparation succeeded.
                launch.admission?.let { request ->
                    if (!admitPreparedLaunchWork(request, context)) {
                        command.reply.complete(false)
                        return
                    }
                }
                // The reply carries launch.prepared, whatever value preparation produced.
                command.reply.complete(launch.prepared)
            }
            is AcpSessionLifecycleCommand.AdmitFollowUp -> admitSteering(command, context)
            is AcpSessionLifecycleCommand.DispatchSteering -> command.reply.complete(
                !liveState.runtimeReleaseInProgress &&
                    !closedSurfaces.isClosed(ref) &&
                    liveState.foregroundTurn?.token == command.operation.turnToken &&
                    (liveState.foregroundTurn?.steering as? AcpSteeringActivityState.Active)?.operation ===
                    command.operation &&
                    command.operation.job.isActive &&
                    !hasBlockingUserInput()
            )
            is AcpSessionLifecycleCommand.CancelRequest -> {
                // The key pairs the runtime generation with the request id, so the same request id
                // under a later runtime is tracked as a different cancellation.
                val key = AcpRequestCancellationKey(command.runtimeGeneration, command.requestId)
                // Stays null when the command is stale: wrong runtime generation, a release in
                // progress, or a different protocol session. The fallback further down turns that
                // into Inactive.
                var admission: AcpRequestCancellationAdmission? = null
                if (
                    !liveState.runtimeReleaseInProgress &&
                    runtimeStore.get(ref)?.runtimeGeneration == command.runtimeGeneration &&
                    liveState.isCurrentProtocolSession(command.expectedSession)
                ) {
                    // liveState chooses between joining an in-flight cancellation for this key,
                    // refusing because too many are running, or starting a new one.
                    when (liveState.requestCancellationStartDecision(key)) {
                        AcpRequestCancellationStartDecision.JOIN -> {
                            admission = AcpRequestCancellationAdmission.Joined
                        }
                        AcpRequestCancellationStartDecision.LIMIT_REACHED -> {
                            LOG.warn(
                                "[$threadId] ACP cancel request limit is reached: " +
                                        "requestId=${command.requestId}"
                            )
                            admission = AcpRequestCancellationAdmission.LimitReached
                        }
                        AcpRequestCancellationStartDecision.START -> {
                            // Before starting, the session log projection must show an active
                            // cancel request for this id. Otherwise the request is already settled
                            // and nothing is launched.
                            val hasActiveCancelRequest = hasActiveAcpCancelRequest(
                                projection = ref.sessionLog.projection(threadId),
                                requestId = command.requestId,
                            )
                            if (!hasActiveCancelRequest) {
                                admission = AcpRequestCancellationAdmission.Inactive
                            } else {
                                val turn = liveState.foregroundTurn
                                // The cancellation's events carry the current foreground turn's id
                                // and logical turn id, or nulls when no turn is in the foreground.
                                val cancellationContext = context.copy(
                                    turnId = turn?.id,
                                    logicalTurnId = turn?.logicalTurnId,
                                )
                                // Started lazily, so the completion handler is attached and the
                                // operation is registered in liveState before the executor begins.
                                val job = scope.launch(start = CoroutineStart.LAZY) {
                                    requestCancellationExecutor.execute(
                                        ref = ref,
                                        requestId = command.requestId,
                                        session = command.expectedSession,
                                        context = cancellationContext,
                                        eventWriter = eventWriter,
                                    )
                                }
                                // Runs however the job ends, normally or by cancellation, and
                                // sends RequestCancellationCompleted so that the bookkeeping
                                // happens inside handleCommand instead of in the job's thread.
                                job.invokeOnCompletion {
                                    send(
                                        AcpSessionLifecycleCommand.RequestCancellationCompleted(
                                            key = key,
                                            token = command.operationId,
                                            expectedSession = command.expectedSession,
                                        )
                                    )
                                }
                                // Registers the operation under its key. This is what a later
                                // request with the same key joins and what the limit check counts.
                                liveState.startRequestCancellation(
                                    AcpRequestCancellationOperation(key, command.operationId, command.expectedSession, job)
                                )
                                job.start()
                                admission = AcpRequestCancellationAdmission.Started
                            }
                        }
                    }
                }
                // Only reached when no decision was made, for example when the runtime generation
                // no longer matches. The caller then sees the same Inactive answer as for a
                // request that was already settled.
                if (admission == null) {
                    LOG.info(
                        "[$threadId] ACP cancel request became stale before admission: requestId=${command.requestId}"
                    )
                    admission = AcpRequestCancellationAdmission.Inactive
                }
                command.reply.complete(admission)
            }
            is AcpSessionLifecycleCommand.RequestCancellationCompleted -> {
                // The operation token and expected session are passed along, so liveState can
                // match the completion to the operation that was started under this key.
                liveState.finishRequestCancellation(command.key, command.token, command.expectedSession)
            }
            is AcpSessionLifecycleCommand.AdmitWork -> {
                // Work admission tries the rules below in order and the first match wins. A
                // release in progress defers the work instead of rejecting it.
                val request = command.request
                when {
                    liveState.runtimeReleaseInProgress -> deferRuntimeRestart(command, context)
                    // While a prompt turn owns the runtime, every kind of work is rejected.
                    liveState.promptBlocksWorkAdmission -> rejectAcpWorkRequest(
                        request,
                        "prompt turn already owns the runtime",
                    )
                    // Peer authentication needs an existing "auth-required" authentication prompt
                    // to clear. Without one the request is rejected as a state rejection.
                    request is AcpWorkRequest.PeerAuthentication &&
                        !hasAuthenticationPrompt("auth-required") -> rejectAcpWorkRequest(
                        request = request,
                        message = "no authentication prompt to clear",
                        isStateRejection = true,
                    )
                    // A user prompt while authentication is pending is rejected and also logged as
                    // a warning.
                    request is AcpWorkRequest.UserPrompt && liveState.authenticationPrompt != null -> {
                        LOG.warn("[$threadId] sendPrompt rejected while authentication is pending")
                        rejectAcpWorkRequest(request, "authentication is pending")
                    }
                    request is AcpWorkRequest.UserPrompt && hasBlockingUserInput() -> rejectAcpWorkRequest(
                        request,
                        "user input is pending",
                        isStateRejection = true,
                    )
                    // Folder consent is asked for only for user prompts with a launchable
                    // resolution, and only after every earlier rule passed, because it is the last
                    // condition.
                    request is AcpWorkRequest.UserPrompt &&
                        request.launchResolution is AcpSessionLaunchResolution.Launchable &&
                        !grantRequestedSessionFolderConsent() -> rejectAcpWorkRequest(
                        request,
                        "session folder consent was refused",
                    )
                    else -> admitWork(request, context)
                }
            }
            is AcpSessionLifecycleCommand.ReadTurnCost -> command.reply.complete(
                turnCostLedger.turnCost(
                    projection = ref.sessionLog.projection(threadId).usage,
                    usageReference = liveState.connectionGeneration,
                    tokens = command.tokens,
                )
            )
            is AcpSessionLifecycleCommand.PromptStarted -> run {
                // A prompt is dispatched only if its session is still the current protocol session
                // and liveState lets this token and prompt operation claim the dispatch. A second
                // claim for the same turn is answered DoNotDispatch.
                val dispatch = if (
                    liveState.isCurrentProtocolSession(command.expectedSession) &&
                    liveState.claimPromptDispatch(
                        token = command.token,
                        promptOperationId = command.promptOperationId,
                        expectedSession = command.expectedSession,
                    )
                ) {
                    // The cost baseline is taken at dispatch time from the current usage
                    // projection, with the session's price model, so ReadTurnCost later reports
                    // usage accumulated since this point for the logical turn.
                    turnCostLedger.baseline(
                        projection = ref.sessionLog.projection(threadId).usage,
                        logicalTurnId = command.token.turnId,
                        priceModelSnapshot = command.expectedSession.priceModelId(),
                    )
                    // The dispatch carries the ready connection's snapshot. checkNotNull relies on
                    // a current protocol session implying a ready connection.
                    AcpPromptDispatchDecision.Dispatch(checkNotNull(liveState.readyConnection?.snapshot))
                } else {
                    AcpPromptDispatchDecision.DoNotDispatch
                }
                command.reply.complete(dispatch)
            }
            is AcpSessionLifecycleCommand.PromptTransportReady -> {
                // The transport is ready only for the foreground turn that matches token, prompt
                // operation and session identity, and that is still WAITING_FOR_TRANSPORT. A
                // second ready signal fails the phase check.
                val turn = liveState.foregroundTurn
                val ready = liveState.isCurrentProtocolSession(command.expectedSession) &&
                    turn?.token == command.token &&
                    turn.promptOperationId == command.promptOperationId &&
                    turn.session === command.expectedSession &&
                    turn.transportPhase == AcpPromptTransportPhase.WAITING_FOR_TRANSPORT
                // Marking the transport ready can return a cancellation that was waiting on it.
                // Completing its permit with Send lets that cancel go out now that the prompt is
                // on the wire.
                val cancellation = if (ready) {
                    liveState.markPromptTransportReady(
                        token = command.token,
                        promptOperationId = command.promptOperationId,
                        expectedSession = command.expectedSession,
                    )
                } else {
                    null
                }
                cancellation?.permit?.complete(AcpCancelTransportPermit.Send)
                // Any mismatch is reported as TurnFinished, so the caller stops pushing the
                // prompt.
                command.reply.complete(
                    if (ready) AcpPromptTransportAdmission.Ready else AcpPromptTransportAdmission.TurnFinished
                )
            }
            is AcpSessionLifecycleCommand.StopDeadline -> when (command.outcome) {
                // The deadline was cancelled because the stop finished in time. liveState only has
                // to drop the deadline record.
                AcpStopDeadlineOutcome.Cancelled -> {
                    liveState.completePromptStopDeadline(command.token, command.session)
                }
                AcpStopDeadlineOutcome.Expired -> {
                    // On expiry, the deadline applies only if the prompt is still Stopping for the
                    // same token and session, and that session is still current.
                    val turnId = command.token.turnId
                    val stopping = liveState.prompt as? AcpPromptActivityState.Stopping
                    if (
                        stopping?.turn?.token == command.token &&
                        stopping.turn.session === command.session &&
                        liveState.isCurrentProtocolSession(command.session)
                    ) {
                        val deadline = stopping.deadline
                        // Expiry is counted in diagnostics with the deadline's budget before any
                        // cleanup, so the record exists even if cleanup throws.
                        recordActorDiagnostic(
                            event = "acp.actor.deadline_expired",
                            counter = AgentLifecycleDiagnosticCounter.DEADLINE_EXPIRED,
                            context = context,
                            budget = deadline.budget,
                        )
                        // RETIRED means liveState retired the turn and now owns a cleanup slot for
                        // it. STALE means nothing was left to time out.
                        when (liveState.timeOutPromptStop(command.token, command.session)) {
                            AcpPromptStopTimeoutResult.RETIRED -> {
                                // Taken before the cleanup below, which cancels jobs of the
                                // stopping turn.
                                val promptJob = stopping.turn.job
                                // Queued steering is settled as never dispatched, and the jobs
                                // returned for it are cancelled.
                                settleSteeringOperations(
                                    prompt = stopping,
                                    outcome = SessionFollowUpOutcome.TurnFinishedBeforeDispatch,
                                ).forEach(Job::cancel)
                                // The in-flight cancel attempt is abandoned first, then the prompt
                                // job is cancelled with a message naming the turn.
                                stopping.cancelJob.cancel()
                                promptJob.cancel(
                                    CancellationException("ACP Stop deadline expired for turnId=$turnId")
                                )
                                // Events for the timeout are attributed to the stopped turn and
                                // its logical turn rather than to the command's own turn fields.
                                val timeoutContext = context.copy(
                                    turnId = turnId,
                                    logicalTurnId = stopping.turn.logicalTurnId,
                                )
                                // The interrupted prompt is recorded with the outcome its
                                // cancellation ledger derived for the stop.
                                commitRuntimeFact(
                                    timeoutContext,
                                    AcpSessionRuntimeFact.PromptInterrupted(
                                        outcome = stopping.turn.cancellationLedger.stopOutcome(),
                                    ),
                                )
                                // The thread is marked as waiting with reason
                                // userCancellationTimeout, the one payload field set here.
                                eventWriter.threadWaiting(
                                    context = timeoutContext,
                                    payload = buildJsonObject {
                                        put("reason", "userCancellationTimeout")
                                    }
                                )
                                // If the runtime is already closing in its StoppingPrompt stage,
                                // the connection is left for that release to handle. Otherwise the
                                // ready connection of this session is detached and quarantined,
                                // under the expired deadline's budget.
                                val closing = liveState.runtimeClosing
                                if (closing?.stage !is AcpRuntimeClosingStage.StoppingPrompt) {
                                    liveState.detachReadyConnection(command.session)?.let { connection ->
                                        runtimeResources.quarantine(
                                            ref = ref,
                                            connection = connection,
                                            budget = deadline.budget,
                                            reason = "Stop deadline expired for turnId=$turnId",
                                        )
                                    }
                                }
                                // Only the RETIRED path counts as a fact change. STALE leaves the
                                // flag untouched.
                                runtimeFactsChanged = true
                            }
                            AcpPromptStopTimeoutResult.CLEANUP_OCCUPIED -> {
                                // A second expiry while a retired cleanup is still active breaks
                                // the one-cleanup invariant, so it throws instead of continuing.
                                error("A second ACP Stop deadline expired while retired cleanup was active")
                            }
                            AcpPromptStopTimeoutResult.STALE -> Unit
                        }
                    } else {
                        // A stale expiry is still passed to completePromptStopDeadline, so
                        // liveState can forget the deadline for that token and session.
                        LOG.info(
                            "[$threadId] ignoring stale ACP Stop deadline for turnId=$turnId"
                        )
                        liveState.completePromptStopDeadline(command.token, command.session)
                    }
                }
            }
            is AcpSessionLifecycleCommand.PromptCancellationCompleted -> {
                // The cancellation is marked complete for a live turn, and any cleanup of a
                // timed-out turn with the same token and session is finished. Both calls match on
                // token and session, so a completion for another turn changes nothing.
                liveState.completePromptCancellation(
                    token = command.token,
                    cancellationOperationId = command.cancellationOperationId,
                    expectedSession = command.expectedSession,
                )
                liveState.finishTimedOutPromptCancellation(command.token, command.expectedSession)
            }
            is AcpSessionLifecycleCommand.SteeringCompleted -> {
                // Steering completion is handled by completeSteering with the command as a whole.
                completeSteering(command)
            }
            is AcpSessionLifecycleCommand.PromptCompleted -> {
                // A completion counts only if both the turn token and the prompt operation id
                // match the current prompt. Otherwise activePrompt is null and the stale or
                // timed-out handling below runs.
                val prompt = liveState.prompt
                val turn = prompt.turn
                val activePrompt = prompt.takeIf {
                    turn?.token == command.token &&
                        turn.promptOperationId == command.promptOperationId
                }
                val activeTurn = activePrompt?.turn
                val stopping = activePrompt as? AcpPromptActivityState.Stopping
                // For a matching turn, a stop still waiting for transport is told the turn
                // finished, and queued steering is settled before the outcome is handled.
                if (activePrompt != null) {
                    stopping?.stop?.operation?.cancellation?.permit?.complete(AcpCancelTransportPermit.TurnFinished)
                    settleQueuedSteering()
                }
                when {
                    // A non-matching completion can still belong to a turn retired by an expired
                    // stop deadline. That cleanup settles its receipt as Unknown and finishes the
                    // timed-out foreground; anything else is only logged.
                    activePrompt == null -> {
                        val cleanup = liveState.timedOutPromptCleanup(command.token)
                        if (cleanup != null) {
                            // The outcome has two kinds. An idle completion settles the retired
                            // turn's own receipt; an authentication completion settles the receipt
                            // of the prompt that needed authentication.
                            val receipt = when (val outcome = command.outcome) {
                                AcpForegroundExecutionOutcome.BecameIdle -> cleanup.operation.turn.deliveryReceipt
                                is AcpForegroundExecutionOutcome.AuthenticationRequired -> outcome.prompt.deliveryReceipt
                            }
                            receipt?.complete(SessionPromptDeliveryReceipt.Unknown("prompt_cancelled_after_dispatch"))
                            liveState.finishTimedOutForeground(command.token, cleanup.operation.turn.session)
                        } else {
                            LOG.info(
                                "[$threadId] ignored stale ACP turn completion: " +
                                    "runtimeGeneration=${command.token.runtimeGeneration}, " +
                                    "turnId=${command.token.turnId}"
                            )
                        }
                    }
                    // A stopped prompt that became idle has its stop completion recorded before
                    // the turn is finished. Its cancel and deadline jobs are cancelled afterwards.
                    command.outcome == AcpForegroundExecutionOutcome.BecameIdle -> {
                        if (activePrompt is AcpPromptActivityState.Stopping) {
                            completeStoppedPrompt(activePrompt, context)
                        }
                        liveState.finishPrompt(command.token)
                        if (activePrompt is AcpPromptActivityState.Stopping) {
                            activePrompt.cancelJob.cancel()
                            activePrompt.deadline.job.cancel()
                        }
                    }
                    // The receipt-selection when above shows the outcome is either BecameIdle or
                    // AuthenticationRequired. BecameIdle was handled one case up, so the cast
                    // holds here. A Stopping turn that now asks for authentication is finished
                    // instead of resumed.
                    activePrompt is AcpPromptActivityState.Stopping -> {
                        val outcome = command.outcome as AcpForegroundExecutionOutcome.AuthenticationRequired
                        liveState.finishPrompt(command.token)
                        activePrompt.cancelJob.cancel()
                        activePrompt.deadline.job.cancel()
                        outcome.prompt.deliveryReceipt?.complete(
                            SessionPromptDeliveryReceipt.Unknown("prompt_cancelled_after_dispatch")
                        )
                    }
                    else -> {
                        // A running turn that needs authentication is parked as a pending
                        // authentication prompt when possible. If that is refused, the turn ends,
                        // its receipt becomes Unknown, and the protocol session is closed.
                        val outcome = command.outcome as AcpForegroundExecutionOutcome.AuthenticationRequired
                        if (
                            !applyForegroundAuthenticationRequired(
                                token = command.token,
                                session = activeTurn!!.session,
                                prompt = outcome.prompt,
                                context = context,
                            )
                        ) {
                            liveState.finishPrompt(command.token)
                            outcome.prompt.deliveryReceipt?.complete(
                                SessionPromptDeliveryReceipt.Unknown("authentication_not_resumable")
                            )
                            connectionExecutor.closeProtocolSession(ref, activeTurn.session)
                        }
                    }
                }
                // Every PromptCompleted, stale ones included, counts as a fact change.
                runtimeFactsChanged = true
            }
            is AcpSessionLifecycleCommand.ProtocolNotification -> handleProtocolNotification(command)
            is AcpSessionLifecycleCommand.BeginPermissionCallback -> command.reply.complete(
                beginPermissionCallback(command)
            )
            is AcpSessionLifecycleCommand.BeginElicitationCallback -> command.reply.complete(
                beginElicitationCallback(command)
            )
            is AcpSessionLifecycleCommand.BeginPromptInput -> command.reply.complete(
                beginPromptInput(command.context)
            )
            is AcpSessionLifecycleCommand.BeginPromptInputCancellation -> {
                // Cancelling prompt input starts only for the current prompt's context. Commands
                // from earlier turns are ignored.
                if (isCurrentPromptContext(command.context)) liveState.beginPromptInputCancellation()
            }
            is AcpSessionLifecycleCommand.CancelPendingPromptInput -> {
                // Pending prompt input is cancelled only when the context still names the current
                // connection.
                if (isCurrentConnectionContext(command.context)) {
                    cancelPendingPromptInput("Prompt turn cancelled")
                }
            }
            is AcpSessionLifecycleCommand.DrainPromptInputCallbacks -> {
                // A stale context is answered right away with Unit, so a caller draining callbacks
                // of an old connection never waits.
                if (isCurrentConnectionContext(command.context)) {
                    liveState.drainPromptInputCallbacks(command.reply)
                } else {
                    command.reply.complete(Unit)
                }
            }
            is AcpSessionLifecycleCommand.FinishPromptInputCallback -> {
                finishPromptInputCallback(command.identity)
            }
            is AcpSessionLifecycleCommand.ExpirePendingPermissions -> {
                // Every pending permission interaction of the current connection is ended with the
                // command's reason. For a stale context nothing is touched.
                if (isCurrentConnectionContext(command.context)) {
                    liveState.pendingPermissionInteractions().forEach { pending ->
                        pending.endPermission(command.reason)
                    }
                }
            }
            is AcpSessionLifecycleCommand.ExpirePendingElicitations -> {
                // Pending elicitations of the current connection expire with the given reason. A
                // stale context leaves them.
                if (isCurrentConnectionContext(command.context)) {
                    liveState.pendingElicitationInteractions().forEach { pending ->
                        pending.expireElicitation(command.reason)
                    }
                }
            }
            is AcpSessionLifecycleCommand.RespondApproval -> command.reply.complete(
                respondApproval(command = command, context = envelope.context)
            )
            is AcpSessionLifecycleCommand.RespondElicitation -> command.reply.complete(
                respondElicitation(command = command, context = envelope.context)
            )
            is AcpSessionLifecycleCommand.RuntimeFact -> {
                // The fact is normalized before commit. The durable-acknowledgement check below
                // reads the original fact's flag.
                val fact = normalizePromptCompletionFact(command.fact)
                val result = commitRuntimeFact(context = envelope.context, fact = fact)
                // Facts that need durable acknowledgement fail their done signal when rejected.
                // Facts that don't need it leave the signal alone even on rejection.
                if (command.fact.requiresDurableAcknowledgement && result is AcpRejectedResult) {
                    command.done?.completeExceptionally(AcpRuntimeFactRejectedException(result.reason))
                }
                // A connection failure first tears down pending prompt input. The session then
                // releases the failed connection, or its pending authentication, and interrupts
                // whatever prompt it carried.
                if (result is AcpConnectionFailureResult) {
                    cancelPendingPromptInput("ACP connection failed")
                    liveState.releasePromptInput()
                    val runtimeClosing = liveState.runtimeClosing
                    // While the runtime is closing in its StoppingPrompt stage, the ready
                    // connection is not detached. It is only looked up when its generation matches
                    // the failed one, and it is not closed here.
                    val stoppingForRelease = runtimeClosing?.stage is AcpRuntimeClosingStage.StoppingPrompt
                    val failedConnection = if (stoppingForRelease) {
                        liveState.readyConnection
                            ?.takeIf { it.snapshot.generation == envelope.context.connectionGeneration }
                    } else {
                        // Outside of a release, only the ready connection whose generation matches
                        // the failed context is detached. A failure report from an older
                        // generation detaches nothing.
                        liveState.detachReadyConnectionGeneration(envelope.context.connectionGeneration)
                    }
                    // A pending authentication is detached only when no ready connection was found
                    // and no release is stopping the prompt. A failure therefore releases at most
                    // one of the two.
                    val failedPendingAuthentication =
                        if (stoppingForRelease || failedConnection != null) {
                            null
                        } else {
                            liveState.detachPendingAuthenticationGeneration(envelope.context.connectionGeneration)
                        }
                    // Without a matching connection or pending authentication, the failure is from
                    // an older connection and the prompt is left alone.
                    if (failedConnection != null || failedPendingAuthentication != null) {
                        if (failedConnection != null && !stoppingForRelease) {
                            runtimeResources.closeDetachedReadyConnection(ref, failedConnection)
                        }
                        failedPendingAuthentication?.let { pending ->
                            runtimeResources.closeDetachedPendingAuthentication(ref, pending)
                        }
                        // The prompt is taken out of liveState, and its queued steering is settled
                        // as Error with the returned jobs cancelled.
                        val interruptedPrompt = liveState.takePrompt()
                        settleSteeringOperations(
                            prompt = interruptedPrompt,
                            outcome = SessionFollowUpOutcome.Error,
                        ).forEach(Job::cancel)
                        // A turn that was already stopping also loses its cancel attempt and
                        // deadline job.
                        if (interruptedPrompt is AcpPromptActivityState.Stopping) {
                            interruptedPrompt.cancelJob.cancel()
                            interruptedPrompt.deadline.job.cancel()
                        }
                        val interruptedTurn = interruptedPrompt?.turn
                        // The interrupted turn's ledger records connection loss as the
                        // cancellation source.
                        interruptedTurn?.cancellationLedger?.recordCancellation(
                            AgentTurnCancellationSource.CONNECTION_LOSS
                        )
                        // Running and Stopping prompts keep their prompt job here. Every other
                        // state, including no prompt, has its receipt settled with
                        // "connection_failed" and its turn job cancelled, when there is one.
                        if (
                            interruptedPrompt !is AcpPromptActivityState.Running &&
                            interruptedPrompt !is AcpPromptActivityState.Stopping
                        ) {
                            settleInterruptedPromptReceipt(interruptedPrompt, "connection_failed")
                            interruptedTurn?.job?.cancel(
                                CancellationException(
                                    "ACP connection failed during turnId=${interruptedTurn.token.turnId}"
                                )
                            )
                        }
                        runtimeFactsChanged = true
                    }
                    // Matching is on the exact quarantine messages. Either one restarts the
                    // runtime for an AI source change after the cleanup above.
                    if (
                        result.message == "connection quarantined: LLM proxy bindings changed" ||
                        result.message == "connection quarantined: LLM proxy identity changed"
                    ) {
                        restartRuntime(
                            context = envelope.context,
                            reason = AcpRuntimeRestartReason.AI_SOURCE_CHANGE,
                        )
                    }
                }
            }
            is AcpSessionLifecycleCommand.ImportSessionCompleted -> {
                // An import completion ends the work only if the active work is ImportSession with
                // the same token. A mismatch is logged and changes nothing.
                val active = liveState.activeWork
                runtimeFactsChanged = if (active is AcpWorkOperationState.ImportSession && active.token == command.token) {
                    checkNotNull(liveState.finishWork(command.token))
                    true
                } else {
                    LOG.info("[$threadId] ignored stale ACP import completion: token=${command.token}")
                    false
                }
            }
            is AcpSessionLifecycleCommand.AuthenticationCompleted -> {
                // Same token rule as for imports, for authentication work.
                val active = liveState.activeWork
                runtimeFactsChanged = if (active is AcpWorkOperationState.Authentication && active.token == command.token) {
                    checkNotNull(liveState.finishWork(command.token))
                    true
                } else {
                    LOG.info("[$threadId] ignored stale ACP authentication completion: token=${command.token}")
                    false
                }
            }
            is AcpSessionLifecycleCommand.PeerAuthenticationCompleted -> {
                // Same token rule again, for peer authentication work.
                val active = liveState.activeWork
                runtimeFactsChanged = if (active is AcpWorkOperationState.PeerAuthentication && active.token == command.token) {
                    checkNotNull(liveState.finishWork(command.token))
                    true
                } else {
                    LOG.info("[$threadId] ignored stale ACP peer authentication completion: token=${command.token}")
                    false
                }
            }
            is AcpSessionLifecycleCommand.RehydrateCompleted -> {
                // A stale rehydrate completion returns from handleCommand, so the trailing steps
                // after the when are skipped for it.
                if (liveState.activeWork !is AcpWorkOperationState.Rehydrate
                    || liveState.activeWork?.token != command.token) {
                    LOG.info("[$threadId] ignored stale ACP rehydrate completion: token=${command.token}")
                    return
                } else {
                    try {
                        val runtime = runtimeStore.get(ref)
                        // Recovery runs only with a stored runtime and a ready connection, and
                        // outside of a release.
                        if (!liveState.runtimeReleaseInProgress && runtime != null && liveState.readyConnection != null) {
                            val service = ref.sessionLog
                            markPreparedThreadReadyIfConnected(service, runtime, context, eventWriter)
                            // Read once and shared by both recovery steps, so they see the same
                            // pending-authentication state.
                            val hasPendingPromptAuthentication = liveState.authenticationPrompt != null
                            recoverDisconnectedThreadIfPossible(
                                service,
                                runtime,
                                hasPendingPromptAuthentication,
                                context,
                                eventWriter,
                            )
                            // A stale active turn is recovered only if the log's active prompt
                            // turn is still the one captured when rehydration began. A turn
                            // started since then is left alone.
                            if (service.activePromptTurnId(threadId) == command.promptTurnId) {
                                recoverStaleActiveTurn(context)
                            }
                            clearStaleAuthenticationPrompt(
                                eventLog = service,
                                runtime = runtime,
                                hasPendingPromptAuthentication = hasPendingPromptAuthentication,
                                context = context,
                                eventWriter = eventWriter,
                            )
                        }
                        // An agent that could not be found is shown as such, whether or not
                        // recovery ran.
                        if (command.resolution is AcpSessionLaunchResolution.AgentNotFound) {
                            runtimePresentationState.markAgentNotFound(ref)
                        }
                    } finally {
                        // Runs even if recovery threw. With no prompt to resume, the rehydrate
                        // work ends now. Otherwise it stays open until the resume job finishes and
                        // RehydratePromptResumeCompleted arrives.
                        val resumeJob = buildRehydratedPromptResumeJob(command.token)
                        if (resumeJob == null) liveState.finishWork(command.token) else {
                            // The completion handler is attached before start, so the follow-up
                            // command is sent however the job ends.
                            resumeJob.invokeOnCompletion {
                                send(AcpSessionLifecycleCommand.RehydratePromptResumeCompleted(command.token))
                            }
                            resumeJob.start()
                        }
                    }
                    // Reached only when recovery did not throw. An exception leaves through the
                    // finally block.
                    runtimeFactsChanged = true
                }
            }
            is AcpSessionLifecycleCommand.RehydratePromptResumeCompleted -> {
                // Closes the rehydrate work kept open for the resumed prompt, but only if the
                // token still matches.
                val active = liveState.activeWork
                runtimeFactsChanged = if (active is AcpWorkOperationState.Rehydrate && active.token == command.token) {
                    checkNotNull(liveState.finishWork(command.token))
                    true
                } else {
                    LOG.info("[$threadId] ignored stale ACP rehydrated prompt resume completion: token=${command.token}")
                    false
                }
            }
            is AcpSessionLifecycleCommand.InitialPromptPrepared -> {
                // A preparation for work that is no longer active is abandoned, so nothing
                // prepared for it is left unused.
                if (liveState.activeWork !is AcpWorkOperationState.InitialPrompt ||
                    liveState.activeWork?.token != command.token
                ) {
                    LOG.info(
                        "[$threadId] ignored stale initial prompt preparation: " +
                                "token=${command.token}"
                    )
                    abandonInitialPromptPreparation(command.preparation)
                } else {
                    // The work slot is freed before the foreground starts, because the foreground
                    // turn is tracked separately from work.
                    checkNotNull(liveState.finishWork(command.token))
                    when (val preparation = command.preparation) {
                        AcpInitialPromptPreparation.NotPrepared -> Unit
                        is AcpInitialPromptPreparation.Prepared -> {
                            // If the foreground cannot start, the prepared prompt is abandoned the
                            // same way as a stale one.
                            if (!startPreparedForeground(preparation.foreground)) {
                                abandonInitialPromptPreparation(preparation)
                            }
                        }
                        is AcpInitialPromptPreparation.AuthenticationRequired -> {
                            // Authentication that cannot be parked as pending closes the current
                            // protocol session, if there is one.
                            if (!applyPreparedAuthentication(preparation.authentication, context)) {
                                liveState.protocolSession?.let { session ->
                                    connectionExecutor.closeProtocolSession(ref, session)
                                }
                            }
                        }
                    }
                    runtimeFactsChanged = true
                }
            }
            is AcpSessionLifecycleCommand.UserPromptPrepared -> {
                // A stale user prompt preparation is abandoned, and the caller's reply is
                // completed with the "stale_prompt_preparation" reason.
                if (liveState.activeWork !is AcpWorkOperationState.UserPrompt ||
                    liveState.activeWork?.token != command.token
                ) {
                    LOG.info(
                        "[$threadId] ignored stale user prompt preparation: " +
                                "token=${command.token}"
                    )
                    abandonUserPromptPreparation(
                        preparation = command.preparation,
                        reply = command.reply,
                        noOpReason = "stale_prompt_preparation",
                    )
                } else {
                    // The work slot is freed first, as for initial prompts. The reply then carries
                    // either the prepared admission or an undispatched result.
                    checkNotNull(liveState.finishWork(command.token))
                    val admission = when (val preparation = command.preparation) {
                        is AcpUserPromptPreparation.Prepared -> {
                            // If the foreground could not start, the prompt's receipt is settled
                            // as not dispatched and the caller gets dispatched = false.
                            if (startPreparedForeground(preparation.foreground)) {
                                preparation.admission
                            } else {
                                preparation.foreground.deliveryReceipt?.complete(
                                    SessionPromptDeliveryReceipt.NotDispatched("runtime_retired_before_dispatch")
                                )
                                SessionPromptAdmissionResult(dispatched = false)
                            }
                        }
                        is AcpUserPromptPreparation.AuthenticationRequired -> {
                            // When authentication cannot be parked, the receipt is settled as not
                            // dispatched, the protocol session is closed, and the caller gets
                            // dispatched = false.
                            if (applyPreparedAuthentication(preparation.authentication, context)) {
                                preparation.admission
                            } else {
                                preparation.authentication.prompt.deliveryReceipt?.complete(
                                    SessionPromptDeliveryReceipt.NotDispatched("authentication_not_resumable")
                                )
                                liveState.protocolSession?.let { session ->
                                    connectionExecutor.closeProtocolSession(ref, session)
                                }
                                SessionPromptAdmissionResult(dispatched = false)
                            }
                        }
                        is AcpUserPromptPreparation.Completed -> preparation.admission
                    }
                    // The reply goes out before the flag is set, and every non-stale preparation
                    // counts as a fact change.
                    command.reply.complete(admission)
                    runtimeFactsChanged = true
                }
            }
            is AcpSessionLifecycleCommand.AuthenticationPromptPrepared -> {
                // An authenticated prompt belongs to the active work only if the token matches and
                // that work is Authentication, PeerAuthentication or Rehydrate.
                val active = liveState.activeWork
                val activeToken = active?.token
                val tokenMatchesAuthenticationOperation =
                    activeToken == command.token && (
                        active is AcpWorkOperationState.Authentication ||
                            active is AcpWorkOperationState.PeerAuthentication ||
                            active is AcpWorkOperationState.Rehydrate
                        )
                // startPreparedForeground is called only when the token matches. A failed start
                // then takes the same path as a stale prompt.
                if (tokenMatchesAuthenticationOperation && startPreparedForeground(command.foreground)) {
                    runtimeFactsChanged = true
                } else {
                    LOG.info(
                        "[$threadId] ignored stale authenticated prompt preparation: " +
                                "token=${command.token}"
                    )
                    // The prompt's receipt is settled as not dispatched, so its sender is not left
                    // waiting.
                    command.foreground.deliveryReceipt?.complete(
                        SessionPromptDeliveryReceipt.NotDispatched("stale_authentication_prompt")
                    )
                }
            }
        }
        // Any release that liveState parked until a prompt stopped is taken and begun after the
        // command, whichever branch made the prompt stop.
        liveState.takeStoppedRuntimeRelease()?.let(::beginRuntimeRelease)
        // Reevaluated after each command that reaches this point while idle release is requested,
        // so idleness reached by this command lets the release proceed.
        if (liveState.releaseWhenIdle) {
            reevaluate()
        }
        // A phase diagnostic is recorded only when the phase after all of the above differs from
        // the one captured before dispatch.
        if (phase != phaseBefore) {
            recordActorDiagnostic(
                event = "acp.actor.phase",
                counter = AgentLifecycleDiagnosticCounter.PHASE_TRANSITION,
                context = context,
            )
        }
        // The debug snapshot is published after each command that reaches this point, with the
        // connection snapshot from before dispatch for comparison.
        publishLifecycleDebugSnapshot(context, connectionSnapshotBefore)
        // The facts-changed notice comes last, after release, reevaluation and diagnostics, so
        // listeners see the settled state.
        if (runtimeFactsChanged) publishRuntimeFactsChanged()
    }
}
