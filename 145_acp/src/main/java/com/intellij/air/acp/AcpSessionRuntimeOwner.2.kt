/*
 * Owns the runtime of one loaded ACP session. It holds the session's live, draft, restore and
 * foreground state, and a set of telemetry and trace observers that read that state through
 * lambdas. Every batch of events written through the event writer goes to one append observer.
 * That observer flags lifecycle events, updates the lifecycle journal and each telemetry observer,
 * and reports durable projection changes. A lazily started worker coroutine records the connection
 * and then processes command envelopes from five unbounded channels until input ends or a command
 * reports a failure; after each command it may park the owner with its registration. The observer
 * lifetime is a child job that is cancelled when the worker completes, which ends trace
 * observation.
 */
package com.intellij.air.acp

import com.intellij.air.acp.cloud.AirCloudAttachmentResolver
import com.intellij.air.acp.cloud.AirCloudDraftJanitor
import com.intellij.air.acp.cloud.AirCloudFeatureGate
import com.intellij.air.acp.cloud.AirCloudSessionListReader
import com.intellij.air.acp.events.AcpConverterSettings
import com.intellij.air.acp.events.AcpSessionEventAppendObserver
import com.intellij.air.acp.events.AcpSessionEventWriter
import com.intellij.air.acp.models.AcpSessionEventAppendResult
import com.intellij.air.acp.trace.AcpCloudRunOnboardingTelemetryObserver
import com.intellij.air.acp.trace.AcpSkillLoadTelemetryObserver
import com.intellij.air.acp.trace.AcpTrajectoryTraceObserver
import com.intellij.air.acp.trace.AcpTrajectoryTracePosition
import com.intellij.air.acp.trace.AcpTrajectoryTraceSubscription
import com.intellij.air.backend.session.api.AgentSessionNamespaceResolver
import com.intellij.air.backend.session.api.AgentSessionRuntimeRetention
import com.intellij.air.backend.session.api.SessionIdentityRegistryService
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.log.getSessionLog
import com.intellij.air.backend.session.log.getSessionProjection
import com.intellij.air.backend.session.log.getSessionId
import com.intellij.air.backend.session.runtime.statistics.AgentLaunchOrigin
import com.intellij.air.backend.session.runtime.statistics.AgentProtocolVersion
import com.intellij.air.backend.session.runtime.statistics.AgentRuntimeTelemetry
import com.intellij.air.backend.session.runtime.statistics.AgentSubagentTelemetryIds
import com.intellij.air.backend.session.runtime.statistics.AgentTrajectoryTraceSink
import com.intellij.air.shared.core.statistics.toTelemetryAgentCategory
import com.intellij.air.shared.session.channel.ChannelStore
import com.intellij.air.shared.session.connection.SessionConnectionAction
import com.intellij.internal.statistic.eventLog.agents.AgentProjectKey
import com.intellij.openapi.project.Project
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlin.time.Duration

/**
 * The constructor is private, so instances can only be created from code inside this class.
 */
