/*
 * Holds the runtime state for one ACP session. The constructor receives its collaborators: stores,
 * importer, rehydrator, executors, materializer, retention, registry and namespace services. The
 * class body keeps the mutable state those collaborators act on. Commands arrive through five
 * channels: four are unbounded and one is conflated. A worker job sits beside them. The lifecycle
 * and connection snapshots live in mutable state flows, so readers always see the latest value. Of
 * the mutable fields, only the auth-status flow reference is marked volatile.
 */
package com.intellij.air.acp

import com.intellij.air.acp.events.AcpSessionEventWriter
import com.intellij.air.acp.trace.AcpSkillLoadTelemetryObserver
import com.intellij.air.acp.trace.AcpTrajectoryTraceObserver
import com.intellij.air.backend.session.api.AgentSessionNamespaceResolver
import com.intellij.air.backend.session.api.AgentSessionRuntimeRetention
import com.intellij.air.backend.session.api.SessionIdentityRegistryService
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.runtime.statistics.AgentSubagentTelemetryIds
import java.util.ArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

// The owner's stored state: session identity, the runtime's collaborators,
// the command channels, telemetry observers and the lifecycle and connection snapshots.
@Suppress("LargeClass", "TooManyFunctions")
internal class AcpSessionRuntimeOwner private constructor(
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
  private val promptCancellationExecutor: AcpPromptCancellationService,
  private val promptStarter: AcpSessionPromptPreparationService,
  private val promptTurnExecutor: AcpSessionForegroundExecutor,
  private val runtimeMaterializer: AcpSessionRuntimeMaterializer,
  private val runtimeResources: AcpSessionRuntimeResources,
  private val runtimeRetention: AgentSessionRuntimeRetention,
  private val runtimePresentationState: AcpSessionRuntimePresentationState,
  private val sessionIdentityRegistry: SessionIdentityRegistryService,
  private val namespaceResolver: AgentSessionNamespaceResolver,
) {

  /**
   * These vals have no initializer, so Kotlin requires each to be assigned exactly once in an
   * initializer block before construction completes.
   */
  private val registration: AcpSessionRuntimeOwnerRegistration
  private val threadId: String
  private val runtimeGeneration: Long
  private val liveState: AcpSessionLiveState
  /**
   * Stays null until a diagnostic context is recorded.
   */
  private var lastDiagnosticContext: AcpOperationContext? = null
  private var hasConnectionFailure: Boolean = false
  private val lifecycleJournal: AcpSessionLifecycleJournal
  private val subagentTelemetryIds: AgentSubagentTelemetryIds
  private val subagentTurnTelemetry: AcpSubagentTurnTelemetryObserver
  private val toolTelemetry: AcpToolTelemetryObserver
  private val elicitationTelemetry: AcpElicitationTelemetryObserver
  private val trajectoryTrace: AcpTrajectoryTraceObserver
  private val skillLoadTelemetry: AcpSkillLoadTelemetryObserver
  private val eventWriter: AcpSessionEventWriter
  private val runtimeFactProcessor: AcpSessionRuntimeFactProcessor
  /**
   * Starts at 0 and is a plain var, not atomic.
   */
  private var lifecycleSnapshotRevision: Long = 0
  /**
   * A state flow holds one current value and gives it to every new collector.
   */
  private val lifecycleSnapshotState: MutableStateFlow<AcpSessionLifecycleDebugSnapshot>
  private val connectionSnapshotState: MutableStateFlow<AcpConnectionSnapshot>
  /**
   * Volatile makes a written reference visible to other threads. It stays null until assigned.
   */
  @Volatile
  private var agentAuthStatusState: StateFlow<AcpAuthStatus>? = null
  private val turnCostLedger = AcpTurnCostLedger()
  /**
   * Starts at 0, alongside the waiter list below.
   */
  private var sessionUpdateRevision: Long = 0
  /**
   * java.util.ArrayList does no locking of its own.
   */
  private val sessionUpdateWaiters = ArrayList<AcpSessionUpdateWaiter>()
  /**
   * With an unlimited buffer, send never suspends and elements are received in the order sent.
   */
  private val controlCommands = Channel<AcpSessionCommandEnvelope>(Channel.UNLIMITED)
  private val operationCommands = Channel<AcpSessionCommandEnvelope>(Channel.UNLIMITED)
  private val ownerInputCommands = Channel<AcpSessionCommandEnvelope>(Channel.UNLIMITED)
  private val workCommands = Channel<AcpSessionCommandEnvelope>(Channel.UNLIMITED)
  /**
   * A conflated channel keeps only the newest unreceived element, so a later hint replaces an
   * earlier one.
   */
  private val reconciliationHints = Channel<AcpSessionCommandEnvelope>(Channel.CONFLATED)
  /**
   * A single slot that is null when no owner input is pending.
   */
  private var pendingOwnerInput: AcpSessionCommandEnvelope? = null
  private val worker: Job

}
