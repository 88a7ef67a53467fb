/*
 * Handles agent session source updates in two ways: it moves state bound to a replaced thread id
 * onto its new session id, and it schedules file-system refreshes for project files that an update
 * may have touched. Rebinding runs per replacement through the launch access and session folder
 * services, and separately through the open thread-view snapshot, whose rebind requests go to the
 * binder. A scoped view refresh then follows for each accepted request. The refresh path reads the
 * state store snapshot and resolves owner project paths. It then either publishes working-tree
 * invalidations and schedules an exact refresh, or marks the turn-boundary refresh dirty when no
 * changed-file list exists.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentLaunchAccessService
import com.intellij.air.backend.session.api.AgentSessionReplacementUpdate
import com.intellij.air.backend.session.api.AgentSessionSourceUpdateEvent
import com.intellij.air.backend.session.api.AgentThreadSourceKey
import com.intellij.air.backend.session.api.rebindSession
import com.intellij.air.backend.session.api.sessionWorkspaceIdFromBackendPath
import com.intellij.air.backend.session.notifyAgentThreadViewScopedRefresh
import com.intellij.air.backend.session.runtime.state.AgentThreadViewOpenSurfacesRefreshSnapshot
import com.intellij.air.backend.session.runtime.state.AgentThreadsStateStore
import com.intellij.air.backend.session.sessionFolders.AgentSessionFolderService
import com.intellij.air.backend.session.working.tree.api.WorkingTreeInvalidation
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.session.AgentThreadViewConcreteSurfaceRebindRequest
import java.nio.file.Path

/**
 * Collaborators arrive as lambdas and providers, so the coordinator keeps no mutable state of its
 * own beyond them.
 */
