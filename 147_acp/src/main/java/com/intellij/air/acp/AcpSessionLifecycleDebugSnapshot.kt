/*
 * Holds a read-only picture of one session's lifecycle at a given revision. It covers the phase,
 * admitted and released work, generations, tokens, capability flags, steering and projection
 * state, and drop counters. Two computed properties combine these fields into yes/no answers. The
 * fields are read directly and never change after creation.
 */
package com.intellij.air.acp

import com.intellij.air.backend.session.api.SessionGoalControlAction
import com.intellij.air.shared.llm.AirConfigurableLlmProviders
import com.intellij.air.shared.llm.AirLlmProxyAccessState
import org.jetbrains.annotations.ApiStatus

/**
 * Capability and steering fields default to false, null, empty or inactive, so a snapshot built
 * without them reports those features as unavailable. Phases are kept as lowercase enum names.
 */
@ApiStatus.Internal
internal data class AcpSessionLifecycleDebugSnapshot(
  @JvmField val snapshotRevision: Long,
  @JvmField val phase: String,
  @JvmField val admittedWorkKind: String?,
  @JvmField val admittedWorkToken: Long?,
  @JvmField val releaseRequest: String?,
  @JvmField val releaseToken: Long?,
  @JvmField val releaseStage: String?,
  @JvmField val releaseDeadlineRemainingMs: Long?,
  @JvmField val deferredReleaseWorkCount: Int,
  @JvmField val stopDeadlineRemainingMs: Long?,
  @JvmField val surfaceClosed: Boolean,
  @JvmField val surfaceReopenGeneration: Long,
  @JvmField val presentationLeaseHeld: Boolean,
  @JvmField val runtimeGeneration: Long,
  @JvmField val connectionGeneration: Long,
  @JvmField val turnToken: Long?,
  @JvmField val pendingAuthenticationOperationToken: Long?,
  @JvmField val explicitSessionFolderConsent: Boolean,
  @JvmField val connected: Boolean,
  @JvmField val promptReady: Boolean,
  @JvmField val reconnectAllowed: Boolean,
  @JvmField val forkSupported: Boolean = false,
  @JvmField val loadSessionSupported: Boolean = false,
  @JvmField val authenticationAvailable: Boolean = false,
  @JvmField val configurableProviders: AirConfigurableLlmProviders? = null,
  @JvmField val llmProxyAccessState: AirLlmProxyAccessState = AirLlmProxyAccessState.Ready,
  @JvmField val steeringSupported: Boolean = false,
  @JvmField val steeringTurnPhase: String = AcpSteeringPhase.INACTIVE.name.lowercase(),
  @JvmField val steeringDispatchOperationToken: Long? = null,
  @JvmField val steeringTransitions: List<String> = emptyList(),
  @JvmField val goalControlActions: Set<SessionGoalControlAction> = emptySet(),
  @JvmField val projectionSequenceObserved: Long,
  @JvmField val projectionStatus: String,
  @JvmField val projectionArchived: Boolean,
  @JvmField val operationToken: Long?,
  @JvmField val lateDropCounters: Map<String, Long>,
) {
  // The phase check is an exact string match, so it only passes for the lowercase name of READY.
  // For example, a non-null turnToken with connected, steeringSupported and "ready" gives true,
  // while the default "inactive" gives false.
  val acceptsSteering: Boolean
    get() = turnToken != null &&
      connected &&
      steeringSupported &&
      steeringTurnPhase == AcpSteeringPhase.READY.name.lowercase()

  // Needs a live connection plus both fork and load-session support. Because both flags default to
  // false, a snapshot that omits either one cannot fork.
  val canFork: Boolean
    get() = connected && forkSupported && loadSessionSupported
}
