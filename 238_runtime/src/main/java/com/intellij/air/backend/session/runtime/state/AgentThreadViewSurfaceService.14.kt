/*
 * Keeps an application-wide map of view surface records guarded by one lock, and moves an open
 * session surface from one agent thread onto a counterpart thread. The lookup runs under the lock
 * and yields the surface key together with the descriptor it saw. The lock is then released, and
 * the rebind runs through onSurfaceLoop for that key. Its boolean result decides whether the key
 * or null is returned.
 */
package com.intellij.air.backend.session.runtime.state

import com.intellij.air.backend.session.runtime.service.toLegacySourceProjectPath
import com.intellij.air.shared.core.buildAgentThreadIdentity
import com.intellij.air.shared.session.AgentLaunchRoute
import com.intellij.air.shared.session.AgentThreadViewSurfaceDescriptor
import com.intellij.air.shared.session.AgentThreadViewSurfaceKey
import com.intellij.air.shared.session.AgentThreadViewSurfacePresentationCommand
import com.intellij.air.shared.threads.model.isAgentThreadPendingThreadId
import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import org.jetbrains.annotations.ApiStatus

@Service(Service.Level.APP)
@ApiStatus.Internal
class AgentThreadViewSurfaceService {
  companion object {
    fun getInstance(): AgentThreadViewSurfaceService = service<AgentThreadViewSurfaceService>()
  }

  /**
   * Guards surfaceRecords, and findRebindableSessionSurfaceLocked is called only while this lock
   * is held.
   */
  private val lock = Any()
  private val surfaceRecords = LinkedHashMap<AgentThreadViewSurfaceKey, SurfaceRecord>()

  /**
   * Rebinds the single open session surface of the source thread to the counterpart thread.
   * Returns the surface key when the rebind was accepted, otherwise null.
   */
  internal suspend fun rebindOpenSessionSurfaceToCounterpart(
    project: Project,
    normalizedProjectPath: String,
    sourceRoute: AgentLaunchRoute,
    sourceThreadId: String,
    counterpartRoute: AgentLaunchRoute,
    counterpartThreadId: String,
  ): AgentThreadViewSurfaceKey? {
    // This identity is compared with each descriptor's threadIdentity during the lookup.
    val sourceIdentity = buildAgentThreadIdentity(
      provider = sourceRoute.agentId,
      threadId = sourceThreadId,
    )
    // Read before any suspension so it reflects the calling context, falling back to the local
    // client when none is current.
    val presentationCommandTarget = ClientId.currentOrNull ?: ClientId.localId
    // Kotlin forbids suspension points inside synchronized, so only the lookup is locked. A null
    // lookup returns null before the surface loop is touched.
    val surface = synchronized(lock) {
      // Only a non-pending primary thread surface of this project can be rebound to the counterpart.
      findRebindableSessionSurfaceLocked(
        project = project,
        normalizedProjectPath = normalizedProjectPath,
        route = sourceRoute,
        threadIdentity = sourceIdentity,
        threadId = sourceThreadId,
      )
    } ?: return null
    // The map is no longer locked here, so the rebind receives the descriptor captured during the
    // lookup rather than re-reading the record.
    val accepted = onSurfaceLoop(surface.surfaceKey) {
      rebindSurfaceToCounterpart(
        project = project,
        surfaceKey = surface.surfaceKey,
        expectedSourceProvider = sourceRoute.agentId,
        expectedDescriptor = surface.descriptor,
        counterpartRoute = counterpartRoute,
        counterpartThreadId = counterpartThreadId,
        presentationCommand = AgentThreadViewSurfacePresentationCommand.OPEN_AND_FOCUS,
        presentationCommandTarget = presentationCommandTarget,
      )
    }
    // The key is returned only when the rebind reports acceptance; a rejected rebind yields null
    // just like a failed lookup.
    return if (accepted) {
      surface.surfaceKey
    }
    else {
      null
    }
  }

  private fun findRebindableSessionSurfaceLocked(
    project: Project,
    normalizedProjectPath: String,
    route: AgentLaunchRoute,
    threadIdentity: String,
    threadId: String,
  ): RebindableSessionSurface? {
    // Records without an accepted request have no descriptor and are skipped.
    return surfaceRecords.entries.mapNotNull { (surfaceKey, surface) ->
      val acceptedDescriptor = surface.request?.descriptor ?: return@mapNotNull null
      // Every condition must hold: same project hash, no sub-agent, matching identity, thread id
      // and launch target, a workspace that maps to the normalized path, and a thread id that is
      // not pending.
      if (
        surface.projectLocationHash == project.locationHash &&
        acceptedDescriptor.subAgentId == null &&
        acceptedDescriptor.threadIdentity == threadIdentity &&
        acceptedDescriptor.threadId == threadId &&
        acceptedDescriptor.launchTargetId == route.targetId &&
        acceptedDescriptor.sessionWorkspaceId.toLegacySourceProjectPath() == normalizedProjectPath &&
        !isAgentThreadPendingThreadId(acceptedDescriptor.threadId)
      ) {
        RebindableSessionSurface(
          surfaceKey = surfaceKey,
          descriptor = acceptedDescriptor,
        )
      }
      else {
        null
      }
    }.singleOrNull()
  }

  /**
   * Carries the key and descriptor out of the locked lookup so they stay usable after the lock is
   * released.
   */
  private class RebindableSessionSurface(
    @JvmField val surfaceKey: AgentThreadViewSurfaceKey,
    @JvmField val descriptor: AgentThreadViewSurfaceDescriptor,
  )
}
