/*
 * Builds read-only debug views of agent sessions recorded in session event logs. Each entry point
 * opens the log for a path key, lists its thread ids, rebuilds each thread's projection and maps
 * it to a flat record. The record is either an ACP debug record enriched with lifecycle state, or
 * a launch binding. The "known sources" and "source paths" variants turn directories into path
 * keys and merge the results across them. Runtime binding fields are used where present, and a
 * missing binding leaves the nullable fields null.
 */
package com.intellij.air.acp.debug

import com.intellij.air.acp.acpSessionLifecycleDebugSnapshot
import com.intellij.air.acp.acpSessionLifecycleJournalSnapshot
import com.intellij.air.backend.session.api.AgentSessionRuntimeAdapters
import com.intellij.air.backend.session.api.SessionLogPathKey
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.log.SessionEventLog
import com.intellij.air.backend.session.log.sessionId
import com.intellij.air.backend.session.log.models.RuntimeKind
import com.intellij.air.backend.session.log.models.SessionProjection
import com.intellij.air.backend.session.runtime.state.AgentThreadsStateStore
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.openapi.components.service
import org.jetbrains.annotations.ApiStatus

import java.nio.file.Path

@ApiStatus.Internal
fun acpSessionDebugSnapshot(pathKey: SessionLogPathKey): List<AcpSessionDebugInfo> {
  val service = SessionEventLog.forKey(pathKey)
  // Every thread id is projected before the ACP filter runs, so the cost grows with all threads in
  // the log, not only the ACP ones.
  return service.eventStore.threadIds()
    .map { it to service.projection(it) }
    .filter { (_, projection) -> projection.isAcp() }
    .map { (id, projection) ->
      projection.toDebugInfo(ref = SessionRef(pathKey, id))
    }
}

/**
 * Results are concatenated per source path, in the order knownAcpSessionSourcePaths returns them,
 * with no sorting.
 */
@ApiStatus.Internal
fun acpSessionDebugSnapshotForKnownSources(): List<AcpSessionDebugInfo> =
  knownAcpSessionSourcePaths()
    .flatMap { sourcePath -> acpSessionDebugSnapshot(SessionLogPathKey.ofProjectDirectory(sourcePath)) }

@ApiStatus.Internal
fun knownAcpSessionSourcePaths(): List<String> {
  val service = service<AgentThreadsStateStore>()
  return service.snapshot().projects
    .flatMap { project ->
      buildList {
        // Each project and each of its worktrees adds a candidate pair. A non-blank
        // projectDirectory wins and path is the fallback: projectDirectory "" with path "/a"
        // yields "/a", and if both are blank the entry is dropped. distinct runs after
        // normalizeAirPath, so it compares normalized strings.
        add(project.projectDirectory to project.path)
        project.worktrees.forEach { worktree ->
          add(worktree.projectDirectory to worktree.path)
        }
      }
    }
    .mapNotNull { (projectDirectory, path) ->
      (projectDirectory?.takeIf(String::isNotBlank) ?: path)
        .takeIf(String::isNotBlank)
        ?.normalizeAirPath()
    }
    .distinct()
}

@ApiStatus.Internal
fun airSessionLaunchBindings(pathKey: SessionLogPathKey): List<AirSessionLaunchBinding> {
  val service = SessionEventLog.forKey(pathKey)
  // Unlike the ACP snapshot, every thread in the log yields a binding, whatever its runtime kind.
  return service.eventStore.threadIds().map { sessionId ->
    service.projection(sessionId).toLaunchBinding(
      ref = SessionRef(pathKey, sessionId),
    )
  }
}

/**
 * Blank paths are dropped and duplicate path keys merged before any log is read, so a directory
 * listed twice is read once. The combined list is ordered newest first by updatedAtMs.
 */
@ApiStatus.Internal
fun airSessionLaunchBindingsForSourcePaths(sourcePaths: List<String>): List<AirSessionLaunchBinding> =
  sourcePaths
    .filter(String::isNotBlank)
    .map { sourcePath -> SessionLogPathKey.ofProjectDirectory(sourcePath) }
    .distinct()
    .flatMap { pathKey -> airSessionLaunchBindings(pathKey) }
    .sortedByDescending { it.updatedAtMs }

