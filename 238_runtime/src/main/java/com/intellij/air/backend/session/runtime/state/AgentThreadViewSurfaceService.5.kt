/*
 * Tracks agent thread view surfaces by key in an insertion-ordered map guarded by one lock, and
 * moves surfaces that are still preparing through their deferred-start states. Opening, removing
 * and updating each run inside onSurfaceLoop for the surface key. Removing and updating then take
 * the lock and proceed only if a record exists, its project location hash matches the caller's
 * project and its phase is Preparing. Removal publishes the removed surface while locked, but
 * sends the CLOSED lifecycle notification only after the loop block returns. Completing and
 * failing both delegate to finishWithoutStart with different deferred-start phases.
 */
package com.intellij.air.backend.session.runtime.state

import com.intellij.air.backend.session.api.AgentThreadViewSurfaceLifecyclePhase
import com.intellij.air.shared.session.AgentThreadViewDeferredStartPhase
import com.intellij.air.shared.session.AgentThreadViewDeferredStartState
import com.intellij.air.shared.session.AgentThreadViewSelection
import com.intellij.air.shared.session.AgentThreadViewSurfaceKey
import com.intellij.air.shared.session.AgentThreadViewSurfacePhase
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import org.jetbrains.annotations.ApiStatus

@Service(Service.Level.APP)
@ApiStatus.Internal
class AgentThreadViewSurfaceService(
  private val activeUpdateWatchRegistry: AgentThreadViewActiveUpdateWatchRegistry = AgentThreadViewActiveUpdateWatchRegistry(),
  private val lifecycleNotifier: AgentThreadViewSurfaceLifecycleNotifier = NoOpAgentThreadViewSurfaceLifecycleNotifier,
) {
  /**
   * Monitor for surfaceRecords; every access to the map here happens inside synchronized(lock).
   */
  private val lock = Any()
  private val surfaceRecords = LinkedHashMap<AgentThreadViewSurfaceKey, SurfaceRecord>()

  /**
   * Opens or updates the surface with no timeline model or initial presentation, treating
   * presentation as already consumed and allowing a project move. It returns true only when
   * doOpenOrUpdate reports OPENED, so every other result gives false.
   */
  private suspend fun openResolvedSurfaceWithoutPresentation(
    project: Project,
    surfaceKey: AgentThreadViewSurfaceKey,
    request: AgentThreadViewOpenRequest,
  ): Boolean {
    return onSurfaceLoop(surfaceKey) {
      // The copy forces the request's surfaceKey to match the key being opened.
      val lifecycleRequest = request.copy(
        surfaceKey = surfaceKey,
      )
      doOpenOrUpdate(
        project = project,
        surfaceKey = surfaceKey,
        request = lifecycleRequest,
        timelineModel = null,
        initialTimelinePresentation = null,
        presentationAlreadyConsumed = true,
        projectMovePolicy = AgentThreadViewSurfaceProjectMovePolicy.ALLOW_PROJECT_MOVE,
      )
    } == SurfaceOpenResult.OPENED
  }

  private suspend fun removePreparingSurfaceAfterRedirect(
    project: Project,
    surfaceKey: AgentThreadViewSurfaceKey,
  ): Boolean {
    // Set inside the lock so the notification below can use it after the lock is released.
    var closedSelection: AgentThreadViewSelection? = null
    val removed = onSurfaceLoop(surfaceKey) {
      synchronized(lock) {
        val record = surfaceRecords[surfaceKey] ?: return@synchronized false
        if (record.projectLocationHash != project.locationHash ||
          record.phase !is AgentThreadViewSurfacePhase.Preparing
        ) {
          return@synchronized false
        }
        // The record is dropped from the map, and its active-update watch is forgotten, before
        // removal is published, so the three stay consistent under one lock.
        surfaceRecords.remove(surfaceKey)
        activeUpdateWatchRegistry.forget(record.projectLocationHash, surfaceKey)
        publishSurfaceRemovedLocked(
          projectLocationHash = record.projectLocationHash,
          surfaceKey = surfaceKey,
          incarnation = record.incarnation,
        )
        // Built from the local record, which is still held after its map entry is gone.
        closedSelection = toTabSelection(toOpenSurfaceState(record))
        true
      }
    }
    // The notifier is called outside the lock and only when a record was actually removed.
    if (removed) {
      lifecycleNotifier.notify(
        project = project,
        phase = AgentThreadViewSurfaceLifecyclePhase.CLOSED,
        selection = closedSelection,
        surfaceKey = surfaceKey,
      )
    }
    return removed
  }

  internal suspend fun completeWithoutStart(
    project: Project,
    surfaceKey: AgentThreadViewSurfaceKey,
    title: String,
    message: String?,
  ): Boolean {
    return finishWithoutStart(
      project = project,
      surfaceKey = surfaceKey,
      phase = AgentThreadViewDeferredStartPhase.SUCCESS_NO_START,
      title = title,
      message = message,
    )
  }

  /**
   * Replaces the request's deferred start with a WAITING state carrying the new title and message.
   * It returns false if the record is missing, has no request, belongs to another project or is
   * past Preparing.
   */
  internal suspend fun updatePreparingState(
    project: Project,
    surfaceKey: AgentThreadViewSurfaceKey,
    title: String,
    message: String?,
  ): Boolean {
    return onSurfaceLoop(surfaceKey) {
      synchronized(lock) {
        val record = surfaceRecords[surfaceKey] ?: return@synchronized false
        val request = record.request ?: return@synchronized false
        if (record.projectLocationHash != project.locationHash || record.phase !is AgentThreadViewSurfacePhase.Preparing) {
          return@synchronized false
        }
        updateBackendSurfaceStateLocked(
          projectLocationHash = record.projectLocationHash,
          surfaceKey = surfaceKey,
          request = request.copy(
            deferredStart = AgentThreadViewDeferredStartState(
              phase = AgentThreadViewDeferredStartPhase.WAITING,
              title = title,
              message = message,
            ),
          ),
        )
        true
      }
    }
  }

  /**
   * details defaults to null, so callers can fail with only a title and message.
   */
  internal suspend fun failWithoutStart(
    project: Project,
    surfaceKey: AgentThreadViewSurfaceKey,
    title: String,
    message: String?,
    details: String? = null,
  ): Boolean {
    return finishWithoutStart(
      project = project,
      surfaceKey = surfaceKey,
      phase = AgentThreadViewDeferredStartPhase.FAILURE_NO_START,
      title = title,
      message = message,
      details = details,
    )
  }

}
