/*
 * Wraps one AcpSessionRuntimeStore together with the services a session runtime calls on, such as
 * rehydration, authentication, connection, prompt preparation and cancellation, and cloud draft
 * and list handling. Most fields are read from the store once, at construction. The owner and the
 * store therefore refer to the same flows, channels, lists, jobs and telemetry observers, so
 * changes made through one are seen through the other. The private constructor means instances can
 * only be created from code inside the class.
 */
package com.intellij.air.acp

import com.intellij.air.acp.cloud.AirCloudDraftJanitor
import com.intellij.air.acp.cloud.AirCloudFeatureGate
import com.intellij.air.acp.cloud.AirCloudSessionListReader
import com.intellij.air.acp.events.AcpSessionEventWriter
import com.intellij.air.acp.trace.AcpCloudRunOnboardingTelemetryObserver
import com.intellij.air.acp.trace.AcpSkillLoadTelemetryObserver
import com.intellij.air.acp.trace.AcpTrajectoryTraceObserver
import com.intellij.air.backend.session.api.AgentSessionNamespaceResolver
import com.intellij.air.backend.session.api.AgentSessionRuntimeRetention
import com.intellij.air.backend.session.api.SessionIdentityRegistryService
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.runtime.statistics.AgentSubagentTelemetryIds
import com.intellij.air.shared.session.channel.ChannelStore
import java.util.ArrayList
import java.util.HashSet
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.time.Duration
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

