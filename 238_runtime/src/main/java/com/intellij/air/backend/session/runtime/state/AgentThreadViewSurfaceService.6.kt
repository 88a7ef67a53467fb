/*
 * Keeps one record per thread-view surface key and changes it on that key's surface loop. A single
 * lock guards the record map. An update applies a transform to the stored open request and resets
 * the presentation intent from the background flag. Backend surface state is pushed in the same
 * step. Outside the lock, listeners hear MATERIALIZED when a new presentation selection appears,
 * and any pending prompt is delivered. Closing surfaces starts an operation, waits for the runtime
 * to stop, then closes the operation.
 */
package com.intellij.air.backend.session.runtime.state

import com.intellij.air.backend.session.api.AgentThreadViewSurfaceLifecyclePhase
import com.intellij.air.shared.core.AgentSessionActivity
import com.intellij.air.shared.session.AgentThreadViewDeferredStartPhase
import com.intellij.air.shared.session.AgentThreadViewDeferredStartState
import com.intellij.air.shared.session.AgentThreadViewSelection
import com.intellij.air.shared.session.AgentThreadViewSurfaceKey
import com.intellij.air.shared.session.AgentThreadViewSurfacePhase
import com.intellij.air.shared.session.AgentThreadViewSurfacePresentationIntent
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import org.jetbrains.annotations.ApiStatus
import kotlin.time.Duration

@Service(Service.Level.APP)
@ApiStatus.Internal
class AgentThreadViewSurfaceService internal constructor(
  private val lifecycleNotifier: AgentThreadViewSurfaceLifecycleNotifier,
) {
  /**
   * Every shown read or write of surfaceRecords happens inside synchronized(lock).
   */
  private val lock = Any()
  /**
   * Insertion-ordered map from surface key to its current record.
   */
  private val surfaceRecords = LinkedHashMap<AgentThreadViewSurfaceKey, SurfaceRecord>()

  /**
   * Acts only while the surface is still Preparing. It marks the descriptor READY and attaches the
   * deferred-start phase, title, message and details. It returns false if the surface is not
   * Preparing or has no record or request.
   */
  private suspend fun finishWithoutStart(
    project: Project,
    surfaceKey: AgentThreadViewSurfaceKey,
    phase: AgentThreadViewDeferredStartPhase,
    title: String,
    message: String,
    details: String? = null,
  ): Boolean = onSurfaceLoop(surfaceKey) {
    // The lock is released after this check. doUpdateSurfaceRequest looks up the record again
    // under its own lock.
    val isPreparing = synchronized(lock) {
      surfaceRecords[surfaceKey]?.phase is AgentThreadViewSurfacePhase.Preparing
    }
    if (!isPreparing) {
      return@onSurfaceLoop false
    }
    // Calls doUpdateSurfaceRequest directly because it is already inside this key's onSurfaceLoop
    // block.
    doUpdateSurfaceRequest(project, surfaceKey) { current, request ->
      request.copy(
        surfaceKey = surfaceKey,
        descriptor = request.descriptor.copy(activity = AgentSessionActivity.READY),
        deferredStartState = AgentThreadViewDeferredStartState(
          phase = phase,
          title = title,
          message = message,
          details = details,
        ),
      )
    }
  }

  private suspend fun updateSurfaceRequest(
    project: Project,
    surfaceKey: AgentThreadViewSurfaceKey,
    transform: (current: SurfaceRecord, request: AgentThreadViewOpenRequest) -> AgentThreadViewOpenRequest,
  ): Boolean {
    return onSurfaceLoop(surfaceKey) {
      doUpdateSurfaceRequest(project, surfaceKey, transform)
    }
  }

  /**
   * Returns false without side effects when the key has no record or the record has no request.
   * Otherwise it returns true.
   */
  private suspend fun doUpdateSurfaceRequest(
    project: Project,
    surfaceKey: AgentThreadViewSurfaceKey,
    transform: (current: SurfaceRecord, request: AgentThreadViewOpenRequest) -> AgentThreadViewOpenRequest,
  ): Boolean {
    // Transform, store and backend state update share one critical section, so the map and the
    // backend state change together.
    val acquiredPresentationSelection = synchronized(lock) {
      val current = surfaceRecords[surfaceKey] ?: return false
      val request = current.request ?: return false
      val nextRequest = transform(current, request).withBackendProviderContentConfig()
      // The record is rebound to the calling project. Its intent is DETACHED when background is
      // true and ATTACHED otherwise.
      val next = current.copy(
        projectLocationHash = project.locationHash,
        request = nextRequest,
        presentationIntent = if (current.background) {
          AgentThreadViewSurfacePresentationIntent.DETACHED
        }
        else {
          AgentThreadViewSurfacePresentationIntent.ATTACHED
        },
      )
      surfaceRecords[surfaceKey] = next
      presentationAcquiredSelectionLocked(project, current, next).also {
        updateBackendSurfaceStateLocked(project.locationHash, surfaceKey, nextRequest)
      }
    }
    // Listeners are notified after the lock is released. Null means no newly acquired selection.
    acquiredPresentationSelection?.let { selection ->
      lifecycleNotifier.notify(project, AgentThreadViewSurfaceLifecyclePhase.MATERIALIZED, selection, surfaceKey)
    }
    // Runs after every successful update, whether or not a notification was sent.
    deliverPendingPrompt(project, surfaceKey)
    return true
  }

  // Returns the next record's selection only when it differs from the current record's selection in the same project.
  private fun presentationAcquiredSelectionLocked(
    project: Project,
    current: SurfaceRecord?,
    next: SurfaceRecord,
  ): AgentThreadViewSelection? {
    val selection = next.presentationSelectionOrNull() ?: return null
    // A current record from another project is ignored. Example: when the location hash changes,
    // any non-null next selection is reported as new.
    val currentSelection = current?.takeIf { it.projectLocationHash == project.locationHash }?.presentationSelectionOrNull()
    return selection.takeIf { it != currentSelection }
  }

  suspend fun closeSurfacesAndAwaitRuntimeStop(
    projectPath: String,
    threadIdentity: String,
    launchTargetId: String,
    subAgentId: String?,
    timeout: Duration,
  ): Boolean {
    val operation = beginCloseSurfacesAndAwaitRuntimeStop(
      projectPath = projectPath,
      threadIdentity = threadIdentity,
      launchTargetId = launchTargetId,
      subAgentId = subAgentId,
      timeout = timeout,
    )
    // The finally block closes the operation even when awaiting throws or is cancelled.
    return try {
      operation.awaitRuntimeStop()
    }
    finally {
      operation.close()
    }
  }

}
