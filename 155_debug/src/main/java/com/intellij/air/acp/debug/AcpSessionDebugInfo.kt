/*
 * Holds one immutable debug snapshot of an ACP session: its identity, source, agent, working
 * directory, connection flag and last activity time, plus optional lifecycle, release, steering
 * and projection details. Only the first eight values must be given; every later field defaults to
 * null, zero, false or an empty collection.
 */
package com.intellij.air.acp.debug

import com.intellij.air.acp.AcpSessionLifecycleJournalSnapshot
import com.intellij.air.backend.session.log.models.SessionId
import java.nio.file.Path
import org.jetbrains.annotations.ApiStatus

/**
 * As a data class, its generated equals, hashCode, toString and copy cover every constructor
 * field, including the transition list, counter map and journal snapshot.
 */
@ApiStatus.Internal
data class AcpSessionDebugInfo(
  val threadId: SessionId,
  val sourcePath: String,
  val agentId: String?,
  val displayName: String,
  val workingDir: Path?,
  val connected: Boolean,
  val agentSessionId: String?,
  val lastActivityMs: Long,
  val lifecycleSnapshotRevision: Long? = null,
  val actorPhase: String? = null,
  val admittedWorkKind: String? = null,
  val admittedWorkToken: Long? = null,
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
  val steeringTurnPhase: String? = null,
  val steeringDispatchOperationToken: Long? = null,
  val steeringTransitions: List<String> = emptyList(),
  val projectionStatus: String? = null,
  val projectionArchived: Boolean = false,
  val lateDropCounters: Map<String, Long> = emptyMap(),
  val lifecycleJournal: AcpSessionLifecycleJournalSnapshot? = null,
)