// Holds the state that one session runtime keeps for its lifecycle, prompts, telemetry and channels.
class AcpSessionRuntimeOwner private constructor(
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
  private val backgroundWorkFollowUpWindow: Duration,
  private val registration: AcpSessionRuntimeOwnerRegistration,
  private val subagentWork: AcpSubagentWork,
  private val featureGate: AirCloudFeatureGate,
  private val draftJanitor: AirCloudDraftJanitor,
  private val cloudListedRows: AirCloudSessionListReader,
) {
  /**
   * Identity of the runtime, read from the store when the owner is built and never reassigned
   * afterward.
   */
  private val ref: SessionRef = runtimeStore.ref

  val threadId: String = runtimeStore.threadId

  private val runtimeGeneration: Long = runtimeStore.runtimeGeneration

  private val liveState: AcpSessionLiveState = runtimeStore.liveState

  /**
   * Not taken from the store, so every new owner starts with no diagnostic context.
   */
  private var lastDiagnosticContext: AcpOperationContext? = null

  /**
   * Starts null on every owner rather than inheriting a failure text from the store.
   */
  private var connectionFailure: String? = null

  /**
   * Seeded from the store, but reassigning this var only replaces the owner's reference and leaves
   * the store's field as it was; the same holds for restoreState and lastBindingNotice.
   */
  private var cloudDraft: AcpCloudDraftState = runtimeStore.cloudDraft

  private var restoreState: AcpRestoreState = runtimeStore.restoreState

  /**
   * Owner-local flags and attempt state, reset to false or null whenever a new owner is built over
   * the same store.
   */
  private var lastConnectionLost: Boolean = false

  private var lastBindingNotice: AcpBindingNotice = runtimeStore.lastBindingNotice

  private var abandonedAttemptGeneration: ConnectionGeneration? = null

  private var backgroundWorkFollowUp: AcpBackgroundWorkFollowUpWindow? = null

  private var autonomousTurn: AcpAutonomousTurn? = null

  private val v2Foreground: AcpV2ForegroundState = runtimeStore.v2Foreground

  private val endedAutonomousTurnTaskIds: Set<String> = runtimeStore.endedAutonomousTurnTaskIds

  /**
   * Held as a Job so it can be cancelled later. It is null at construction, and the same applies
   * to cloudListRootsWatch.
   */
  private var inactivityWatchdog: Job? = null

  private var cloudListRootsWatch: Job? = null

  private val lifecycleJournal: AcpSessionLifecycleJournal = runtimeStore.lifecycleJournal

  private val lastTarget: MutableStateFlow<AcpRuntimeTarget> = runtimeStore.lastTarget

  private val subagentTelemetryIds: AgentSubagentTelemetryIds = runtimeStore.subagentTelemetryIds

  private val subagentTurnTelemetry: AcpSubagentTurnTelemetryObserver = runtimeStore.subagentTurnTelemetry

  private val toolTelemetry: AcpToolTelemetryObserver = runtimeStore.toolTelemetry

  private val elicitationTelemetry: AcpElicitationTelemetryObserver = runtimeStore.elicitationTelemetry

  /**
   * A CompletableJob can be completed or cancelled explicitly, and any child jobs started under it
   * end with it.
   */
  private val observerLifetime: CompletableJob = runtimeStore.observerLifetime

  private val trajectoryTrace: AcpTrajectoryTraceObserver = runtimeStore.trajectoryTrace

  private val promptInputRefusalNotices: AcpPromptInputRefusalNotices = runtimeStore.promptInputRefusalNotices

  private val skillLoadTelemetry: AcpSkillLoadTelemetryObserver = runtimeStore.skillLoadTelemetry

  private val cloudRunOnboardingTelemetry: AcpCloudRunOnboardingTelemetryObserver = runtimeStore.cloudRunOnboardingTelemetry

  /**
   * Marked volatile so a write on one thread is visible to reads on another without a lock, unlike
   * the plain var fields here.
   */
  @Volatile
  private var lifecycleAppendedInCommand: Boolean = false

  private val eventWriter: AcpSessionEventWriter = runtimeStore.eventWriter

  private val runResults: AcpRunResultsRecorder = runtimeStore.runResults

  private val runtimeFactProcessor: AcpSessionRuntimeFactProcessor = runtimeStore.runtimeFactProcessor

  /**
   * Counters start at zero for each owner and are not read from the store, as is
   * sessionUpdateRevision below.
   */
  private var lifecycleSnapshotRevision: Long = 0L

  private val lifecycleSnapshotState: MutableStateFlow<AcpSessionLifecycleDebugSnapshot> = runtimeStore.lifecycleSnapshotState

  private val connectionSnapshotState: MutableStateFlow<AcpConnectionSnapshot> = runtimeStore.connectionSnapshotState

  /**
   * Volatile and nullable: stays null until a status flow is assigned, and readers on other
   * threads see the latest assignment.
   */
  @Volatile
  private var agentAuthStatusState: StateFlow<AcpAuthStatus>? = null

  private val turnCostLedger: AcpTurnCostLedger = runtimeStore.turnCostLedger

  private var sessionUpdateRevision: Long = 0L

  private val turnFileLineCounts: HashSet<Job> = runtimeStore.turnFileLineCounts

  private val sessionUpdateWaiters: ArrayList<AcpSessionUpdateWaiter> = runtimeStore.sessionUpdateWaiters

  /**
   * Five separate channels carry the same envelope type, one each for control, operation, owner
   * input, work and reconciliation hints. This keeps those kinds of command in distinct queues,
   * all shared with the store.
   */
  private val controlCommands: Channel<AcpSessionCommandEnvelope> = runtimeStore.controlCommands

  private val operationCommands: Channel<AcpSessionCommandEnvelope> = runtimeStore.operationCommands

  private val ownerInputCommands: Channel<AcpSessionCommandEnvelope> = runtimeStore.ownerInputCommands

  private val workCommands: Channel<AcpSessionCommandEnvelope> = runtimeStore.workCommands

  private val reconciliationHints: Channel<AcpSessionCommandEnvelope> = runtimeStore.reconciliationHints

  /**
   * The worker Job comes from the store; the owner does not create it.
   */
  private val worker: Job = runtimeStore.worker

  /**
   * No-argument callbacks kept in the order they were added.
   */
  private val repliesAfterReport: ArrayList<() -> Unit> = runtimeStore.repliesAfterReport

  /**
   * An AtomicBoolean lets racing callers use compareAndSet: of two callers trying false to true,
   * only one succeeds.
   */
  private val durableEventHintQueued: AtomicBoolean = runtimeStore.durableEventHintQueued
}
