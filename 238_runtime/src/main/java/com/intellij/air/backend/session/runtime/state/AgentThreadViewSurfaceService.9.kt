package com.intellij.air.backend.session.runtime.state

import com.intellij.air.backend.session.api.AgentThreadViewSurfaceLifecyclePhase
import com.intellij.air.session.view.bootstrap.api.AgentThreadViewSurfaceBootstrapHint
import com.intellij.air.shared.core.thread.AgentThreadLaunchSpec
import com.intellij.air.shared.session.AgentThreadViewProjectSurfaceState
import com.intellij.air.shared.session.AgentThreadViewSurfaceKey
import com.intellij.air.shared.session.AgentThreadViewSurfacePhase
import com.intellij.air.shared.session.AgentThreadViewTerminalStartResultRequest
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.TestOnly
import java.util.UUID

@Service(Service.Level.APP)
@ApiStatus.Internal
class AgentThreadViewSurfaceService(
  private val coroutineScope: CoroutineScope,
  private val lifecycleNotifier: AgentThreadViewSurfaceLifecycleNotifier,
  private val activeUpdateWatchRegistry: AgentThreadViewActiveUpdateWatchRegistry,
) {
  /**
   * Guards both surfaceRecords and projectRevisions.
   */
  private val lock = Any()
  /**
   * Keyed by surface key alone, so per-project lookups must also compare projectLocationHash. The
   * linked map keeps iteration in insertion order.
   */
  private val surfaceRecords = linkedMapOf<AgentThreadViewSurfaceKey, SurfaceRecord>()
  private val projectRevisions = linkedMapOf<String, Long>()
  /**
   * A fresh random value for each service instance. Revisions restart at 0 in a new instance, so a
   * client compares this epoch before trusting a revision number.
   */
  private val backendEpoch = UUID.randomUUID().toString()

  suspend fun closeProjectSurfaces(project: Project) {
    val projectLocationHash = project.locationHash
    // The snapshot is taken under the lock and the notifier is called after it is released,
    // because notify suspends and cannot run inside synchronized. Records are left in place; only
    // surfaces whose open state yields a tab selection get a CLOSED event.
    val closed =
      synchronized(lock) {
        surfaceRecords.entries
          .filter { entry -> entry.value.projectLocationHash == projectLocationHash }
          .mapNotNull { entry -> entry.value.toOpenSurfaceState().toTabSelection()?.let { selection -> entry.key to selection } }
      }
    closed.forEach { (surfaceKey, selection) ->
      lifecycleNotifier.notify(
        project = project,
        phase = AgentThreadViewSurfaceLifecyclePhase.CLOSED,
        selection = selection,
        surfaceKey = surfaceKey,
      )
    }
  }

  fun closeProjectSurfacesOnApplicationScope(project: Project) {
    // Runs on the application-level scope, so non-suspending callers can trigger the suspending
    // close.
    coroutineScope.launch {
      closeProjectSurfaces(project)
    }
  }

  /**
   * Drops every [surfaceRecords] entry owned by the given project, publishes the removal of each
   * committed surface and then nudges each affected surface loop.
   */
  fun projectClosed(project: Project) {
    val projectLocationHash = project.locationHash
    val removedKeys = ArrayList<AgentThreadViewSurfaceKey>()
    synchronized(lock) {
      val iterator = surfaceRecords.entries.iterator()
      while (iterator.hasNext()) {
        val entry = iterator.next()
        val record = entry.value
        if (record.projectLocationHash != projectLocationHash) continue
        iterator.remove()
        removedKeys.add(entry.key)
        // Watch cleanup stays under the lock so no watch outlives its record.
        activeUpdateWatchRegistry.forget(projectLocationHash, entry.key)
        // Only records with committed state (request and phase) get a removal broadcast.
        if (record.request != null && record.phase != null) {
          publishSurfaceRemovedLocked(projectLocationHash, entry.key, record.incarnation)
        }
      }
      // Drop the per-project revision counter so a future project that reuses this locationHash
      // starts from a clean 0 baseline.
      projectRevisions.remove(projectLocationHash)
    }
    // Nudge each affected surface loop so it picks up the removal.
    removedKeys.forEach { nudgeSurfaceLoop(it) }
  }

  internal fun surfaceStateSnapshot(project: Project): AgentThreadViewProjectSurfaceState {
    return synchronized(lock) {
      buildProjectStateLocked(project.locationHash)
    }
  }

  @TestOnly
  fun surfaceStateSnapshotForTests(project: Project): AgentThreadViewProjectSurfaceState {
    return surfaceStateSnapshot(project)
  }

  /**
   * Returns the registry's current full-resync hint: the `backendEpoch`
   * plus the latest mutation revision for this [project] (0 if there is none).
   */
  internal fun surfaceBootstrapHint(project: Project): AgentThreadViewSurfaceBootstrapHint =
    synchronized(lock) {
      val projectLocationHash = project.locationHash
      AgentThreadViewSurfaceBootstrapHint(
        backendEpoch = backendEpoch,
        latestRevision = projectRevisions[projectLocationHash] ?: 0L,
      )
    }

  /**
   * True iff the registry currently holds a committed surface record (one that has both a
   * [SurfaceRecord.request] and a [SurfaceRecord.phase]) for [surfaceKey] inside [project].
   */
  fun hasSurface(project: Project, surfaceKey: AgentThreadViewSurfaceKey): Boolean =
    synchronized(lock) {
      val record = surfaceRecords[surfaceKey] ?: return@synchronized false
      // A record without a request or phase is not a committed surface.
      if (record.request == null || record.phase == null) return@synchronized false
      record.projectLocationHash == project.locationHash
    }

  /**
   * True iff a [SurfaceRecord] exists for [surfaceKey] in [project] and its current phase is
   * [AgentThreadViewSurfacePhase.Preparing].
   */
  internal fun isPreparingSurface(project: Project, surfaceKey: AgentThreadViewSurfaceKey): Boolean =
    synchronized(lock) {
      val record = surfaceRecords[surfaceKey] ?: return@synchronized false
      // Only the phase is checked here, unlike hasSurface, so a record that has no request yet
      // still counts.
      record.projectLocationHash == project.locationHash &&
        record.phase is AgentThreadViewSurfacePhase.Preparing
    }

  internal suspend fun openRelatedSurface(
    project: Project,
    parentSurfaceKey: AgentThreadViewSurfaceKey,
    subAgentId: String?,
    title: String,
  ): AgentThreadViewSurfaceKey? {
    // Only the descriptor is read under the lock; openOrUpdate suspends, so it runs after the lock
    // is released.
    val parentDescriptor = synchronized(lock) {
      surfaceRecords[parentSurfaceKey]?.request?.descriptor
    }
    if (parentDescriptor == null) {
      LOG.warn("Cannot open a related Thread View surface: no surface record for ${parentSurfaceKey.value}")
      return null
    }

    // The parent descriptor supplies the route; subAgentId and title mark this as a child-thread view.
    return openOrUpdate(
      project = project,
      request = AgentThreadViewOpenRequest(
        descriptor = parentDescriptor.copy(
          subAgentTitle = title,
          subAgentId = subAgentId,
          initialPrompt = null,
          initialAttachments = null,
          initialAgentMode = null,
          pendingRequestId = null,
          pendingAction = null,
          restoreToken = null,
          allowSlashCommands = false,
        ),
        launchSpec = AgentThreadLaunchSpec.NONE,
      ),
      presentation = AgentThreadViewSurfaceOpenPresentation.FOCUS,
    )
  }

  suspend fun terminalStartResult(project: Project, request: AgentThreadViewTerminalStartResultRequest): Boolean {
    return onSurfaceLoop(request.surfaceKey) {
      doTerminalStartResult(project = project, request = request)
    }
  }
}
