/*
 * Runs one ACP session's runtime: it wires its collaborators together, keeps live snapshot flows,
 * and processes commands from five unbounded channels on a single lazily started worker coroutine.
 * Every append made through the event writer is reported to the lifecycle journal and to the
 * telemetry and trace observers, in that order. When the append carries a projection sequence,
 * durableStateChanged follows. The telemetry lambdas read connectionSnapshotState and the
 * session-log projection each time they are called, so they report the current connection and log
 * position, not the values at construction.
 */
package com.intellij.air.acp

import com.intellij.air.acp.events.AcpSessionEventAppendObserver
import com.intellij.air.acp.events.AcpSessionEventWriter
import com.intellij.air.acp.models.AcpSessionEventAppendResult
import com.intellij.air.acp.trace.AcpSkillLoadTelemetryObserver
import com.intellij.air.acp.trace.AcpTrajectoryTraceObserver
import com.intellij.air.acp.trace.AcpTrajectoryTracePosition
import com.intellij.air.backend.session.api.AgentSessionNamespaceResolver
import com.intellij.air.backend.session.api.AgentSessionRuntimeRetention
import com.intellij.air.backend.session.api.SessionIdentityRegistryService
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.log.sessionId
import com.intellij.air.backend.session.log.sessionLog
import com.intellij.air.backend.session.runtime.statistics.AgentLaunchOrigin
import com.intellij.air.backend.session.runtime.statistics.AgentSubagentTelemetryIds
import com.intellij.air.backend.session.runtime.statistics.AgentTrajectoryTraceRecorder
import com.intellij.air.shared.core.statistics.AirAgentStatistics
import com.intellij.air.shared.core.statistics.toTelemetryAgentCategory
import com.intellij.internal.statistic.eventLog.agents.AgentProjectKey
import java.util.ArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