internal class AcpSessionRuntimeOwner private constructor(
  val ref: SessionRef,
  private val scope: CoroutineScope,
  private val runtimeStore: AcpSessionRuntimeStore,
  internal val operationIds: AcpOperationIdSource,
  private val connections: ChannelStore,
  private val rehydrator: AcpSessionRehydrationService,
  private val threadInitializer: AcpSessionThreadInitializer,
  private val authenticationExecutor: AcpSessionAuthenticationExecutor,
  private val connectionExecutor: AcpSessionConnectionExecutor,
  private val promptEventRecorder: AcpSessionPromptEventRecorder,
  internal val promptCancellationExecutor: AcpPromptCancellationService,
  private val promptStarter: AcpSessionPromptPreparationService,
  internal val promptTurnExecutor: AcpSessionForegroundExecutor,
  private val runtimeMaterializer: AcpSessionRuntimeMaterializer,
  private val runtimeResources: AcpSessionRuntimeResources,
  private val runtimeRetention: AgentSessionRuntimeRetention,
  private val sessionIdentityRegistry: SessionIdentityRegistryService,
  private val namespaceResolver: AgentSessionNamespaceResolver,
  private val registration: AcpSessionRuntimeOwnerRegistration,
  private val backgroundWorkFollowUpWindow: Duration,
  private val subagentWork: AcpSubagentWork,
  resolveSourceProject: (String) -> Project?,
  private val featureGate: AirCloudFeatureGate,
  private val draftJanitor: AirCloudDraftJanitor,
  private val cloudListedRows: AirCloudSessionListReader,
  traceSink: AgentTrajectoryTraceSink,
) {
  // The thread id is derived from the ref once, and is used as the key for every later projection
  // and log lookup in this owner.
  internal val threadId: String = getSessionId(ref)

  /** Identity of this loaded runtime instance. */
  val runtimeGeneration = runtimeStore.nextGeneration()

  /** Live state of the loaded session. */
  private val liveState: AcpSessionLiveState = AcpSessionLiveState()

  /** Cloud draft lifecycle state; starts without a draft. */
  private var cloudDraft: AcpCloudDraftState = AcpCloudDraftState.NoDraft

  /** Local restore lifecycle state; starts idle. */
  private var restoreState: AcpRestoreState = AcpRestoreState.Idle

  /** Last binding notice. */
  private var lastBindingNotice: AcpBindingNotice = AcpBindingNotice.None

  /** Foreground state for ACP v2 sessions. */
  private val v2Foreground: AcpV2ForegroundState = AcpV2ForegroundState()

  /** Task ids whose autonomous turn has ended. */
  private val endedAutonomousTurnTaskIds: MutableSet<String> = HashSet()

  /** Lifecycle journal adopted from the owner registration. */
  private val lifecycleJournal: AcpSessionLifecycleJournal = registration.adoptJournal(ref)

  /** Last runtime target, if any. */
  private val lastTarget: MutableStateFlow<AcpRuntimeTarget?> = MutableStateFlow(null)
  // The supplier does not capture a fixed telemetry id. It reads the id from the session
  // projection each time it is invoked, so it follows later changes to the runtime state.
  private val subagentTelemetryIds: AgentSubagentTelemetryIds =
    AgentRuntimeTelemetry.getInstance().newSubagentTelemetryIds { getSessionProjection(ref).runtimeState(threadId).telemetryId }
  // These lambdas read connectionSnapshotState, which is initialized further down, so they must
  // not be invoked before construction finishes. When no snapshot exists yet, files count as not
  // collected, the open project is null and the protocol version falls back to UNKNOWN.
  private val subagentTurnTelemetry: AcpSubagentTurnTelemetryObserver = AcpSubagentTurnTelemetryObserver(
    telemetryIds = subagentTelemetryIds,
    parentHasPromptInFlight = { liveState.prompt is AcpPromptActivityState.Running },
    parentCollectsFiles = { connectionSnapshotState.value?.projectDir != null },
    openProject = {
      connectionSnapshotState.value?.projectDir?.let(AgentProjectKey::findOpenProject)
    },
    protocolVersion = {
      connectionSnapshotState.value?.protocolVersion
        ?: AgentProtocolVersion.UNKNOWN
    },
  )
  // Uses the same projection-backed telemetry id and parent-prompt checks as the subagent
  // observer. A parent counts as collecting files exactly when the current connection snapshot has
  // a project directory.
  private val toolTelemetry: AcpToolTelemetryObserver = AcpToolTelemetryObserver(
    telemetryId = { getSessionProjection(ref).runtimeState(threadId).telemetryId },
    telemetryIds = subagentTelemetryIds,
    parentHasPromptInFlight = { liveState.prompt is AcpPromptActivityState.Running },
    parentCollectedFiles = { connectionSnapshotState.value?.projectDir != null },
  )
  private val elicitationTelemetry: AcpElicitationTelemetryObserver = AcpElicitationTelemetryObserver(
    telemetryId = { getSessionProjection(ref).runtimeState(threadId).telemetryId },
    telemetryIds = subagentTelemetryIds,
    parentHasPromptInFlight = { liveState.prompt is AcpPromptActivityState.Running },
    parentCollectedFiles = { connectionSnapshotState.value?.projectDir != null },
  )
  // The job is a child of the scope's job, so cancelling the scope also cancels it. Cancelling
  // only this job stops the observers without touching the scope; if the scope has no job, this
  // becomes a root job.
  private val observerLifetime: CompletableJob = Job(scope.coroutineContext[Job])
  // Every recorder input is a lambda or function reference, so the agent id, configuration facts,
  // enablement and cloud flag are evaluated at record time. Each position pairs the projection's
  // last sequence with the current wall-clock milliseconds.
  private val trajectoryTrace: AcpTrajectoryTraceObserver = AcpTrajectoryTraceObserver(
    recorder = AgentRuntimeTelemetry.getInstance().newTrajectoryTraceRecorder(
      telemetryAgentSessionId = {
        getSessionProjection(ref).store.telemetrySessionId(threadId)
      },
      telemetryIds = subagentTelemetryIds,
      launchOrigin = AgentLaunchOrigin.IDE_LAUNCHED,
      agentId = { reportedAgentId() },
      configurationFacts = { trajectoryConfigurationFacts() },
      sinkEnabled = traceSink::isEnabled,
      traceEnabled = { agentAllowsTrajectoryTrace() },
      writeTrace = traceSink::write,
      cloud = ::isCloudSession,
    ),
    position = {
      AcpTrajectoryTracePosition(
        lastSeq = getSessionProjection(ref).position(threadId).lastSeq,
        nowMillis = System.currentTimeMillis(),
      )
    },
  )

  // This block must stay below the trajectoryTrace declaration, because Kotlin runs initializers
  // in textual order. The subscription scope adds observerLifetime to the owner scope, and the
  // connection flow is mapped to its nullable state value.
  init {
    // Trace observation follows the connection state until the observer lifetime ends.
    AcpTrajectoryTraceSubscription.subscribe(
      ref,
      trajectoryTrace,
      CoroutineScope(scope.coroutineContext + observerLifetime),
      connections.stateFlow(ref).map { it?.state },
    )
  }

  private val promptInputRefusalNotices: AcpPromptInputRefusalNotices = AcpPromptInputRefusalNotices(ref)
  // With no connection snapshot, account skill paths are an empty list and the project path is
  // null.
  private val skillLoadTelemetry: AcpSkillLoadTelemetryObserver = AcpSkillLoadTelemetryObserver(
    telemetryId = { getSessionProjection(ref).runtimeState(threadId).telemetryId },
    agentCategory = { toTelemetryAgentCategory(reportedAgentId()) },
    accountSkillPaths = { connectionSnapshotState.value?.skillRoots?.agentPaths ?: emptyList() },
    projectPath = { connectionSnapshotState.value?.projectDir?.toString() },
  )
  private val cloudRunOnboardingTelemetry: AcpCloudRunOnboardingTelemetryObserver = AcpCloudRunOnboardingTelemetryObserver(
    telemetryId = { getSessionProjection(ref).runtimeState(threadId).telemetryId },
  )
  // Set when an append contained an event of one of the lifecycle event types.
  @Volatile
  private var lifecycleAppendedInCommand: Boolean = false

  // The writer is constructed with a single append observer, so any change to what happens after
  // an append belongs in the callback below.
  private val eventWriter: AcpSessionEventWriter = AcpSessionEventWriter(
    ref,
    object : AcpSessionEventAppendObserver {
      // Steps run in a fixed order: lifecycle flag, journal update with the currently published
      // lifecycle snapshot, the five telemetry observers, then the durable-state notification.
      override fun eventsAppended(context: AcpOperationContext, result: AcpSessionEventAppendResult) {
        // For example, a result whose envelopes include one lifecycle-typed event among several
        // others sets the flag. A result with no such envelope leaves the flag as it was; the flag
        // is never cleared here.
        if (result.envelopes.any { it.type in LIFECYCLE_EVENT_TYPES }) {
          lifecycleAppendedInCommand = true
        }
        lifecycleJournal.eventsAppended(context, getPublishedLifecycleSnapshot(), result)
        subagentTurnTelemetry.eventsAppended(result, connectionSnapshotState.value?.protocolVersion ?: AgentProtocolVersion.UNKNOWN)
        toolTelemetry.eventsAppended(context, result)
        elicitationTelemetry.eventsAppended(context, result)
        skillLoadTelemetry.eventsAppended(context, result)
        cloudRunOnboardingTelemetry.eventsAppended(context, result)
        // durableStateChanged runs only when the append produced a projection sequence; a null
        // sequence skips it.
        result.projectionSequence?.let(::durableStateChanged)
      }
    },
  )

  // The recorder shares this owner's event writer, so the events it writes also pass through the
  // append observer above.
  private val runResults: AcpRunResultsRecorder = AcpRunResultsRecorder(
    ref = ref,
    scope = scope,
    eventWriter = eventWriter,
    resolveSourceProject = resolveSourceProject,
  )

  // The prompt turn id is passed as a function reference, so each fact is tagged with the turn
  // current at processing time. Line recounts for a turn are delegated back to
  // recountTurnFileLines.
  private val runtimeFactProcessor: AcpSessionRuntimeFactProcessor = AcpSessionRuntimeFactProcessor(
    threadId = threadId,
    sessionLog = getSessionLog(ref),
    loadGeneration = runtimeGeneration,
    promptTurnId = ::currentPromptTurnId,
    converterSettings = AcpConverterSettings(
      liveSession = true,
      attachmentResolver = AirCloudAttachmentResolver(ref.pathKey, threadId),
    ),
    eventWriter = eventWriter,
    turnFileReports = TurnFileReportFactsImpl(
      projectDir = { connectionSnapshotState.value?.projectDir },
      recountLines = { turnId -> recountTurnFileLines(turnId) })
  )

  /** Lifecycle debug snapshot published by this owner. */
  private val lifecycleSnapshotState: MutableStateFlow<AcpSessionLifecycleDebugSnapshot> =
    MutableStateFlow(buildLifecycleDebugSnapshot(null, false))
  // Stays null until a connection snapshot is published. The observer lambdas above treat null as
  // "no project directory" and "unknown protocol".
  private val connectionSnapshotState: MutableStateFlow<AcpConnectionSnapshot?> = MutableStateFlow(null)
  private val turnCostLedger: AcpTurnCostLedger = AcpTurnCostLedger(threadId)

  private val turnFileLineCounts: HashSet<Job> = HashSet()
  private val sessionUpdateWaiters: ArrayList<AcpSessionUpdateWaiter> = ArrayList()
  // All five command channels are unlimited, so a send never suspends while a channel is open. The
  // receive order across channels is decided by receiveNext.
  private val controlCommands: Channel<AcpSessionCommandEnvelope> = Channel(Channel.UNLIMITED)
  private val operationCommands: Channel<AcpSessionCommandEnvelope> = Channel(Channel.UNLIMITED)
  private val ownerInputCommands: Channel<AcpSessionCommandEnvelope> = Channel(Channel.UNLIMITED)
  private val workCommands: Channel<AcpSessionCommandEnvelope> = Channel(Channel.UNLIMITED)
  private val reconciliationHints: Channel<AcpSessionCommandEnvelope> = Channel(Channel.UNLIMITED)
  // The coroutine is lazy and does nothing until the job is started. Before the loop it publishes
  // a fresh lifecycle snapshot, starts the connection record and recounts pending turn file lines.
  private val worker: Job = scope.launch(start = CoroutineStart.LAZY) {
    // A failure that process returns is kept here, apart from exceptions thrown out of the loop,
    // because the two cases use different teardown paths.
    var fatalFailure: Throwable? = null
    try {
      lifecycleSnapshotState.value = buildLifecycleDebugSnapshot(null)
      startConnectionRecord()
      recountPendingTurnFileLines()
      while (true) {
        // A null envelope means there is no more input, and the loop ends normally.
        val envelope = receiveNext() ?: break
        val failure = process(envelope)
        if (failure != null) {
          fatalFailure = failure
          break
        }
        // The inactivity watchdog is disarmed after every command that leaves no prompt running.
        if (liveState.prompt !is AcpPromptActivityState.Running) disarmInactivityWatchdog()
        // Parking is considered only between commands, never while one is being processed.
        if (isParkable()) {
          closeBackgroundWorkFollowUpWindow()
          // When the registration parks this owner, the connection store is told which generation
          // went idle.
          if (registration.park(this@AcpSessionRuntimeOwner)) {
            // The registration parked this owner; report the parked generation to the connection store.
            connections.dispatch(ref, SessionConnectionAction.OwnerParked(runtimeGeneration))
          }
        }
      }
    } catch (failure: Throwable) {
      // The catch also receives cancellation exceptions. Every exit reports the owner as no longer
      // alive before tearing down.
      subagentWork.report(this@AcpSessionRuntimeOwner, alive = false)
      // The abandon-and-cancel teardown here is repeated after the loop for normal exit, so both
      // copies must be changed together.
      if (fatalFailure == null) {
        sealIngress()
        drainPending(::abandon)
        cancelRetainedLifecycleState()
      } else {
        failStop(fatalFailure)
      }
      // Rethrowing makes the worker job complete exceptionally, which still triggers the
      // completion handler below.
      throw failure
    }
    // Reached when input ends or when process returned a failure. In the second case failStop runs
    // instead of abandoning pending commands.
    subagentWork.report(this@AcpSessionRuntimeOwner, alive = false)
    if (fatalFailure == null) {
      sealIngress()
      drainPending(::abandon)
      cancelRetainedLifecycleState()
    } else {
      failStop(fatalFailure)
    }
  }

  // The completion handler fires on any completion of the worker, including cancellation before it
  // was ever started, so the observers are always released with it.
  init {
    // Stop the observers once the worker has completed.
    worker.invokeOnCompletion {
      observerLifetime.cancel()
    }
  }

  private val repliesAfterReport: ArrayList<() -> Unit> = ArrayList()
  private val durableEventHintQueued: AtomicBoolean = AtomicBoolean(false)

  internal enum class CreateFailureStrategy {
    POP,
    DELETE,
    LEAVE,
    ;
  }
}
