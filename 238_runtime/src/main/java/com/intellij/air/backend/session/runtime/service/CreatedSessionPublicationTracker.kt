/*
 * Merges locally published created sessions and other local row edits into session lists refreshed
 * from sources. reconcileCreatedSessionPublications drops the rows of archiving entries and
 * replaces every other entry's row with a protected version built from current, observed or stored
 * copies. Each public entry point wraps its input as LocalSessionRowUpdate values with a mode and
 * hands them to applyLocalSessionRowUpdates. That function matches rows by agent id, launch target
 * id and session id, appends unmatched snapshots and resolves matched rows per mode. The result
 * goes through mergeAgentThreadsForDisplay unless nothing changed, in which case the previous list
 * instance itself is returned.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.backend.session.api.AgentThreadSourceKey
import com.intellij.air.backend.session.runtime.model.mergeAgentThreadsForDisplay

internal fun reconcileCreatedSessionPublications(
  publicationSnapshot: CreatedSessionPublicationSnapshot,
  currentSessions: List<AgentThread>,
  refreshedSessions: List<AgentThread>,
  observedSessions: List<AgentThread>,
): List<AgentThread> {
  // With no tracked publications the refreshed list is returned as is, skipping even the display
  // merge.
  if (publicationSnapshot.sessions.isEmpty()) {
    return refreshedSessions
  }

  var reconciledSessions = refreshedSessions
  val updates = ArrayList<LocalSessionRowUpdate>(publicationSnapshot.sessions.size)
  publicationSnapshot.sessions.forEach { entry ->
    if (entry.phase == CreatedSessionPublicationPhase.ARCHIVING) {
      // Archiving entries only remove their matching row and contribute no update.
      reconciledSessions = reconciledSessions.removeCreatedSession(entry.key)
      return@forEach
    }
    val currentSession = currentSessions.findCreatedSession(entry.key)
    val observedSession = observedSessions.findCreatedSession(entry.key)
    // Resolves to currentSession when present and to the stored copy otherwise; when the two are
    // equal, the fallback yields an equal value.
    val protectedSession = currentSession?.takeIf { current ->
      current != entry.protectedSession
    } ?: entry.protectedSession
    // An observed row qualifies only if no baseline is recorded or its title still equals the
    // baseline, e.g. baseline "Draft" with observed "Draft" passes, observed "Renamed" does not.
    val baselineObservedSession = observedSession?.takeIf { observed ->
      entry.sourceTitleBaseline == null || observed.title == entry.sourceTitleBaseline
    }
    // Preferred path keeps the qualifying observed row but overlays the protected title and newer
    // fields; otherwise a changed current row, then observed, then current, then the stored copy
    // is used.
    val sessionToProtect = baselineObservedSession
      ?.withProtectedTitle(protectedSession)
      ?: when {
        currentSession != null && currentSession != entry.protectedSession -> currentSession
        else -> observedSession ?: currentSession ?: entry.protectedSession
      }
    // REPLACE overwrites any row with the same identity, or appends the row if none exists.
    updates += LocalSessionRowUpdate(
      session = sessionToProtect,
      mode = LocalSessionRowUpdateMode.REPLACE,
    )
  }

  // previous is the untouched refreshed list, so removals and replacements are compared against it
  // to decide whether anything changed.
  return applyLocalSessionRowUpdates(
    previous = refreshedSessions,
    sessions = reconciledSessions,
    updates = updates,
  )
}

/**
 * An existing row with the same identity is kept untouched, and the same list instance comes back.
 */
internal fun insertCreatedSessionIfAbsent(
  sessions: List<AgentThread>,
  session: AgentThread,
): List<AgentThread> = applyLocalSessionRowUpdates(
  previous = sessions,
  sessions = sessions,
  updates = listOf(
    LocalSessionRowUpdate(
      session = session,
      mode = LocalSessionRowUpdateMode.INSERT_IF_ABSENT,
    ),
  ),
)

/**
 * Appends the session if absent, otherwise folds it into the existing row through
 * mergeThreadUpdate.
 */
internal fun upsertCreatedSessionUpdate(
  sessions: List<AgentThread>,
  session: AgentThread,
): List<AgentThread> = applyLocalSessionRowUpdates(
  previous = sessions,
  sessions = sessions,
  updates = listOf(
    LocalSessionRowUpdate(
      session = session,
      mode = LocalSessionRowUpdateMode.MERGE_UPDATE,
    ),
  ),
)

/**
 * Restored rows are applied before live ones, so a live update for the same session merges over
 * the restored values.
 */
