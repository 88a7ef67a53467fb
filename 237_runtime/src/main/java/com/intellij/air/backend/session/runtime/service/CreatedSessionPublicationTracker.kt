package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.backend.session.api.AgentThreadSourceKey
import com.intellij.air.backend.session.runtime.model.mergeAgentThreadsForDisplay

/**
 * Re-applies tracked created sessions onto a refreshed session list. Sessions being archived are
 * removed at once when their entry asks for it; the others replace the matching refreshed row.
 */
internal fun reconcileCreatedSessionPublications(
  publicationSnapshot: CreatedSessionPublicationSnapshot,
  currentSessions: List<AgentThread>,
  refreshedSessions: List<AgentThread>,
  observedSessions: List<AgentThread>,
): List<AgentThread> {
  // With nothing tracked, the refreshed list is returned as is, without a display merge against
  // the current list.
  if (publicationSnapshot.sessions.isEmpty()) return refreshedSessions

  var reconciledSessions = refreshedSessions
  val updates = ArrayList<LocalSessionRowUpdate>(publicationSnapshot.sessions.size)
  for (entry in publicationSnapshot.sessions) {
    if (entry.phase == CreatedSessionPublicationPhase.ARCHIVING) {
      // An archiving entry never adds an update; its row is dropped only when the entry asks for
      // it and otherwise stays as refreshed.
      if (entry.removesRowAtOnce) {
        reconciledSessions = reconciledSessions.removeCreatedSession(entry.key)
      }
      continue
    }

    val currentSession = currentSessions.findCreatedSession(entry.key)
    val observedSession = observedSessions.findCreatedSession(entry.key)
    // A current row that differs from the protected snapshot wins; otherwise the observed row,
    // then the current row, then the stored snapshot.
    val sessionToProtect =
      if (currentSession != null && currentSession != entry.protectedSession) {
        currentSession
      }
      else {
        observedSession ?: currentSession ?: entry.protectedSession
      }
    updates += LocalSessionRowUpdate(
      session = sessionToProtect,
      mode = LocalSessionRowUpdateMode.REPLACE,
    )
  }
  // Passing refreshedSessions as the previous list means no updates and no removals return the
  // refreshed list itself, while a removal alone still goes through the display merge.
  return applyLocalSessionRowUpdates(
    previousSessions = refreshedSessions,
    sessions = reconciledSessions,
    updates = updates,
  )
}

/**
 * Adds a created row only when no row with the same row address is already present.
 */
internal fun insertCreatedSessionIfAbsent(sessions: List<AgentThread>, session: AgentThread): List<AgentThread> {
  return applyLocalSessionRowUpdates(
    previousSessions = sessions,
    sessions = sessions,
    updates = listOf(
      LocalSessionRowUpdate(
        session = session,
        mode = LocalSessionRowUpdateMode.INSERT_IF_ABSENT,
      ),
    ),
  )
}

/**
 * Merges an update for a created session into the matching row, or appends it when absent.
 */
internal fun upsertCreatedSessionUpdate(sessions: List<AgentThread>, session: AgentThread): List<AgentThread> {
  return applyLocalSessionRowUpdates(
    previousSessions = sessions,
    sessions = sessions,
    updates = listOf(
      LocalSessionRowUpdate(
        session = session,
        mode = LocalSessionRowUpdateMode.MERGE_UPDATE,
      ),
    ),
  )
}

/**
 * Applies restored rows in compact mode, followed by live rows as merge updates.
 */
internal fun applyRestoredSessionRowUpdates(
  previousSessions: List<AgentThread>,
  sessions: List<AgentThread>,
  restoredUpdates: List<AgentThread>,
  liveUpdates: List<AgentThread>,
): List<AgentThread> {
  // Restored rows go first so that live updates for the same row merge on top of them.
  return applyLocalSessionRowUpdates(
    previousSessions = previousSessions,
    sessions = sessions,
    updates = restoredUpdates.map { session ->
      LocalSessionRowUpdate(
        session = session,
        mode = LocalSessionRowUpdateMode.RESTORE_COMPACT,
      )
    } + liveUpdates.map { session ->
      LocalSessionRowUpdate(
        session = session,
        mode = LocalSessionRowUpdateMode.MERGE_UPDATE,
      )
    },
  )
}

