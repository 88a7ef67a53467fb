/*
 * Keeps a registry of thread-view surfaces in an insertion-ordered map guarded by one lock. An
 * open request resolves to a surface key: an explicit key wins, then an existing surface of the
 * same session may be reused, otherwise a fresh key is built from project and descriptor identity.
 * The same session lookup also finds the live project presenting a session as attached.
 */
package com.intellij.air.backend.session.runtime.state

import com.intellij.air.backend.session.runtime.service.toLegacySourceProjectPath
import com.intellij.air.shared.session.AgentThreadViewSurfaceDescriptor
import com.intellij.air.shared.session.AgentThreadViewSurfaceKey
import com.intellij.air.shared.session.AgentThreadViewSurfacePresentationIntent
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import org.jetbrains.annotations.ApiStatus

@Service(Service.Level.APP)
@ApiStatus.Internal
class AgentThreadViewSurfaceService(
  private val projectResolver: (String) -> Project?,
) {
  /**
   * Every access to surfaceRecords must hold this lock, and the Locked helpers assume the caller
   * already holds it.
   */
  private val lock = Any()
  /**
   * Insertion order makes "first" in tie-breaking mean the earliest registered surface.
   */
  private val surfaceRecords = linkedMapOf<AgentThreadViewSurfaceKey, SurfaceRecord>()

  private fun resolveSurfaceKey(
    project: Project,
    request: AgentThreadViewOpenRequest,
    allowSessionReuse: Boolean,
  ): ResolvedSurfaceKey {
    request.surfaceKey?.let { return ResolvedSurfaceKey(it, reused = false) }
    val descriptor = request.descriptor
    // A pending thread is never matched to an existing surface and always gets a new identity key.
    if (allowSessionReuse && !representsPendingThread(descriptor)) {
      // Only surfaces of the same project match, unless the request allows reuse across projects.
      synchronized(lock) { findSessionSurfaceKeyLocked(project, descriptor, request.reuseSessionSurfaceAcrossProjects) }
        ?.let { return ResolvedSurfaceKey(it, reused = true) }
    }
    return ResolvedSurfaceKey(
      AgentThreadViewSurfaceKey.fromIdentity(
        projectLocationHash = project.locationHash,
        sessionWorkspaceId = descriptor.sessionWorkspaceId.toLegacySourceProjectPath(),
        threadIdentity = descriptor.threadIdentity,
        launchTargetId = descriptor.launchTargetId,
        subAgentId = descriptor.subAgentId,
      ),
      reused = false,
    )
  }

  private fun findSessionSurfaceKeyLocked(
    project: Project,
    descriptor: AgentThreadViewSurfaceDescriptor,
    includeOtherProjects: Boolean = false,
  ): AgentThreadViewSurfaceKey? {
    return strongestSessionSurfaceLocked(descriptor.sessionKey()) { record ->
      includeOtherProjects || record.projectLocationHash == project.locationHash
    }?.key
  }

  fun presentingProject(session: AgentThreadViewSessionKey): Project? {
    val projectHash = synchronized(lock) {
      strongestSessionSurfaceLocked(session) {
        it.presentationIntent == AgentThreadViewSurfacePresentationIntent.ATTACHED
      }?.value?.projectLocationHash
    } ?: return null
    // The resolver runs after the lock is released.
    val project = projectResolver(projectHash) ?: return null
    // A project that is disposed, or whose hash no longer matches, yields null.
    return project.takeIf { !it.isDisposed && it.locationHash == projectHash }
  }

  // When several surfaces track the session, prefers one with a runtime claim, then an attached one.
  private inline fun strongestSessionSurfaceLocked(
    session: AgentThreadViewSessionKey,
    accepts: (SurfaceRecord) -> Boolean,
  ): Map.Entry<AgentThreadViewSurfaceKey, SurfaceRecord>? {
    val matches = surfaceRecords.entries.filter { (_, record) ->
      record.request?.descriptor?.sessionKey() == session && accepts(record)
    }
    if (matches.size > 1) {
      LOG.warn(
        "${matches.size} threadView surfaces track ${session.threadIdentity}: " +
          matches.joinToString { it.key.toString() },
      )
      // With three matches where only the second is attached and none has a claim, the second
      // wins; if none is attached, the first wins.
      return matches.firstOrNull { it.value.runtimeClaim != null }
        ?: matches.firstOrNull {
          it.value.presentationIntent == AgentThreadViewSurfacePresentationIntent.ATTACHED
        }
        ?: matches.first()
    }
    // No match gives null.
    return matches.firstOrNull()
  }
}
