/*
 * Turns a listing of Claude threads at a path into session refresh hints. loadSessions fetches the
 * threads, and buildHints then sorts the ones that are not archived. Threads whose id is already
 * known yield an activity update. All other threads become rebind candidates that carry their
 * title and update time.
 */
package com.intellij.air.backend.claude.threads

import com.intellij.air.backend.cli.SessionRefreshHintsService
import com.intellij.air.backend.session.api.AgentSessionActivityUpdate
import com.intellij.air.backend.session.api.AgentSessionRebindCandidate
import com.intellij.air.backend.session.api.AgentSessionRefreshHints
import com.intellij.air.shared.core.identity.AgentSessionId

internal class ClaudeSessionRefreshHintsServiceImpl(
  private val backend: ClaudeThreadBackend,
) : SessionRefreshHintsService<List<ClaudeBackendThread>> {

  override suspend fun loadSessions(path: String): List<ClaudeBackendThread> =
    backend.listThreads(path, null, false)

  override suspend fun buildHints(
    sessions: List<ClaudeBackendThread>,
    knownSessionIds: Set<AgentSessionId>,
  ): AgentSessionRefreshHints? {
    // Keyed by session id in insertion order, so if two threads share an id, the later thread's
    // update replaces the earlier one.
    val activityUpdates = linkedMapOf<AgentSessionId, AgentSessionActivityUpdate>()
    // Archived threads are skipped here, so they produce neither an activity update nor a rebind
    // candidate.
    val rebindCandidates = sessions.filterNot { it.archived }.mapNotNull { thread ->
      val descriptor = thread.toDescriptor()
      val status = descriptor.status
      val activity = status.activity
      if (descriptor.sessionId in knownSessionIds) {
        activityUpdates[descriptor.sessionId] = AgentSessionActivityUpdate(
          activity,
          status.completedTurnEndedAt,
        )
        null
      }
      else {
        AgentSessionRebindCandidate(
          sessionId = descriptor.sessionId.value,
          title = descriptor.title,
          updatedAt = descriptor.updatedAt,
          activity = activity,
        )
      }
    }
    // Returns null instead of empty hints when nothing qualifies, for example when the list is
    // empty or every thread is archived.
    if (rebindCandidates.isEmpty() && activityUpdates.isEmpty()) return null
    return AgentSessionRefreshHints(
      rebindCandidates = rebindCandidates,
      activityUpdates = activityUpdates,
    )
  }
}
