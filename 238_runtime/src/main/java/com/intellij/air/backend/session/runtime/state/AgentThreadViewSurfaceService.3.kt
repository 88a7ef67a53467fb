/*
 * Keeps an application-wide table of thread-view surface records, keyed by surface key, and opens
 * or updates entries under one lock. An open first checks project disposal, session reuse and
 * project moves. It then builds the next record from the current one by merging placement,
 * presentation intent and start phase, stores it and updates backend surface state, all while the
 * lock is held. The lifecycle notification for a newly acquired presentation and the delivery of a
 * pending prompt run only once the lock is released. readyToStart reports whether a prepared
 * surface could be completed for start.
 */
package com.intellij.air.backend.session.runtime.state

import com.intellij.air.backend.session.api.AgentThreadViewSurfaceLifecyclePhase
import com.intellij.air.shared.core.AgentSessionViewDestination
import com.intellij.air.shared.session.AgentSessionRuntimeStartOwner
import com.intellij.air.shared.session.AgentThreadViewDeferredStartPhase
import com.intellij.air.shared.session.AgentThreadViewSelection
import com.intellij.air.shared.session.AgentThreadViewSurfaceKey
import com.intellij.air.shared.session.AgentThreadViewSurfacePresentationCommand
import com.intellij.air.shared.session.AgentThreadViewSurfacePresentationIntent
import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import org.jetbrains.annotations.ApiStatus

@Service(Service.Level.APP)
@ApiStatus.Internal
class AgentThreadViewSurfaceService {
  private val activeUpdateWatchRegistry = AgentThreadViewActiveUpdateWatchRegistry()
  private val lifecycleNotifier = AgentThreadViewSurfaceLifecycleNotifier()
  /**
   * Every read and write of surfaceRecords in doOpenOrUpdate, and the registry and publish calls
   * made there, happen inside synchronized(lock).
   */
  private val lock = Any()
  /**
   * LinkedHashMap keeps keys in the order they were first inserted; replacing a key's record does
   * not move it.
   */
  private val surfaceRecords = LinkedHashMap<AgentThreadViewSurfaceKey, SurfaceRecord>()

