/*
 * Starts a one-shot prompt in a new terminal agent thread and returns an open session once a
 * prepared run is available. `open` launches the thread inside a child observation scope and races
 * `state.prepared` against the launch finishing, bounded by a deadline and the request timeout. On
 * success, the run, state, launch and scope are handed to `Opened`, whose `close` runs the shared
 * cleanup; on any failure, `open` cleans up itself. Cleanup cancels the launch and the result,
 * waits a bounded time for the launch and for the run to finish, then cancels the observation
 * scope.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentOneShotDeadline
import com.intellij.air.backend.session.api.AgentOneShotPromptException
import com.intellij.air.backend.session.api.AgentOneShotPromptFailureReason
import com.intellij.air.backend.session.api.AgentOneShotPromptRequest
import com.intellij.air.backend.session.api.AgentOneShotPromptTurn
import com.intellij.air.backend.session.api.AgentOneShotSession
import com.intellij.air.backend.session.api.AgentTerminalOneShotPromptProvider
import com.intellij.air.backend.session.api.AgentTerminalOneShotPromptRun
import com.intellij.air.backend.session.api.runWithin
import com.intellij.air.shared.prompt.AgentPromptInitialMessageRequest
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.logger
import com.intellij.platform.util.coroutines.childScope
import java.util.UUID
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.selects.select

/**
 * By default the two providers resolve the `AgentNewThreadLaunches` service and take the current
 * deadline; passing other lambdas replaces both.
 */