class AgentThreadRefreshCoordinator internal constructor(
  private val stateStore: AgentThreadsStateStore,
  private val scheduleVfsRefresh: (Set<String>) -> Unit,
  private val workingTreeInvalidationPublisher: (WorkingTreeInvalidation) -> Unit = {},
  private val isVfsRefreshOnStatusUpdatesEnabled: (String) -> Boolean,
  private val openAgentThreadViewSnapshotProvider: suspend () -> AgentThreadViewOpenSurfacesRefreshSnapshot,
  private val openAgentThreadViewConcreteSurfacesBinder: suspend (
    agentId: AgentId,
    requestsByPath: Map<String, List<AgentThreadViewConcreteSurfaceRebindRequest>>,
  ) -> List<AgentThreadViewConcreteSurfaceRebindRequest>,
  private val sessionFolderServiceProvider: () -> AgentSessionFolderService?,
  private val launchAccessServiceProvider: () -> AgentLaunchAccessService?,
  private val turnBoundaryVfsRefresh: AgentThreadTurnBoundaryVfsRefresh,
) {
  // Moves the launch access session binding and the session folder assignment from each previous
  // thread id to its replacement session id.
  private fun rebindSessionFolderThreadReplacements(
    sourceKey: AgentThreadSourceKey,
    threadReplacementsByPreviousThreadId: Map<String, AgentSessionReplacementUpdate>,
  ) {
    // Both services are looked up once per call; a null service skips its half of the work for
    // every entry.
    val folderService = sessionFolderServiceProvider()
    val launchAccessService = launchAccessServiceProvider()
    for ((previousThreadId, replacement) in threadReplacementsByPreviousThreadId) {
      // An entry that maps a thread to itself, for example "t1" to "t1", has nothing to move.
      if (previousThreadId == replacement.sessionId) {
        continue
      }
      val projectDirectory = Path.of(resolveLaunchProjectDirectory(replacement.previousProjectPath))
      // The token is rebound only when an access record exists for this agent, previous thread and
      // resolved project directory.
      launchAccessService?.find(sourceKey.agentId, previousThreadId, projectDirectory)
        ?.let { access ->
          launchAccessService.rebindSession(
            token = access.token,
            previousSessionId = previousThreadId,
            resolvedSessionId = replacement.sessionId,
          )
        }
      // This is null when the folder service is absent, so the log below reports "Kept" for both
      // null and false.
      val rebound = folderService
        ?.rebindThread(
          sessionWorkspaceIdFromBackendPath(replacement.previousProjectPath),
          sourceKey.agentId,
          sourceKey.launchTargetId,
          previousThreadId,
          replacement.sessionId,
        )
      if (LOG.isDebugEnabled) {
        val outcome = if (rebound == true) "Rebound" else "Kept (no assignment to move)"
        LOG.debug(
          "$outcome ${sourceKey.agentId} session folder assignment " +
            "from thread=$previousThreadId to thread=${replacement.sessionId} " +
            "for path=${replacement.previousProjectPath}"
        )
      }
    }
  }

  // Builds rebind requests for the open concrete thread-view surfaces of this source and hands
  // them to the binder. Only the requests that the binder returns get a scoped refresh
  // notification.
  internal suspend fun rebindConcreteThreadReplacements(
    sourceKey: AgentThreadSourceKey,
    threadReplacementsByPreviousThreadId: Map<String, AgentSessionReplacementUpdate>,
  ) {
    val agentId = sourceKey.agentId
    // The same view snapshot supplies both the surfaces and the directory lookup, so the two stay
    // consistent with each other.
    val snapshot = openAgentThreadViewSnapshotProvider()
    val surfacesByPath = snapshot.concreteOpenSurfacesByPath(sourceKey)
    val projectDirectoriesByPath = buildProjectDirectoriesByPath(
      snapshot = stateStore.snapshot(),
      openThreadViewSnapshot = snapshot,
      paths = surfacesByPath.keys,
    )
    val requestsByPath = buildConcreteThreadReplacementRebindRequests(
      sourceKey = sourceKey,
      threadReplacementsByPreviousThreadId = threadReplacementsByPreviousThreadId,
      surfacesByPath = surfacesByPath,
      projectDirectoriesByPath = projectDirectoriesByPath,
    )
    // With no requests, the binder is never called and no notifications are sent.
    if (requestsByPath.isEmpty()) {
      return
    }

    // The binder may accept only some requests, which is why the log reports requested and opened
    // counts separately.
    val acceptedRequests = openAgentThreadViewConcreteSurfacesBinder(agentId, requestsByPath)
    for (request in acceptedRequests) {
      val target = request.target
      notifyAgentThreadViewScopedRefresh(
        agentId = agentId,
        launchTargetId = sourceKey.launchTargetId,
        projectPath = target.projectDirectory,
        sessionId = target.threadId,
        title = target.threadTitle,
        activity = target.threadActivity,
      )
    }
    if (LOG.isDebugEnabled) {
      LOG.debug(
        "Rebound $agentId concrete threadView surfaces from source replacement update " +
          "requestedBindings=${requestsByPath.values.sumOf { it.size }}, " +
          "openedTargets=${acceptedRequests.size}, paths=${requestsByPath.size}",
      )
    }
  }

  // Chooses among three outcomes in order: skip when there is no evidence, skip when no owner
  // paths resolve, then either an exact refresh or a deferral to the turn boundary.
  internal fun scheduleVfsRefreshForSourceUpdate(
    sourceKey: AgentThreadSourceKey,
    updateEvent: AgentSessionSourceUpdateEvent,
  ) {
    val agentId = sourceKey.agentId
    // Events without file-change evidence produce neither refreshes nor working-tree
    // invalidations.
    if (!updateEvent.mayHaveChangedProjectFiles) {
      if (LOG.isDebugEnabled) {
        LOG.debug("Skipped VFS refresh for $agentId source update: no project file change evidence")
      }
      return
    }

    val snapshot = stateStore.snapshot()
    val refreshPaths = collectVfsRefreshCandidatePaths(
      snapshot = snapshot,
      sourceKey = sourceKey,
      updateEvent = updateEvent,
    )
    val resolvedProjectPaths = resolveVfsRefreshOwnerPaths(
      snapshot = snapshot,
      candidatePaths = refreshPaths,
    )
    if (resolvedProjectPaths.isEmpty()) {
      if (LOG.isDebugEnabled) {
        LOG.debug("Skipped VFS refresh for $agentId source update: no resolved project paths")
      }
      return
    }

    val changedProjectFilePaths = updateEvent.changedProjectFilePaths
    // A non-null list, even an empty one, takes the exact branch and never marks the turn boundary
    // dirty.
    if (changedProjectFilePaths != null) {
      // Invalidations go out before filtering, so they are published even when the exact refresh
      // later skips every path.
      for (invalidation in collectWorkingTreeInvalidations(resolvedProjectPaths, changedProjectFilePaths)) {
        workingTreeInvalidationPublisher(invalidation)
      }
      // The result also counts paths outside any root and disabled roots; those counts feed only
      // the debug logs.
      val exactRefresh = collectExactVfsRefreshPaths(resolvedProjectPaths, changedProjectFilePaths, isVfsRefreshOnStatusUpdatesEnabled)
      if (exactRefresh.paths.isEmpty()) {
        if (LOG.isDebugEnabled) {
          LOG.debug("Skipped exact VFS refresh for $agentId source update: changedProjectFiles=${changedProjectFilePaths.size}, skippedOutsideRoot=${exactRefresh.skippedOutsideRoot}, disabledRoots=${exactRefresh.disabledRoots}")
        }
        return
      }
      if (LOG.isDebugEnabled) {
        LOG.debug("Scheduling exact VFS refresh for $agentId source update: changedProjectFiles=${changedProjectFilePaths.size}, scheduledPaths=${exactRefresh.paths.size}, skippedOutsideRoot=${exactRefresh.skippedOutsideRoot}, disabledRoots=${exactRefresh.disabledRoots}")
      }
      scheduleVfsRefresh(exactRefresh.paths)
      // This return keeps the exact refresh and the turn-boundary deferral mutually exclusive.
      return
    }

    // Without a list of changed files, the refresh is deferred to the turn boundary.
    turnBoundaryVfsRefresh.markDirty(
      sourceKey = sourceKey,
      threadIds = reportingThreadIds(updateEvent),
      fallbackProjectPaths = resolvedProjectPaths,
    )
  }

}
