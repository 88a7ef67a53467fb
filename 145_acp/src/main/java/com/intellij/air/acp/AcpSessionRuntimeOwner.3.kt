/*
 * Runs one ACP session's runtime. It holds the live session state, the last runtime target and the
 * latest connection snapshot, plus a worker job that start() launches. Commands reach the owner
 * through tryEnqueue, which admits them without creating an owner; the cloud list watch feeds its
 * commands through the same path. Diagnostics, reported agent ids and trajectory facts are read on
 * demand from liveState, lastTarget and connectionSnapshotState, so they reflect whatever those
 * hold at the moment of the call.
 */
package com.intellij.air.acp

import com.intellij.air.acp.cloud.AirCloudDraftJanitor
import com.intellij.air.acp.cloud.AirCloudDraftJanitorService
import com.intellij.air.acp.cloud.AirCloudFeatureFlags
import com.intellij.air.acp.cloud.AirCloudFeatureGate
import com.intellij.air.acp.cloud.AirCloudSessionListReader
import com.intellij.air.acp.cloud.AirCloudSessionListSource
import com.intellij.air.backend.session.api.AgentSessionNamespaceResolver
import com.intellij.air.backend.session.api.AgentSessionRuntimeRetention
import com.intellij.air.backend.session.api.SessionIdentityRegistryService
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.log.getSessionProjection
import com.intellij.air.backend.session.runtime.statistics.AgentRuntimeTelemetry
import com.intellij.air.backend.session.runtime.statistics.AgentTrajectoryConfigurationFacts
import com.intellij.air.backend.session.runtime.statistics.AgentTrajectoryTraceSink
import com.intellij.air.shared.core.statistics.AgentLifecycleDiagnosticCounter
import com.intellij.air.shared.core.statistics.AgentLifecycleDiagnosticPlane
import com.intellij.air.shared.core.statistics.AgentLifecycleDiagnosticStore
import com.intellij.air.shared.core.statistics.AgentTelemetryAgentCategory
import com.intellij.air.shared.core.statistics.toTelemetryAgentCategory
import com.intellij.air.shared.core.statistics.AirAgentStatistics
import com.intellij.air.shared.core.statistics.ClaudeRegisteredHooks
import com.intellij.air.shared.session.channel.ChannelStore
import com.intellij.air.shared.session.connection.SessionConnectionAction
import com.intellij.air.shared.session.events.SessionId
import com.intellij.openapi.components.service
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch
import kotlin.time.Duration

/**
 * Defaulted collaborators (feature gate, draft janitor, cloud list reader, trace sink) are looked
 * up from platform services when the owner is constructed without them; the trace sink may be
 * null.
 */
