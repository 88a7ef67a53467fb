/*
 * Manages the lifecycle of one ACP session runtime. It decides when a runtime that is no longer
 * presented should be released, watches a running prompt for agent silence, reopens a closed
 * surface, and handles close and restart requests. Each decision reads shared state from
 * `liveState`, the session projection, the channel store and the runtime store, then starts
 * releases through `beginRuntimeRelease`. The inactivity watchdog is a coroutine that enqueues
 * `InactivityTick` commands, and `handleInactivityTick` handles them.
 */
package com.intellij.air.acp

import com.intellij.air.acp.events.AcpSessionEventWriter
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.log.getSessionProjection
import com.intellij.air.shared.llm.AirConfigurableLlmProviders
import com.intellij.air.shared.session.channel.ChannelStore
import com.intellij.air.shared.session.connection.SessionConnectionAction
import com.intellij.air.shared.session.core.models.SessionFailureState
import com.intellij.air.shared.session.events.SessionId
import java.util.Locale
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

internal class AcpSessionRuntimeOwner(
    private val scope: CoroutineScope,
    private val ref: SessionRef,
    internal val threadId: SessionId,
    private val eventWriter: AcpSessionEventWriter,
    private val runtimeStore: AcpSessionRuntimeStore,
    private val connections: ChannelStore,
    private val promptEventRecorder: AcpSessionPromptEventRecorder,
    private val lastTarget: MutableStateFlow<AcpRuntimeTarget?>,
    private val runtimeGeneration: Long,
    private val liveState: AcpSessionLiveState,
    private val runtimeFactProcessor: AcpSessionRuntimeFactProcessor,
) {
    /**
     * Each `next()` call supplies the value for a new `ReleaseToken`, so every release or close
     * started here gets its own token.
     */
    internal val operationIds = AcpOperationIdSource()
    /**
     * Holds the polling job while the watchdog is armed, and is null after disarming.
     */
    private var inactivityWatchdog: Job? = null
    /**
     * Copied as the `revision` field into each debug snapshot.
     */
    private var lifecycleSnapshotRevision = 0L

    /**
     * Collects live state, connection state, projection facts and drop counts into one record.
     * When `readsProjection` is false, the projection is never read, so `lastObservedSequence`,
     * thread status and archived stay null.
     */
    @Suppress("LongMethod")
    private fun buildLifecycleDebugSnapshot(
        context: AcpOperationContext?,
        readsProjection: Boolean = true,
    ): AcpSessionLifecycleDebugSnapshot {
        val work = liveState.activeWork
        val release = liveState.runtimeClosing
        val releaseOperation = release?.operation
        val runtimeFacts = if (readsProjection) {
            getSessionProjection(ref).runtimeState(threadId)
        } else {
            null
        }
        val facts = currentClientFacts()
        // Providers come from the current client facts when present. Otherwise they fall back to
        // the last target's providers computed without client facts, and stay null if neither
        // exists.
        val llmProviders = facts?.let(::configurableProviders)?.snapshotCopy()
            ?: lastTarget.value?.configurableProvidersWithoutClientFacts
        val steeringTurn = liveState.steeringDebugSnapshot()
        return AcpSessionLifecycleDebugSnapshot(
            revision = lifecycleSnapshotRevision,
            phase = phase.name.lowercase(Locale.ROOT),
            openWork = work?.request?.debugKind,
            openWorkToken = work?.token?.value,
            closingKind = when (releaseOperation?.request) {
                null -> null
                // An idle release is reported as "retire", not "idle".
                AcpRuntimeReleaseRequest.Idle -> "retire"
                is AcpRuntimeReleaseRequest.Restart -> "restart"
                is AcpRuntimeReleaseRequest.Close -> "close"
            },
            closingToken = releaseOperation?.token?.value,
            closingStage = when (release?.stage?.ordinal) {
                // Stages map by ordinal, so any ordinal past 3 throws. A new or reordered stage
                // needs this table changed.
                null -> null
                0 -> "stopping_prompt"
                1 -> "draining_work"
                2 -> "committing_idle_release"
                3 -> "closing_runtime"
                else -> throw NoWhenBranchMatchedException()
            },
            closingBudgetMillis = releaseOperation?.budget?.remaining?.inWholeMilliseconds,
            closingRebindsThread = releaseOperation?.afterRelease is AcpAfterRuntimeRelease.Rehydrate,
            promptStopBudgetMillis = (liveState.prompt as? AcpPromptActivityState.Stopping)
                ?.deadline
                ?.budget
                ?.remaining
                ?.inWholeMilliseconds,
            surfaceClosed = connections.isSurfaceClosed(ref),
            reopenGeneration = connections.reopenGeneration(ref),
            presented = isPresented(),
            runtimeGeneration = runtimeGeneration,
            connectionGeneration = liveState.connectionGeneration,
            foregroundTurnId = liveState.foregroundTurn?.id?.value,
            authenticationOperationId = liveState.authenticationPrompt?.context?.operationId?.value,
            hasUnsubmittedPrompt = liveState.pausedPrompt != null,
            unprocessedPromptKind = liveState.pendingPrompt?.request?.debugKind,
            unsupportedRestart = liveState.pendingIdleRestart?.name?.lowercase(Locale.ROOT),
            hasAcpAuthenticationPath = hasAcpAuthenticationPath(facts?.authMethods ?: emptyList(), llmProviders),
            configurableProviders = llmProviders,
            airAccessState = liveState.llmProxyAccessState,
            steeringPhase = steeringTurn.phase.name.lowercase(Locale.ROOT),
            steeringDispatchOperationId = steeringTurn.dispatchOperationId,
            steeringTransitions = steeringTurn.transitions,
            lastObservedSequence = if (readsProjection) {
                getSessionProjection(ref).position(threadId).lastSeq
            } else {
                null
            },
            lastObservedThreadStatus = runtimeFacts?.thread?.status?.name?.lowercase(Locale.ROOT),
            lastObservedArchived = runtimeFacts?.thread?.archived,
            currentOperationId = context?.operationId?.value,
            dropCounts = runtimeFactProcessor.dropCountsSnapshot(),
        )
    }

    /**
     * Releases an idle runtime only when `releaseWhenIdle` is set, no release is running, the
     * runtime is not presented and no runtime work is active. The thread status in the projection
     * then decides between retiring and keeping the runtime.
     */
    private fun reevaluate() {
        if (!liveState.releaseWhenIdle) {
            return
        }
        if (liveState.runtimeReleaseInProgress) {
            return
        }
        if (isPresented()) {
            // A presented runtime calls `keepRuntime` and stops here, before any work or status
            // check.
            liveState.keepRuntime()
            return
        }
        if (hasActiveRuntimeWork()) {
            return
        }
        val projection = getSessionProjection(ref).runtimeState(threadId)
        if (shouldRetireAcpRuntimeOnDetach(projection.thread)) {
            // The reopen generation read now goes with the release, tying it to the current
            // surface state.
            retireIfEligible(connections.reopenGeneration(ref))
        } else {
            LOG.info(
                "[$threadId] retaining working ACP runtime after surface detachment: " +
                    "status=${projection.thread.status}",
            )
        }
    }

    private fun armInactivityWatchdog() {
        // Returns early while a job is still active, so repeated arming never starts a second
        // polling loop.
        if (inactivityWatchdog?.isActive == true) return
        // Polls until the lifecycle actor stops accepting commands.
        inactivityWatchdog = scope.launch {
            while (true) {
                // The first tick comes only after one full poll interval.
                delay(acpAgentInactivityPollInterval)
                if (!tryEnqueue(AcpSessionLifecycleCommand.InactivityTick())) return@launch
            }
        }
    }

    private fun disarmInactivityWatchdog() {
        inactivityWatchdog?.cancel()
        // Clearing the field lets the next `armInactivityWatchdog` launch a fresh job.
        inactivityWatchdog = null
    }

    /**
     * Records an agent-inactivity event once per turn when a running prompt has been quiet for at
     * least `acpAgentInactivityNotice`.
     */
    private fun handleInactivityTick(context: AcpOperationContext) {
        if (liveState.prompt !is AcpPromptActivityState.Running) {
            // With no running prompt, the watchdog stops itself on the first tick.
            disarmInactivityWatchdog()
            return
        }
        val awaitsUserInput = getSessionProjection(ref).runtimeState(threadId).hasBlockingUserInput()
        if (awaitsUserInput) {
            // Waiting on the user counts as agent activity, so the quiet timer restarts and a
            // blocked prompt is never reported.
            liveState.markAgentActivity()
            return
        }
        val quiet = liveState.lastAgentActivity.elapsedNow()
        if (quiet < acpAgentInactivityNotice) return
        // The turn id comes from the foreground turn's logical id, then from the projection's
        // active prompt turn. With neither, there is nothing to report.
        val turnId = liveState.foregroundTurn?.logicalTurnId
            ?: getSessionProjection(ref).activePromptTurnId(threadId)
            ?: return
        val runtime = getSessionProjection(ref).runtimeState(threadId)
        // An existing inactivity failure for this turn stops repeated ticks from recording it
        // again.
        if (SessionFailureState.agentInactiveFailureId(turnId) in runtime.sessionFailures) {
            return
        }
        promptEventRecorder.recordAgentInactivity(
            writer = eventWriter,
            context = context,
            ref = ref,
            turnId = turnId,
            inactiveMinutes = acpAgentInactivityNotice.inWholeMinutes,
            quietForMillis = quiet.inWholeMilliseconds,
        )
    }

    /**
     * The deadline job is created lazily, so the countdown starts only when someone starts the
     * job. `invokeOnCompletion` runs `onStopDeadlineCompleted` on normal end, cancellation or
     * failure, passing the cause (null on normal completion).
     */
    private fun buildStopDeadline(
        token: TurnToken,
        session: AcpProtocolSession,
        budget: AcpDeadlineBudget,
    ): AcpStopDeadlineState {
        val deadlineJob = scope.launch(start = CoroutineStart.LAZY) {
            runStopDeadline(budget)
        }.also { job ->
            job.invokeOnCompletion { failure ->
                onStopDeadlineCompleted(token, session, failure)
            }
        }
        return AcpStopDeadlineState(
            budget = budget,
            job = deadlineJob,
        )
    }

    /**
     * Rechecks presentation, active work and any pending release before retiring, since state may
     * have changed after the caller decided. Any of the three logs and aborts.
     */
    private fun retireIfEligible(expectedReopenGeneration: Long) {
        val initiallyPresented = isPresented()
        val initiallyWorking = hasActiveRuntimeWork()
        val releasePending = liveState.runtimeReleaseInProgress
        if (initiallyPresented || initiallyWorking || releasePending) {
            LOG.info(
                "[$threadId] ignoring ACP retirement: the runtime is still presented, working, or releasing; " +
                    "hasPresentationLease=$initiallyPresented, hasWorkInFlight=$initiallyWorking, releasePending=$releasePending",
            )
            return
        }
        // Starts an idle release with a fresh token and a new budget of `acpStopPromptBudget`.
        beginRuntimeRelease(
            AcpRuntimeReleaseOperation(
                token = ReleaseToken(operationIds.next().value),
                request = AcpRuntimeReleaseRequest.Idle,
                expectedReopenGeneration = expectedReopenGeneration,
                budget = AcpDeadlineBudget.start(acpStopPromptBudget),
            ),
        )
    }

    /**
     * Returns true when the surface is usable: either it was never closed, or it has just been
     * reopened. Returns false while a runtime is still stored, a release is running, or the thread
     * is archived.
     */
    private suspend fun reopenSettledClosedSurface(): Boolean {
        if (!connections.isSurfaceClosed(ref)) {
            return true
        }
        if (runtimeStore.get(ref) != null || liveState.runtimeReleaseInProgress) {
            return false
        }
        if (getSessionProjection(ref).runtimeState(threadId).thread.archived) {
            return false
        }
        LOG.info("[$threadId] an explicit operation reopens the closed surface")
        // Reopening is done only after the old runtime is fully gone, so a new one never overlaps
        // it.
        connections.dispatch(ref, SessionConnectionAction.SurfaceReopened)
        return true
    }

    private fun requestClose(reopenGeneration: Long, completion: CompletableDeferred<Unit>) {
        // A close from an older reopen generation no longer applies. Its completion is finished
        // immediately, so callers waiting on it do not hang.
        if (!connections.isSurfaceClosedAt(ref, reopenGeneration)) {
            completion.complete(Unit)
            LOG.info("[$threadId] ignoring stale ACP close after surface reattachment")
            return
        }
        // Read before `requireRuntimeClose`, which records the close in `liveState`. If a release
        // was already running, no second release is started here.
        val releaseAlreadyStarted = liveState.runtimeReleaseInProgress
        // A draft that was never prompted is deleted before the close is recorded.
        deleteUnpromptedDraft(reason = "the session closed")
        val operation = liveState.requireRuntimeClose(
            token = ReleaseToken(operationIds.next().value),
            expectedReopenGeneration = reopenGeneration,
            budget = AcpDeadlineBudget.start(acpStopPromptBudget),
            completion = completion,
        )
        if (!releaseAlreadyStarted) {
            beginRuntimeRelease(operation)
        }
    }

    private fun restartRuntimeForAiSourceChange(context: AcpOperationContext): Boolean {
        // A ready connection whose providers are not `Supported` blocks the restart and returns
        // false. With no ready connection, the restart goes ahead.
        if (liveState.readyConnection != null &&
            currentClientFacts()?.let(::configurableProviders) !is AirConfigurableLlmProviders.Supported
        ) {
            return false
        }
        return restartRuntime(context, AcpRuntimeRestartReason.AI_SOURCE_CHANGE)
    }

    /**
     * A restart needs a stored runtime, no release in progress and an open surface.
     */
    private fun canRestartRuntime(): Boolean {
        return runtimeStore.get(ref) != null &&
            !liveState.runtimeReleaseInProgress &&
            !connections.isSurfaceClosed(ref)
    }
}