internal class TerminalOneShotPromptRunner internal constructor(
    private val scope: CoroutineScope,
    private val launchesProvider: suspend () -> AgentNewThreadLaunches = { service<AgentNewThreadLaunches>() },
    private val deadlineProvider: suspend () -> AgentOneShotDeadline = { AgentOneShotDeadline.now() },
) {
    suspend fun open(
        request: AgentOneShotPromptRequest,
        provider: AgentTerminalOneShotPromptProvider,
    ): AgentOneShotOpenSession {
        // A zero, negative or infinite timeout fails with `IllegalArgumentException` before any
        // scope or launch exists, so nothing needs cleaning up.
        require(request.timeout.isPositive() && request.timeout.isFinite()) {
            "The one-shot timeout must be finite and positive"
        }
        val state = TerminalOneShotPromptState()
        val observationScope = scope.childScope("Terminal one shot observations")
        // Keeps the caller's context elements but drops its Job, so the launch is a child of
        // `observationScope` and ends through `cleanup` rather than through the caller's
        // cancellation.
        val launch = observationScope.async(currentCoroutineContext().minusKey(Job)) {
            val profile = provider.prepareOneShot(request)
            // Built inside the launch with the same state and observation scope that `cleanup`
            // later cancels.
            val preparation = OneShotSessionPublishedHandler(
                provider = provider,
                state = state,
                scope = observationScope,
            )
            val launches = launchesProvider()
            // Each call gets a fresh random session id.
            val result = launches.createNewThreadAwaitingResolution(
                workspaceId = request.workspaceId,
                projectBasePath = request.projectDirectory,
                agentProfile = profile,
                sourceId = request.entryPoint,
                project = request.project,
                initialMessageRequest = AgentPromptInitialMessageRequest(
                    initialMessageText = request.prompt,
                    preserveTextInInput = true,
                ),
                sessionName = request.title,
                sessionId = UUID.randomUUID().toString(),
                options = AgentNewThreadLaunchOptions(
                    sessionPublishedHandler = preparation,
                    serviceKind = request.serviceKind,
                    hideToolWindowTerminalTabs = request.hideTerminalTab,
                ),
            )
            // Throwing here completes `launch` exceptionally, which the `select` below observes.
            if (!result.launched) {
                throw AgentOneShotPromptException(AgentOneShotPromptFailureReason.FAILURE)
            }
        }
        var transferred = false
        try {
            return try {
                val deadline = deadlineProvider()
                // A null result from `runWithin` is reported as `TIMEOUT`.
                val run = runWithin(deadline, request.timeout) {
                    // Whichever completes first wins. If the launch ends normally before a run is
                    // prepared, that is a `FAILURE`; if it ends with an exception, `onAwait`
                    // rethrows it and the catch below converts it.
                    select<AgentTerminalOneShotPromptRun> {
                        state.prepared.onAwait { run -> run }
                        launch.onAwait {
                            throw AgentOneShotPromptException(AgentOneShotPromptFailureReason.FAILURE)
                        }
                    }
                } ?: throw AgentOneShotPromptException(AgentOneShotPromptFailureReason.TIMEOUT)
                // Registered only once a run exists, so any later abnormal end of the launch,
                // including cancellation, is recorded in state with that run's session attached.
                launch.invokeOnCompletion { throwable ->
                    throwable?.let { failure -> state.reportLaunchFailure(failure.toOneShotException(run.session)) }
                }
                // `transferred` is set only after `Opened` is built, so the `finally` block cleans
                // up whenever construction or any earlier step fails.
                Opened(
                    run = run,
                    state = state,
                    launch = launch,
                    observationScope = observationScope,
                ).also { transferred = true }
            } catch (throwable: Throwable) {
                // Control-flow exceptions such as cancellation propagate unchanged; anything else
                // is wrapped, tagged with the prepared session if one exists.
                rethrowControlFlowException(throwable)
                throw throwable.toOneShotException(state.preparedRun()?.session)
            }
        } finally {
            // Reached on timeout, failure or cancellation; ownership was not handed to `Opened`,
            // so `open` must release everything here.
            if (!transferred) {
                state.beginClosing()
                cleanup(
                    run = null,
                    state = state,
                    launch = launch,
                    observationScope = observationScope,
                )
            }
        }
    }

    // Shared by the failed-open path (with `run` null) and by `Opened.close`.
    private suspend fun cleanup(
        run: AgentTerminalOneShotPromptRun?,
        state: TerminalOneShotPromptState,
        launch: Deferred<Unit>,
        observationScope: CoroutineScope,
    ) {
        launch.cancel()
        state.result.cancel()
        try {
            // `NonCancellable` lets the joins and `finish` still run when the caller that
            // triggered cleanup is itself being cancelled.
            withContext(NonCancellable) {
                try {
                    // Each wait is capped at 10 seconds, so in the worst case both bounded steps
                    // take about 20 seconds before the unbounded join below.
                    val launchJoined = withTimeoutOrNull(10.seconds) {
                        launch.join()
                        true
                    } == true
                    if (!launchJoined) {
                        LOG.warn("Terminal one-shot launch cancellation timed out")
                    }
                    val resourceCleaned = withTimeoutOrNull(10.seconds) {
                        (run ?: state.preparedRun())?.finish()
                        true
                    } == true
                    if (!resourceCleaned) {
                        LOG.warn("Terminal one-shot cleanup timed out")
                    }
                    // Wait for the launch without a bound if the join above timed out.
                    if (!launchJoined) {
                        launch.join()
                    }
                } catch (throwable: Throwable) {
                    rethrowControlFlowException(throwable)
                    LOG.warn("Terminal one-shot cleanup failed", throwable)
                }
            }
        } finally {
            // Runs even if the cleanup block throws, so observation coroutines never outlive the
            // session.
            observationScope.cancel()
        }
    }

    internal inner class Opened internal constructor(
        private val run: AgentTerminalOneShotPromptRun,
        private val state: TerminalOneShotPromptState,
        private val launch: Deferred<Unit>,
        private val observationScope: CoroutineScope,
    ) : AgentOneShotOpenSession {
        override val turn: AgentOneShotPromptTurn =
            TerminalOneShotPromptRunImpl(run, state)
        /**
         * This session reports that no prompt was sent, and `followUpInSession` always returns
         * null.
         */
        override val promptSent: Boolean = false

        override suspend fun followUpInSession(prompt: String): AgentOneShotPromptTurn? = null

        override suspend fun close(failure: Throwable?) {
            state.beginClosing()
            // Reads only a failure already recorded, without waiting, and does so before `cleanup`
            // cancels the launch. That cancellation would otherwise reach the completion handler
            // registered in `open`.
            val launchFailure = state.launchFailure.takeIf(CompletableDeferred<Throwable>::isCompleted)?.await()
            cleanup(
                run = run,
                state = state,
                launch = launch,
                observationScope = observationScope,
            )
            // A failure passed by the caller takes precedence, and the recorded launch failure is
            // dropped.
            if (failure != null) {
                return
            }
            launchFailure?.let { throw it }
        }
    }

    // Existing one-shot exceptions pass through unchanged with their own session; any other
    // throwable becomes `FAILURE` with itself as the cause.
    private fun Throwable.toOneShotException(session: AgentOneShotSession?): AgentOneShotPromptException =
        this as? AgentOneShotPromptException ?: AgentOneShotPromptException(
            reason = AgentOneShotPromptFailureReason.FAILURE,
            cause = this,
            session = session,
        )

    private companion object {
        val LOG = logger<TerminalOneShotPromptRunner>()
    }
}