internal fun applyRestoredSessionRowUpdates(
  previousSessions: List<AgentThread>,
  sessions: List<AgentThread>,
  restoredUpdates: List<AgentThread>,
  liveUpdates: List<AgentThread>,
): List<AgentThread> = applyLocalSessionRowUpdates(
  previous = previousSessions,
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

private fun applyLocalSessionRowUpdates(
  previous: List<AgentThread>,
  sessions: List<AgentThread>,
  updates: List<LocalSessionRowUpdate>,
): List<AgentThread> {
  // Without updates, an unchanged list instance is returned as is, while a list the caller already
  // altered, such as rows removed, is still merged for display against previous.
  if (updates.isEmpty()) {
    return if (sessions === previous) {
      sessions
    } else {
      mergeAgentThreadsForDisplay(previous, sessions)
    }
  }

  val updatedSessions = sessions.toMutableList()

  updates.forEach { (snapshot, mode) ->
    val index = updatedSessions.indexOfFirst { it.hasSameSessionIdentity(snapshot) }
    if (index < 0) {
      // A snapshot with no matching row is appended regardless of mode, even INSERT_IF_ABSENT.
      updatedSessions += snapshot
      return@forEach
    }
    val current = updatedSessions[index]
    updatedSessions[index] = when (mode) {
      LocalSessionRowUpdateMode.INSERT_IF_ABSENT -> current
      LocalSessionRowUpdateMode.MERGE_UPDATE -> current.mergeThreadUpdate(snapshot)
      LocalSessionRowUpdateMode.REPLACE -> snapshot
      LocalSessionRowUpdateMode.RESTORE_COMPACT -> {
        // Older restored data never overwrites newer state; on a tie the snapshot wins, e.g. equal
        // updatedAt copies the restored title and archived flag.
        if (snapshot.updatedAt < current.updatedAt) {
          current
        } else {
          current.copy(
            title = snapshot.title,
            updatedAt = snapshot.updatedAt,
            archived = snapshot.archived,
          )
        }
      }
    }
  }

  // Structural equality returns the previous instance when the updates produced no net change.
  return if (updatedSessions == previous) {
    previous
  } else {
    mergeAgentThreadsForDisplay(previous, updatedSessions)
  }
}

/**
 * Uses the same three-part identity as hasSameSessionIdentity and returns the first match or null.
 */
internal fun List<AgentThread>.findCreatedSession(key: CreatedSessionPublicationKey): AgentThread? = firstOrNull { session ->
  session.agentId == key.agentId &&
    session.launchTargetId == key.launchTargetId &&
    session.id == key.sessionId
}

private fun List<AgentThread>.removeCreatedSession(key: CreatedSessionPublicationKey): List<AgentThread> {
  val remaining = filterNot { session ->
    session.agentId == key.agentId &&
      session.launchTargetId == key.launchTargetId &&
      session.id == key.sessionId
  }
  // Returning the receiver when nothing matched lets the identity check in
  // applyLocalSessionRowUpdates skip the merge.
  return if (remaining.size == size) this else remaining
}

private fun AgentThread.hasSameSessionIdentity(other: AgentThread): Boolean =
  agentId == other.agentId &&
    launchTargetId == other.launchTargetId &&
    id == other.id

private fun CreatedSessionPublicationKey.matches(sourceKey: AgentThreadSourceKey): Boolean {
  return agentId == sourceKey.agentId && launchTargetId == sourceKey.launchTargetId
}

/**
 * Takes the protected title and the later updatedAt; activity comes from whichever copy is newer,
 * e.g. this at 10 and protected at 12 gives updatedAt 12 and the protected activity;
 * lastUserPromptAt is the later of both, or whichever exists.
 */
private fun AgentThread.withProtectedTitle(protectedSession: AgentThread): AgentThread {
  val protectedSessionIsNewer = protectedSession.updatedAt > updatedAt
  return copy(
    title = protectedSession.title,
    updatedAt = maxOf(updatedAt, protectedSession.updatedAt),
    providerUpdatedAt = if (protectedSessionIsNewer) {
      protectedSession.providerUpdatedAt
    } else {
      // On a tie or when this row is newer, its own providerUpdatedAt stays unless it is null.
      providerUpdatedAt ?: protectedSession.providerUpdatedAt
    },
    activity = if (protectedSessionIsNewer) protectedSession.activity else activity,
    lastUserPromptAt = protectedSession.lastUserPromptAt?.let { protectedPromptAt ->
      maxOf(
        protectedPromptAt,
        lastUserPromptAt ?: protectedPromptAt,
      )
    } ?: lastUserPromptAt,
  )
}