  /**
   * Returns OPENED after storing the record; every other result returns before surfaceRecords
   * changes.
   */
  private suspend fun doOpenOrUpdate(
    project: Project,
    surfaceKey: AgentThreadViewSurfaceKey,
    keyedRequest: AgentThreadViewOpenRequest,
    presentationCommand: AgentThreadViewSurfacePresentationCommand,
    presentationCommandTarget: ClientId?,
    reusedSessionSurface: Boolean = false,
    projectMovePolicy: AgentThreadViewSurfaceProjectMovePolicy,
    presented: Boolean = true,
  ): SurfaceOpenResult {
    // synchronized is inline, so each return inside this block leaves doOpenOrUpdate itself and
    // skips the notification and prompt delivery below.
    val acquiredPresentationSelection: AgentThreadViewSelection? = synchronized(lock) {
      if (project.isDisposed) {
        LOG.info("Skipping threadView surface ${surfaceKey.tabKey} open because its project is disposed")
        return SurfaceOpenResult.PROJECT_UNAVAILABLE
      }
      val current = surfaceRecords[surfaceKey]
      if (reusedSessionSurface) {
        val existingDescriptor = current?.request?.descriptor
        // A record with no request yet, or no record at all, never blocks reuse; only a stored
        // descriptor addressing another session does.
        if (existingDescriptor != null && !existingDescriptor.addressesSameSessionAs(keyedRequest.descriptor)) {
          return SurfaceOpenResult.REUSED_SESSION_CHANGED
        }
      }
      // A project change is refused only under REQUIRE_SAME_PROJECT; any other policy falls
      // through and moves the record.
      if (current != null &&
          current.projectLocationHash != project.locationHash &&
          projectMovePolicy == AgentThreadViewSurfaceProjectMovePolicy.REQUIRE_SAME_PROJECT) {
        LOG.warn("Refusing to move threadView surface ${surfaceKey.tabKey} from ${current.projectLocationHash} to ${project.locationHash}")
        return SurfaceOpenResult.PROJECT_MOVE_REJECTED
      }
      // A surface moving to another project is forgotten in the old one and announced there as removed.
      val retained = if (current != null && current.projectLocationHash != project.locationHash) {
        activeUpdateWatchRegistry.forget(current.projectLocationHash, surfaceKey)
        // Only a surface that already has a request and a phase was announced in the old project.
        if (current.request != null && current.phase != null) {
          publishSurfaceRemovedLocked(current.projectLocationHash, surfaceKey, current.incarnation)
        }
        current.copy(current.projectLocationHash, current.request, null, false, false)
      } else current
      // A new-thread start still waiting on its deferred start does not reuse a record whose start phase is spent.
      val base = if (retained == null ||
          (keyedRequest.startsNewThread &&
            keyedRequest.deferredStartState?.phase == AgentThreadViewDeferredStartPhase.WAITING &&
            hasSpentStartPhase(retained))) {
        SurfaceRecord(projectLocationHash = project.locationHash)
      } else retained
      // A reopen carrying no explicit placement keeps the surface's previous destination and its tool window hosting.
      val explicitDestination: AgentSessionViewDestination? = keyedRequest.destination.takeUnless { it == AgentSessionViewDestination.Default }
      val effectiveDestination = explicitDestination
        ?: base.request?.destination
        ?: AgentSessionViewDestination.Default
      val storedRequest = base.requestRetainedForPreparingOpen(keyedRequest, surfaceKey).copy(
        destination = effectiveDestination,
      )
      val frontendRuntime =
        keyedRequest.descriptor.runtimeStartOwner == AgentSessionRuntimeStartOwner.FRONTEND_TERMINAL
      if (!presented && frontendRuntime) {
        // A runtime owned by the frontend always opens attached.
        LOG.warn(
          "threadView surface ${surfaceKey.tabKey} asked for a background launch of a runtime the frontend owns; opening it attached instead",
        )
      }
      // Only presented = false together with a runtime that is not owned by the frontend yields
      // DETACHED; all other combinations present the tab attached.
      val presentsTab = presented || frontendRuntime
      val next = base.copy(
        projectLocationHash = project.locationHash,
        request = storedRequest,
        presentationIntent = if (presentsTab) {
          AgentThreadViewSurfacePresentationIntent.ATTACHED
        } else {
          AgentThreadViewSurfacePresentationIntent.DETACHED
        },
        detachedPresentation = !presentsTab,
        // A reused session surface whose start phase is spent starts over without a phase.
        phase = if (reusedSessionSurface && hasSpentStartPhase(base)) null else base.phase,
        hostedInSessionToolWindow = if (explicitDestination != null) null else base.hostedInSessionToolWindow,
      )
      // The record is stored before the selection is computed, and that computation receives both
      // the previous record (current) and the new one (next).
      surfaceRecords[surfaceKey] = next
      // A non-null selection is carried out of the lock and triggers the MATERIALIZED notification
      // below.
      val selection = presentationAcquiredSelectionLocked(project, current, next)
      updateBackendSurfaceStateLocked(
        project.locationHash,
        surfaceKey,
        storedRequest,
        presentationCommand,
        presentationCommandTarget,
      )
      selection
    }
    // Notified after the lock is released.
    if (acquiredPresentationSelection != null) {
      lifecycleNotifier.notify(project, AgentThreadViewSurfaceLifecyclePhase.MATERIALIZED, acquiredPresentationSelection, surfaceKey)
    }
    // This runs on every OPENED result, whether or not a presentation selection was acquired.
    deliverPendingPrompt(project, surfaceKey)
    return SurfaceOpenResult.OPENED
  }

  internal suspend fun readyToStart(
    project: Project,
    surfaceKey: AgentThreadViewSurfaceKey,
    prepared: AgentThreadViewOpenRequest,
  ): Boolean {
    // Passes false to completePreparingSurfaceForStart and treats any non-null result as ready to
    // start.
    return completePreparingSurfaceForStart(project, surfaceKey, prepared, false) != null
  }
}
