/*
 * Tracks frontend thread-view surfaces per application in a map keyed by surface key, and applies
 * frontend reports that a surface materialized, closed or changed host. Each public entry drops
 * non-addressable surfaces, then runs its work through onSurfaceLoop for that surface key. State
 * is read and replaced under one lock, with records swapped for modified copies rather than
 * changed in place. Upsert publishing happens while the lock is held, but lifecycle notifications
 * go out only after it is released.
 */
package com.intellij.air.backend.session.runtime.state

import com.intellij.air.backend.session.api.AgentThreadViewSurfaceLifecyclePhase
import com.intellij.air.shared.session.AgentThreadViewSelection
import com.intellij.air.shared.session.AgentThreadViewSurfaceAuthority
import com.intellij.air.shared.session.AgentThreadViewSurfaceKey
import com.intellij.air.shared.session.AgentThreadViewSurfacePresentationIntent
import com.intellij.air.shared.session.AgentThreadViewSurfaceRef
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Service(Service.Level.APP)
internal class AgentThreadViewSurfaceService {
  private val lifecycleNotifier = AgentThreadViewSurfaceLifecycleNotifier()

  /**
   * Guards every read and write of surfaceRecords in these methods; none of them adds or removes
   * an entry, they only replace existing ones.
   */
  private val lock = Any()
  private val surfaceRecords = linkedMapOf<AgentThreadViewSurfaceKey, SurfaceRecord>()

  suspend fun surfaceMaterialized(
    project: Project,
    surface: AgentThreadViewSurfaceRef,
    authority: AgentThreadViewSurfaceAuthority,
    hostedInSessionToolWindow: Boolean = false,
  ): Boolean {
    if (!surface.isAddressable) return false
    return onSurfaceLoop(surface.surfaceKey) {
      doSurfaceMaterialized(project, surface, authority, hostedInSessionToolWindow)
    }
  }

  private suspend fun doSurfaceMaterialized(
    project: Project,
    surface: AgentThreadViewSurfaceRef,
    authority: AgentThreadViewSurfaceAuthority,
    hostedInSessionToolWindow: Boolean,
  ): Boolean {
    // The block's Boolean decides whether MATERIALIZED is notified; each early false leaves the
    // lock with the map untouched.
    val materialized = synchronized(lock) {
      val surfaceRecord = surfaceRecords[surface.surfaceKey]
      if (surfaceRecord == null) {
        LOG.info("threadView surface ${surface.surfaceKey.tabKey} reported materialized but the backend tracks no such surface")
        return@synchronized false
      }
      if (!surfaceRecord.matchesAuthority(project, authority)) {
        LOG.info("threadView surface ${surface.surfaceKey.tabKey} reported materialized with stale authority $authority")
        return@synchronized false
      }
      // Carry the surface's rebind timestamp into the stored request descriptor.
      val openRequest = surfaceRecord.request
      // A record without a stored request keeps a null request, which skips the backend state
      // update below.
      val updatedOpenRequest = openRequest?.copy(
        descriptor = openRequest.descriptor.copy(
          newThreadRebindRequestedAtMs = surface.newThreadRebindRequestedAtMs,
        ),
      )
      // The reporting project's location hash replaces the stored one.
      val openRef = project.locationHash
      val next = surfaceRecord.copy(
        locationHash = openRef,
        request = updatedOpenRequest,
        frontendSurface = surface,
        materialized = true,
        presentationIntent = AgentThreadViewSurfacePresentationIntent.ATTACHED,
        hostedInSessionToolWindow = hostedInSessionToolWindow,
      )
      surfaceRecords[surface.surfaceKey] = next
      // Only one publication path runs. A changed descriptor goes through the backend state
      // update. Otherwise an upsert is published only when the record was not already ATTACHED.
      // For example, an ATTACHED record whose rebind timestamp is unchanged compares equal, so
      // nothing is published.
      if (updatedOpenRequest != null && updatedOpenRequest != openRequest) {
        updateBackendSurfaceStateLocked(openRef, surface.surfaceKey, updatedOpenRequest)
      }
      else if (surfaceRecord.presentationIntent != AgentThreadViewSurfacePresentationIntent.ATTACHED) {
        publishSurfaceUpsertedLocked(surface.surfaceKey, next)
      }
      true
    }
    // Runs outside the lock and fires even when nothing was published, such as a repeat report for
    // an ATTACHED surface.
    if (materialized) {
      lifecycleNotifier.notify(project, AgentThreadViewSurfaceLifecyclePhase.MATERIALIZED, surface.toTabSelection(), surface.surfaceKey)
    }
    return materialized
  }