internal class AcpSessionRuntimeOwner internal constructor(
  val ref: SessionRef,
  internal val scope: CoroutineScope,
  private val runtimeStore: AcpSessionRuntimeStore,
  internal val operationIds: AcpOperationIdSource,
  private val connections: ChannelStore,
  private val rehydrationService: AcpSessionRehydrationService,
  private val threadInitializer: AcpSessionThreadInitializer,
  private val authenticationExecutor: AcpSessionAuthenticationExecutor,
  private val connectionExecutor: AcpSessionConnectionExecutor,
  private val promptEventRecorder: AcpSessionPromptEventRecorder,
  private val cancellationService: AcpPromptCancellationService,
  private val promptPreparationService: AcpSessionPromptPreparationService,
  private val foregroundExecutor: AcpSessionForegroundExecutor,
  private val materializer: AcpSessionRuntimeMaterializer,
  private val resources: AcpSessionRuntimeResources,
  private val retention: AgentSessionRuntimeRetention,
  private val identityRegistryService: SessionIdentityRegistryService,
  private val resolver: AgentSessionNamespaceResolver,
  private val registration: AcpSessionRuntimeOwnerRegistration,
  private val followUpWindow: Duration = ACP_BACKGROUND_WORK_FOLLOW_UP_WINDOW,
  private val work: AcpSubagentWork = AcpSubagentWork(),
  private val notifyStateChanged: (AcpSessionRuntimeOwner) -> Unit = {},
  private val gate: AirCloudFeatureGate = AirCloudFeatureFlags,
  private val janitor: AirCloudDraftJanitor = AirCloudDraftJanitorService.getInstance(),
  private val cloudListedRows: AirCloudSessionListReader = service<AirCloudSessionListSource>(),
  private val sink: AgentTrajectoryTraceSink? = AgentRuntimeTelemetry.getInstance().platformTrajectoryTraceSink,
) {
  // Session id used as the log prefix and as the key for this session's runtime state in the
  // session projection.
  internal val threadId: SessionId

  // Generation attached to the owner-started record, to cloud-root commands and to diagnostic
  // contexts built by default.
  val runtimeGeneration: AcpRuntimeGeneration

  // Source of the phase, connection generation, foreground turn, protocol session and connection
  // target read throughout the owner.
  private val liveState = AcpSessionLiveState()

  // When set, recordActorDiagnostic reuses this context, so no new operation id is drawn for the
  // event.
  private var lastDiagnosticContext: AcpOperationContext? = null

  // At most one cloud-root watch is kept; watchCloudListRoots cancels the previous one before
  // storing a new job.
  private var cloudListRootsWatch: Job? = null

  // Null until a target is known; while null, reportsCloud is false and reportedAgentId falls back
  // to the connection's agent id.
  private val lastTarget = MutableStateFlow<AcpRuntimeTarget?>(null)

  // A parentless supervisor, so one failing watch does not cancel the others. It replaces the
  // scope's job in watch contexts, so watches end when this job is cancelled, not when the scope's
  // job is.
  private val observerLifetime: CompletableJob = SupervisorJob()

  // Null until a connection is described; trajectoryConfigurationFacts returns null while it is.
  private val connectionSnapshotState = MutableStateFlow<AcpConnectionSnapshot?>(null)

  // Launched by start(); Job.start does nothing and returns false if the job was already started
  // or has completed.
  private val worker: Job

  // Recomputed on every read from liveState and whether the channel surface for ref is closed;
  // nothing is cached.
  private val phase: AcpSessionActorPhase
    get() = liveState.phase(connections.isSurfaceClosed(ref))

  /**
   * Follows the remote working directory that the cloud session list reports for [agentSessionId].
   * Starting a new watch cancels the previous one; the watch lives as long as the owner's observers.
   */
  private fun watchCloudListRoots(agentSessionId: String, generation: AcpRuntimeGeneration) {
    // Cancelling first means only one collector ever sends CloudListRootsStarted for this owner.
    cloudListRootsWatch?.cancel()
    cloudListRootsWatch = CoroutineScope(scope.coroutineContext + observerLifetime).launch {
      // Only changes to this session's entry become commands: emissions {a:[/x]}, {a:[/x],
      // b:[/z]}, {a:[/y]} for session a yield commands for [/x] and [/y]. Maps without the key are
      // dropped. Each command carries the generation passed when the watch began.
      cloudListedRows.listedRemoteCwds
        .mapNotNull { it[agentSessionId] }
        .distinctUntilChanged()
        .collect { remoteRoots ->
          tryEnqueue(AcpSessionLifecycleCommand.CloudListRootsStarted(
            runtimeGeneration = generation,
            remoteRoots = remoteRoots,
          ))
        }
    }
  }

  // Default arguments are evaluated per call. A new operation id is consumed only when
  // lastDiagnosticContext is null, and actorPhase captures the phase at call time in lower case.
  // Budget fields stay null when no budget is given.
  private fun recordActorDiagnostic(
    eventId: String,
    counter: AgentLifecycleDiagnosticCounter,
    context: AcpOperationContext =
      lastDiagnosticContext
      ?: AcpOperationContext(
        runtimeGeneration = runtimeGeneration,
        connectionGeneration = liveState.connectionGeneration,
        turnId = liveState.foregroundTurn?.id,
        operationId = operationIds.next(),
      ),
    failureReason: String? = null,
    budget: AcpDeadlineBudget? = null,
    actorPhase: String = phase.name.lowercase(),
  ) {
    // Recorded on the backend plane; the context's operation id is passed both as the record key
    // and as the operationId field.
    AgentLifecycleDiagnosticStore.record(
      AgentLifecycleDiagnosticPlane.BACKEND,
      context.operationId,
      eventId = eventId,
      failureReason = failureReason,
      counter = counter,
      actorPhase = actorPhase,
      runtimeGeneration = context.runtimeGeneration,
      connectionGeneration = context.connectionGeneration,
      turnId = context.turnId?.value,
      operationId = context.operationId,
      budgetElapsedMs = budget?.elapsed?.inWholeMilliseconds,
      budgetRemainingMs = budget?.remaining?.inWholeMilliseconds,
    )
  }

  /**
   * Whether the agent's trajectory may be traced. Cloud sessions are checked by the reported agent id,
   * other sessions by the connection's ACP agent id.
   */
  private fun agentAllowsTrajectoryTrace(): Boolean =
    AirAgentStatistics.isTraceLoggingAllowed(
      if (reportsCloud()) reportedAgentId()?.value
      else connectionSnapshotState.value?.acpAgentId?.rawId,
    )

  /** The agent id to report: the last runtime target's telemetry id, or the connection's agent id while no target is known. */
  private fun reportedAgentId() = connectionSnapshotState.value.let { snapshot ->
    when (val target = lastTarget.value) {
      // With a target, the connection's agent id is still passed to telemetryAgentId, so the
      // target can fall back to it.
      null -> snapshot?.agentId
      else -> target.telemetryAgentId(ref, snapshot?.agentId)
    }
  }

  /** The reported agent id in the form statistics accept; an unknown id is passed on as empty. */
  internal fun reportableAgentId(): String =
    AirAgentStatistics.reportableAgentId(reportedAgentId()?.value.orEmpty())

  // Checks only lastTarget, unlike runsOnSpawner: with a cloud connection target and no last
  // target, runsOnSpawner is true while this is false.
  internal fun reportsCloud(): Boolean =
    lastTarget.value?.isCloud == true

  /** Whether the connection target, or the last known target while none is connected, is a cloud one. */
  internal fun runsOnSpawner(): Boolean =
    (liveState.connectionTarget ?: lastTarget.value)?.isCloud == true

  /**
   * The configuration that shaped this session, built from live session state. Cloud sessions carry
   * the remote working directory, local ones the project directory. Null while there is no
   * connection snapshot.
   */
  private fun trajectoryConfigurationFacts(): AgentTrajectoryConfigurationFacts? {
    // Checked before anything else, so without a snapshot the session projection is never read.
    val snapshot = connectionSnapshotState.value ?: return null
    val projection = getSessionProjection(ref)
    val runtime = projection.runtimeState(threadId)
    val controls = snapshot.generationSettingsControls
    val cloud = reportsCloud()
    // Registered Claude hooks are listed only for local sessions whose agent falls in the Claude
    // telemetry category; cloud sessions report none.
    val hooks =
      if (!cloud && snapshot.agentId.toTelemetryAgentCategory() == AgentTelemetryAgentCategory.CLAUDE)
        ClaudeRegisteredHooks.all
      else
        emptyList()
    // Model and mode prefer the live protocol session's raw ids and fall back to the agent default
    // model and the current mode from the generation controls. A cloud session with no runtime
    // binding yields a null working directory.
    return AgentTrajectoryConfigurationFacts(
      model = liveState.protocolSession?.rawModelId() ?: snapshot.agentDefaultModelId,
      workingDirectory = if (cloud) runtime.runtimeBinding?.remoteCwd else snapshot.projectDir.toString(),
      sessionKind = snapshot.sessionKind.name,
      connectionKind = snapshot.connectionKind.name,
      mode = liveState.protocolSession?.rawSessionModeId() ?: currentSessionModeId(controls),
      commands = runtime.availableCommands.joinTrajectoryList { it.id },
      configOptions = runtime.configOptions.values.joinTrajectoryList { it.rawId },
      mcpServers = snapshot.mcpServers.joinTrajectoryList { it.id },
      hooks = hooks.joinTrajectoryList { it },
    )
  }
  // Null until a lifecycle debug snapshot is published; publishedLifecycleSnapshot reads the
  // current value without waiting.
  private val lifecycleSnapshotState = MutableStateFlow<AcpSessionLifecycleDebugSnapshot?>(null)
  internal val publishedLifecycleSnapshot: AcpSessionLifecycleDebugSnapshot?
    get() = lifecycleSnapshotState.value

  // Safe to call again, because a repeated Job.start has no effect.
  fun start() {
    worker.start()
  }

  /** Records in the session's connection channel that this owner has started. */
  private suspend fun startConnectionRecord() {
    // Records OwnerStarted with this generation and a fresh owner report in the session's
    // connection channel.
    val reduction = connections.dispatch(
      ref,
      SessionConnectionAction.OwnerStarted(
        runtimeGeneration = runtimeGeneration,
        report = buildOwnerReport(),
      ),
    )
    // The reduction is only inspected for refusal, labelled as the start write; start continues
    // either way.
    warnIfRefused(reduction, write = "start")
  }

  // createsOwner = false means the command goes only to this existing owner and never brings up a
  // new one.
  internal fun tryEnqueue(command: AcpSessionLifecycleCommand): Boolean {
    val admission = admit(command, createsOwner = false)
    if (admission == AcpSessionAdmission.Parked) {
      // A parked owner gets a warning here. Any other non-accepted admission returns false without
      // logging.
      LOG.warn("[$threadId] ACP owner child sent ${command::class.java.simpleName} after the owner parked")
    }
    // Only Accepted counts as success; callers such as the cloud-root watch ignore the result.
    return admission == AcpSessionAdmission.Accepted
  }
}