private fun SessionProjection.toLaunchBinding(ref: SessionRef): AirSessionLaunchBinding {
  // Every launch field except runtimeKind becomes null without a binding; runtimeKind falls back
  // to the thread's own kind.
  val binding = runtimeBinding
  return AirSessionLaunchBinding(
    sessionId = ref.sessionId,
    pathKey = ref.pathKey,
    title = thread.title,
    agentId = binding?.agentId,
    launchTargetId = binding?.launchTargetId,
    runtimeKind = (binding?.runtimeKind ?: thread.runtimeKind).name,
    launchMode = binding?.launchMode,
    agentSessionId = binding?.agentSessionId,
    cwd = binding?.cwd,
    archived = thread.archived,
    updatedAtMs = thread.updatedAt,
  )
}

/**
 * The binding or the thread alone can mark a session as ACP, so threads without a runtime binding
 * can still be included.
 */
private fun SessionProjection.isAcp(): Boolean =
  runtimeBinding?.runtimeKind == RuntimeKind.Acp ||
    thread.runtimeKind == RuntimeKind.Acp

private fun SessionProjection.toDebugInfo(ref: SessionRef): AcpSessionDebugInfo {
  val binding = runtimeBinding
  // When no lifecycle snapshot exists, counters become 0, flags false, collections empty and the
  // other lifecycle fields null.
  val lifecycle = ref.acpSessionLifecycleDebugSnapshot()
  // runtimeAdapterAvailable is true only when the binding has a launch target id, an adapter
  // resolves for it, and that adapter handles this ref. Any missing step gives false.
  return AcpSessionDebugInfo(
    sessionId = ref.sessionId,
    pathKey = ref.pathKey,
    agentId = binding?.agentId,
    title = thread.title,
    // An unparseable cwd is reported as null
    cwd = binding?.cwd?.let { rawCwd -> runCatching { Path.of(rawCwd) }.getOrNull() },
    runtimeAdapterAvailable = binding?.launchTargetId?.let { targetId ->
      AgentSessionRuntimeAdapters.resolvedOrNull(targetId)
        ?.handles(ref)
    } ?: false,
    agentSessionId = binding?.agentSessionId,
    updatedAtMs = thread.updatedAt,
    snapshotRevision = lifecycle?.snapshotRevision,
    phase = lifecycle?.phase,
    admittedWorkKind = lifecycle?.admittedWorkKind,
    admittedWorkToken = lifecycle?.admittedWorkToken,
    releaseRequest = lifecycle?.releaseRequest,
    releaseToken = lifecycle?.releaseToken,
    releaseStage = lifecycle?.releaseStage,
    releaseDeadlineRemainingMs = lifecycle?.releaseDeadlineRemainingMs,
    deferredReleaseWorkCount = lifecycle?.deferredReleaseWorkCount ?: 0,
    stopDeadlineRemainingMs = lifecycle?.stopDeadlineRemainingMs,
    surfaceClosed = lifecycle?.surfaceClosed ?: false,
    surfaceReopenGeneration = lifecycle?.surfaceReopenGeneration,
    presentationLeaseHeld = lifecycle?.presentationLeaseHeld ?: false,
    runtimeGeneration = lifecycle?.runtimeGeneration,
    connectionGeneration = lifecycle?.connectionGeneration,
    turnToken = lifecycle?.turnToken,
    operationToken = lifecycle?.operationToken,
    steeringTurnPhase = lifecycle?.steeringTurnPhase,
    steeringDispatchOperationToken = lifecycle?.steeringDispatchOperationToken,
    steeringTransitions = lifecycle?.steeringTransitions ?: emptyList(),
    projectionStatus = lifecycle?.projectionStatus,
    projectionArchived = lifecycle?.projectionArchived ?: false,
    lateDropCounters = lifecycle?.lateDropCounters ?: emptyMap(),
    lifecycleJournal = ref.acpSessionLifecycleJournalSnapshot(),
  )
}