  suspend fun surfaceClosed(project: Project, surface: AgentThreadViewSurfaceRef, authority: AgentThreadViewSurfaceAuthority?): Boolean {
    if (!surface.isAddressable) return false
    return onSurfaceLoop(surface.surfaceKey) {
      doSurfaceClosed(project, surface, authority)
    }
  }

  suspend fun surfaceHostChanged(
    project: Project,
    surface: AgentThreadViewSurfaceRef,
    authority: AgentThreadViewSurfaceAuthority,
    hostedInSessionToolWindow: Boolean,
  ): Boolean {
    if (!surface.isAddressable) return false
    return onSurfaceLoop(surface.surfaceKey) {
      // A host change rewrites only the flag: it publishes nothing and sends no lifecycle
      // notification.
      synchronized(lock) {
        val surfaceRecord = surfaceRecords[surface.surfaceKey] ?: run {
          LOG.info("threadView surface ${surface.surfaceKey.tabKey} reported a host change but the backend tracks no such surface")
          return@synchronized false
        }
        if (!surfaceRecord.matchesAuthority(project, authority)) {
          LOG.info("threadView surface ${surface.surfaceKey.tabKey} reported a host change with stale authority $authority")
          return@synchronized false
        }
        surfaceRecords[surface.surfaceKey] = surfaceRecord.copy(hostedInSessionToolWindow = hostedInSessionToolWindow)
        true
      }
    }
  }

  private suspend fun doSurfaceClosed(project: Project, surface: AgentThreadViewSurfaceRef, authority: AgentThreadViewSurfaceAuthority?): Boolean {
    val notifyClosedTarget: AgentThreadViewSelection
    // Assigned inside the lock before any path that reaches the notification; every earlier exit
    // returns from the method.
    synchronized(lock) {
      // Unlike the other reports, an unknown surface or a rejected authority (which may be null
      // here) returns false without logging.
      val surfaceRecord = surfaceRecords[surface.surfaceKey] ?: return false
      if (!surfaceRecord.acceptsCloseFrom(project, authority)) return false
      // Already fully detached: nothing to publish or notify.
      if (surfaceRecord.presentationIntent == AgentThreadViewSurfacePresentationIntent.DETACHED &&
          !surfaceRecord.materialized &&
          !surfaceRecord.selected &&
          surfaceRecord.frontendSurface == null) {
        return true
      }
      // Captured from the record before it is cleared, so listeners get the selection the surface
      // had while open.
      notifyClosedTarget = surfaceRecord.toOpenSurfaceState().toTabSelection()
      val next = surfaceRecord.copy(
        frontendSurface = null,
        materialized = false,
        selected = false,
        presentationIntent = AgentThreadViewSurfacePresentationIntent.DETACHED,
        hostedInSessionToolWindow = false,
      )
      surfaceRecords[surface.surfaceKey] = next
      publishSurfaceUpsertedLocked(surface.surfaceKey, next)
    }
    // Sent after releasing the lock, with the selection captured above.
    lifecycleNotifier.notify(project, AgentThreadViewSurfaceLifecyclePhase.DETACHED, notifyClosedTarget, surface.surfaceKey)
    return true
  }

}
