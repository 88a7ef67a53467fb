/*
 * Publishes this session's owner lifecycle reports into the shared connection store, each tagged
 * with a fixed runtime generation and the current connect attempt, and records accepted revisions
 * in the runtime store. Stop deadlines run as coroutine timers, and each one enqueues a lifecycle
 * command when it ends, whether it expired or was cancelled. Runtime release continues only after
 * its drain job finishes successfully.
 */
package com.intellij.air.acp

import com.intellij.air.acp.cloud.AirCloudDraftJanitor
import com.intellij.air.acp.cloud.AirCloudFeatureGate
import com.intellij.air.acp.cloud.AirCloudSessionListReader
import com.intellij.air.backend.session.api.AgentSessionNamespaceResolver
import com.intellij.air.backend.session.api.AgentSessionRuntimeRetention
import com.intellij.air.backend.session.api.SessionIdentityRegistryService
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.runtime.statistics.AgentTrajectoryTraceSink
import com.intellij.air.shared.session.channel.ChannelStore
import com.intellij.air.shared.session.connection.SessionConnectionAction
import com.intellij.air.shared.session.connection.SessionConnectionState
import com.intellij.air.shared.session.connection.SessionOwnerReport
import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.time.Duration

class AcpSessionRuntimeOwner(
    private val ref: SessionRef,
    private val scope: CoroutineScope,
    private val runtimeStore: AcpSessionRuntimeStore,
    operationIds: AcpOperationIdSource,
    private val connections: ChannelStore,
    rehydrator: AcpSessionRehydrationService,
    threadInitializer: AcpSessionThreadInitializer,
    authenticationExecutor: AcpSessionAuthenticationExecutor,
    connectionExecutor: AcpSessionConnectionExecutor,
    promptEventRecorder: AcpSessionPromptEventRecorder,
    promptCancellationExecutor: AcpPromptCancellationService,
    promptStarter: AcpSessionPromptPreparationService,
    promptTurnExecutor: AcpSessionForegroundExecutor,
    runtimeMaterializer: AcpSessionRuntimeMaterializer,
    runtimeResources: AcpSessionRuntimeResources,
    runtimeRetention: AgentSessionRuntimeRetention,
    sessionIdentityRegistry: SessionIdentityRegistryService,
    namespaceResolver: AgentSessionNamespaceResolver,
    registration: AcpSessionRuntimeOwnerRegistration,
    backgroundWorkFollowUpWindow: Duration,
    subagentWork: AcpSubagentWork,
    resolveSourceProject: (SessionRef) -> Project?,
    featureGate: AirCloudFeatureGate,
    draftJanitor: AirCloudDraftJanitor,
    cloudListedRows: AirCloudSessionListReader,
    traceSink: AgentTrajectoryTraceSink,
) {
    /**
     * Read once at construction, so every report this owner publishes carries the same generation
     * value.
     */
    private val runtimeGeneration: Long = registration.runtimeGeneration

    /**
     * The state is read and the action dispatched inside one write block, so the attempt number
     * comes from the same store access. If no state exists for ref, the attempt defaults to 0. For
     * example, a stored connectAttempt of 3 yields OwnerReported with connectAttempt 3.
     */
    private fun publishLifecycleState(report: SessionOwnerReport) {
        connections.write {
            val state = state(ref) as SessionConnectionState?
            dispatch(
                ref,
                SessionConnectionAction.OwnerReported(
                    runtimeGeneration = runtimeGeneration,
                    connectAttempt = state?.connectAttempt ?: 0,
                    report = report,
                ),
            )
        }
    }

    private fun publishAcceptedConnectionSnapshot(revision: Long) {
        // Only acceptedRevision is replaced; the other snapshot fields are carried over by copy.
        runtimeStore.updateConnectionSnapshot { it.copy(acceptedRevision = revision) }
    }

    /**
     * The timer coroutine only waits, and its completion handler reports the outcome. A caller
     * that cancels the returned Job still gets a StopDeadline command, marked Cancelled. With a
     * 5-second timeout, finishing the wait gives Expired, while cancelling after 2 seconds gives
     * Cancelled.
     */
    private fun buildStopDeadline(token: TurnToken, session: AcpProtocolSession, timeout: Duration): Job {
        val deadline = scope.launch { delay(timeout) }
        deadline.invokeOnCompletion { failure ->
            // A deadline that ran to completion has expired; any failure means it was cancelled.
            val outcome = if (failure == null) AcpStopDeadlineOutcome.Expired else AcpStopDeadlineOutcome.Cancelled
            tryEnqueue(AcpSessionLifecycleCommand.StopDeadline(token, session, outcome))
        }
        return deadline
    }

    private fun beginRuntimeRelease(
        operation: AcpRuntimeReleaseOperation,
        drainJob: Deferred<*>,
    ) {
        // A drain job that fails or is cancelled launches nothing, so the release stops there.
        drainJob.invokeOnCompletion { failure ->
            if (failure == null) {
                // UNDISPATCHED runs the drain right away on the completing thread until its first
                // suspension, instead of waiting for the dispatcher.
                scope.launch(start = CoroutineStart.UNDISPATCHED) {
                    runRuntimeReleaseDrain(operation, drainJob)
                }
            }
        }
    }
}
