/*
 * Holds a serializable snapshot of one session's debug state: its thread, source, agent and
 * display identity, whether it is connected, and optional lifecycle, release, surface, generation
 * and token fields plus named late-drop counters.
 */
package com.intellij.air.acp.shared

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Only threadId, sourcePath, agentId, displayName and connected lack defaults, so decoding fails
 * when any of them is absent; every other field falls back to null, zero, false or an empty map.
 */
@Serializable
@ApiStatus.Internal
data class AcpSessionDebugInfoDto(
  val threadId: String,
  val sourcePath: String,
  val agentId: String,
  val displayName: String,
  val workingDir: String? = null,
  val connected: Boolean,
  val agentSessionId: String? = null,
  val lastActivityMs: Long = 0L,
  val lifecycleSnapshotRevision: Long? = null,
  val actorPhase: String? = null,
  val admittedWorkKind: String? = null,
  val admittedWorkToken: Long? = null,
  val deferredWorkCount: Int = 0,
  val releaseRequest: String? = null,
  val releaseToken: Long? = null,
  val releaseStage: String? = null,
  val releaseDeadlineRemainingMs: Long? = null,
  val deferredReleaseWorkCount: Int = 0,
  val stopDeadlineRemainingMs: Long? = null,
  val surfaceClosed: Boolean = false,
  val surfaceReopenGeneration: Long? = null,
  val presentationLeaseHeld: Boolean = false,
  val runtimeGeneration: Long? = null,
  val connectionGeneration: Long? = null,
  val turnToken: Long? = null,
  val operationToken: Long? = null,
  val projectionStatus: String? = null,
  val projectionArchived: Boolean = false,
  val lateDropCounters: Map<String, Long> = emptyMap(),
)