internal class AcpSessionRuntimeOwner(
  private val ref: SessionRef,
  private val scope: CoroutineScope,
  private val runtimeStore: AcpSessionRuntimeStore,
  private val operationIds: AcpOperationIdSource,
  private val closedSurfaces: AcpClosedSurfaceTombstoneStore,
  private val importer: AcpSessionImporter,
  private val rehydrator: AcpSessionRehydrationService,
  private val threadInitializer: AcpSessionThreadInitializer,
  private val authenticationExecutor: AcpSessionAuthenticationExecutor,
  private val connectionExecutor: AcpSessionConnectionExecutor,
  private val promptEventRecorder: AcpSessionPromptEventRecorder,
  private val requestCancellationExecutor: AcpSessionRequestCancellationService,
  internal val promptCancellationExecutor: AcpPromptCancellationService,
  private val promptStarter: AcpSessionPromptPreparationService,
  internal val promptTurnExecutor: AcpSessionForegroundExecutor,
  private val runtimeMaterializer: AcpSessionRuntimeMaterializer,
  private val runtimeResources: AcpSessionRuntimeResources,
  private val runtimeRetention: AgentSessionRuntimeRetention,
  private val runtimePresentationState: AcpSessionRuntimePresentationState,
  private val sessionIdentityRegistry: SessionIdentityRegistryService,
  private val namespaceResolver: AgentSessionNamespaceResolver,
  private val registration: AcpSessionRuntimeOwnerRegistration,
) {
  /**
   * Session id of the ref; it is the key used for every projection lookup in the session log
   * below.
   */
  internal val threadId: String = ref.sessionId
  /**
   * Taken once from the store at construction and handed to the fact processor, so all facts from
   * this owner carry the same generation.
   */
  private val runtimeGeneration = runtimeStore.nextGeneration()
  private val liveState = AcpSessionLiveState(runtimeStore)
  /**
   * The journal comes from the registration for this ref, not from a new instance, and it receives
   * every append result below.
   */
  private val lifecycleJournal = registration.adoptJournal(ref)
  /**
   * Resolves the telemetry id from the current projection on each call instead of caching it.
   */
  private val subagentTelemetryIds = AgentSubagentTelemetryIds { ref.sessionLog.projection(threadId).telemetryId }
  /**
   * These lambdas read connectionSnapshotState, which is initialized further down, so they must
   * not run during construction. Before a connection snapshot exists, providerId is null and the
   * model label is computed from an empty agent id.
   */
  private val subagentTurnTelemetry = AcpSubagentTurnTelemetryObserver(
    subagentTelemetryIds = subagentTelemetryIds,
    providerId = { connectionSnapshotState.value?.agentId },
    boundedModelLabel = { AirAgentStatistics.reportableAgentId(connectionSnapshotState.value?.agentId?.value.orEmpty()) },
    projectKeyResolver = { connectionSnapshotState.value?.projectDir?.let(AgentProjectKey::findOpenProject) },
  )
  private val toolTelemetry = AcpToolTelemetryObserver(
    sessionTelemetryId = { ref.sessionLog.projection(threadId).telemetryId },
    subagentTelemetryIds = subagentTelemetryIds,
    boundedModelLabel = { AirAgentStatistics.reportableAgentId(connectionSnapshotState.value?.agentId?.value.orEmpty()) },
  )
  private val elicitationTelemetry = AcpElicitationTelemetryObserver(
    sessionTelemetryId = { ref.sessionLog.projection(threadId).telemetryId },
    subagentTelemetryIds = subagentTelemetryIds,
    boundedModelLabel = { AirAgentStatistics.reportableAgentId(connectionSnapshotState.value?.agentId?.value.orEmpty()) },
  )
  /**
   * Each trace position pairs the projection's current lastSeq with the wall-clock time at the
   * moment of the call.
   */
  private val trajectoryTrace = AcpTrajectoryTraceObserver(
    recorder = AgentTrajectoryTraceRecorder(
      sessionTelemetryId = { ref.sessionLog.projection(threadId).telemetryId },
      subagentTelemetryIds = subagentTelemetryIds,
      launchOrigin = AgentLaunchOrigin.IDE_LAUNCHED,
      agentId = { connectionSnapshotState.value?.agentId?.value },
      configurationFacts = { trajectoryConfigurationFacts() },
      enabled = { agentAllowsTrajectoryTrace() },
    ),
    position = {
      AcpTrajectoryTracePosition(
        lastSeq = ref.sessionLog.projection(threadId).lastSeq,
        timestampMs = System.currentTimeMillis(),
      )
    },
  )
  private val skillLoadTelemetry = AcpSkillLoadTelemetryObserver(
    sessionTelemetryId = { ref.sessionLog.projection(threadId).telemetryId },
    agentId = { connectionSnapshotState.value?.agentId.toTelemetryAgentCategory() },
    additionalRoots = { connectionSnapshotState.value?.additionalRoots.orEmpty() },
    projectDir = { connectionSnapshotState.value?.projectDir?.toString() },
  )
  private val eventWriter = AcpSessionEventWriter(
    sessionRef = ref,
    observer = object : AcpSessionEventAppendObserver {
      // The journal is told first and gets the published lifecycle snapshot; the telemetry
      // observers follow. durableStateChanged runs only when the append produced a projection
      // sequence.
      override fun eventsAppended(context: AcpOperationContext, result: AcpSessionEventAppendResult) {
        lifecycleJournal.eventsAppended(context, getPublishedLifecycleSnapshot(), result)
        subagentTurnTelemetry.eventsAppended(context, result)
        toolTelemetry.eventsAppended(context, result)
        elicitationTelemetry.eventsAppended(context, result)
        trajectoryTrace.eventsAppended(context, result)
        skillLoadTelemetry.eventsAppended(context, result)
        result.projectionSequence?.let(::durableStateChanged)
      }
    },
  )
  private val runtimeFactProcessor = AcpSessionRuntimeFactProcessor(
    sessionId = threadId,
    sessionLog = ref.sessionLog,
    runtimeGeneration = runtimeGeneration,
    eventWriter = eventWriter,
  )
  /**
   * Starts from a snapshot built with no input, so the state flow has a value before any event is
   * appended.
   */
  private val lifecycleSnapshotState = MutableStateFlow(buildLifecycleDebugSnapshot(null))
  private val connectionSnapshotState = MutableStateFlow<AcpConnectionSnapshot?>(null)
  private val turnCostLedger = AcpTurnCostLedger(threadId)
  private val sessionUpdateWaiters = ArrayList<AcpSessionUpdateWaiter>()
  /**
   * Unlimited capacity means sends to any of these five channels never suspend the sender.
   */
  private val controlCommands = Channel<AcpSessionCommandEnvelope>(Channel.UNLIMITED)
  private val operationCommands = Channel<AcpSessionCommandEnvelope>(Channel.UNLIMITED)
  private val ownerInputCommands = Channel<AcpSessionCommandEnvelope>(Channel.UNLIMITED)
  private val workCommands = Channel<AcpSessionCommandEnvelope>(Channel.UNLIMITED)
  private val reconciliationHints = Channel<AcpSessionCommandEnvelope>(Channel.UNLIMITED)

  // Handles commands one by one until none are left or one fails fatally, then shuts down
  // cleanly or through failStop; an unexpected exception is rethrown after the shutdown.
  private val worker = scope.launch(start = CoroutineStart.LAZY) {
    // fatalFailure holds the failure that process returns. thrown holds an exception that escaped
    // the loop. They pick different shutdown paths.
    var fatalFailure: Throwable? = null
    var thrown: Throwable? = null
    try {
      while (true) {
        // A null from receiveNext is the normal end of input and leads to a clean shutdown.
        val envelope = receiveNext() ?: break
        fatalFailure = process(envelope)
        if (fatalFailure != null) break
        // The parkable check runs only after a command finished without a fatal failure.
        if (isParkable()) registration.park(this@AcpSessionRuntimeOwner)
      }
    }
    catch (failure: Throwable) {
      thrown = failure
    }
    // An exception thrown by process leaves fatalFailure null, because any earlier non-null result
    // would already have ended the loop. So an unexpected exception still takes this clean path
    // and is rethrown afterwards.
    if (fatalFailure == null) {
      // Ingress is sealed before pending commands are drained with rejectPending, so the drain
      // runs against input that is already closed. Retained lifecycle state is cancelled last.
      sealIngress()
      drainPending(::rejectPending)
      cancelRetainedLifecycleState()
    }
    else {
      failStop(fatalFailure)
    }
    // The exception is rethrown only after shutdown has finished, so the worker job still fails
    // with the original exception.
    thrown?.let { throw it }
  }

}