/**
 * Applies each update to the row with the same row address in [sessions], appending rows that are
 * absent, and merges the result for display against [previousSessions].
 */
private fun applyLocalSessionRowUpdates(
  previousSessions: List<AgentThread>,
  sessions: List<AgentThread>,
  updates: List<LocalSessionRowUpdate>,
): List<AgentThread> {
  if (updates.isEmpty()) {
    return if (sessions === previousSessions) sessions else mergeAgentThreadsForDisplay(
      currentSessions = previousSessions,
      refreshedSessions = sessions,
    )
  }

  val updatedSessions = sessions.toMutableList()
  for (update in updates) {
    val createdSession = update.session
    // Only the first match is updated, and rows appended earlier in this loop count, so two
    // updates for one address in a batch hit the same row.
    val existingIndex = updatedSessions.indexOfFirst { session ->
      session.hasSameLegacyRowAddress(createdSession)
    }
    if (existingIndex < 0) {
      updatedSessions += createdSession
      continue
    }

    val existing = updatedSessions[existingIndex]
    updatedSessions[existingIndex] = when (update.mode) {
      LocalSessionRowUpdateMode.INSERT_IF_ABSENT -> existing
      LocalSessionRowUpdateMode.MERGE_UPDATE -> mergeThreadUpdate(
        existing = existing,
        update = createdSession,
      )
      LocalSessionRowUpdateMode.REPLACE -> preserveSessionOrigin(
        existing = existing,
        update = createdSession,
      )
      LocalSessionRowUpdateMode.RESTORE_COMPACT -> {
        // Equal activity times still apply the update; only a strictly older one is ignored.
        if (createdSession.updatedAt < existing.updatedAt) {
          existing
        }
        else {
          // Only title, activity time and archive state are taken from the update; an older
          // update leaves the row untouched.
          existing.copy(
            title = createdSession.title,
            updatedAt = createdSession.updatedAt,
            archived = createdSession.archived,
          )
        }
      }
    }
  }
  // A structurally equal result returns the previous instance, so callers can spot "no change" by
  // identity.
  return if (updatedSessions == previousSessions) previousSessions
  else mergeAgentThreadsForDisplay(
    currentSessions = previousSessions,
    refreshedSessions = updatedSessions,
  )
}

internal fun List<AgentThread>.findCreatedSession(
  key: CreatedSessionPublicationKey,
): AgentThread? {
  return firstOrNull { session ->
    session.agentId == key.agentId &&
    session.launchTargetId == key.launchTargetId &&
    session.id == key.sessionId
  }
}

private fun List<AgentThread>.removeCreatedSession(
  key: CreatedSessionPublicationKey,
): List<AgentThread> {
  val filteredSessions = filterNot { session ->
    session.agentId == key.agentId &&
    session.launchTargetId == key.launchTargetId &&
    session.id == key.sessionId
  }
  // The receiver itself is returned when nothing matched, so identity checks downstream still see
  // an unchanged list.
  return if (filteredSessions.size == size) this else filteredSessions
}

private fun AgentThread.hasSameLegacyRowAddress(other: AgentThread): Boolean {
  return agentId == other.agentId &&
    launchTargetId == other.launchTargetId &&
    id == other.id
}

internal fun CreatedSessionPublicationKey.matches(
  sourceKey: AgentThreadSourceKey,
): Boolean {
  // The session id is not compared, so every session of that agent and launch target matches.
  return agentId == sourceKey.agentId && launchTargetId == sourceKey.launchTargetId
}
