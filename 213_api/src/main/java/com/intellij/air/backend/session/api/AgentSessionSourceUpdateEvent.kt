/*
 * Describes one update from a session source as a value object: a kind (sessions changed or hints
 * changed), optional scope sets, and per-thread maps of activity, presentation, row, removal and
 * replacement changes. The private constructor means every instance comes from the companion
 * factories. Only sessionsChanged and hintsChanged call the constructor; every other factory fills
 * in one kind of payload and delegates to one of them. Both base builders run non-null
 * projectDirectories through normalizeProjectDirectories, so every event carries that form. equals
 * and hashCode compare all ten fields by value, so events built from equal inputs are
 * interchangeable as map keys or set members.
 */
package com.intellij.air.backend.session.api

import java.nio.file.Path

import org.jetbrains.annotations.ApiStatus

/**
 * The nullable sets and the maps behave differently: projectDirectories, sessionIds and
 * changedProjectFilePaths default to null, while the maps and removedSessionIds default to empty.
 * Null and an empty set are different values and are not equal.
 */
@ApiStatus.Internal
public class AgentSessionSourceUpdateEvent private constructor(
  @JvmField public val type: AgentSessionSourceUpdate,
  @JvmField public val projectDirectories: Set<Path>? = null,
  @JvmField public val sessionIds: Set<String>? = null,
  @JvmField public val activityUpdatesByThreadId: Map<String, AgentSessionActivityUpdate> = emptyMap(),
  @JvmField public val presentationUpdatesByThreadId: Map<String, AgentSessionPresentationUpdate> = emptyMap(),
  @JvmField public val sessionRowUpdatesByThreadId: Map<String, AgentThread> = emptyMap(),
  @JvmField public val removedSessionIds: Set<String> = emptySet(),
  @JvmField public val threadReplacementsByPreviousThreadId: Map<String, AgentSessionReplacementUpdate> = emptyMap(),
  @JvmField public val mayHaveChangedProjectFiles: Boolean = false,
  @JvmField public val changedProjectFilePaths: Set<String>? = null,
) {
  public companion object {
    /**
     * Builds a SESSIONS_CHANGED event. The parameter names differ from the stored fields:
     * threadIds is stored as sessionIds, and activityUpdatesBySessionId is stored as
     * activityUpdatesByThreadId. All other arguments pass through unchanged.
     */
    public fun sessionsChanged(
      projectDirectories: Set<Path>? = null,
      threadIds: Set<String>? = null,
      activityUpdatesBySessionId: Map<String, AgentSessionActivityUpdate> = emptyMap(),
      presentationUpdatesByThreadId: Map<String, AgentSessionPresentationUpdate> = emptyMap(),
      sessionRowUpdatesByThreadId: Map<String, AgentThread> = emptyMap(),
      removedSessionIds: Set<String> = emptySet(),
      threadReplacementsByPreviousThreadId: Map<String, AgentSessionReplacementUpdate> = emptyMap(),
      mayHaveChangedProjectFiles: Boolean = false,
      changedProjectFilePaths: Set<String>? = null,
    ): AgentSessionSourceUpdateEvent {
      // Normalization runs only when projectDirectories is non-null; null stays null and is not
      // turned into an empty set.
      return AgentSessionSourceUpdateEvent(
        type = AgentSessionSourceUpdate.SESSIONS_CHANGED,
        projectDirectories = projectDirectories?.let(::normalizeProjectDirectories),
        sessionIds = threadIds,
        activityUpdatesByThreadId = activityUpdatesBySessionId,
        presentationUpdatesByThreadId = presentationUpdatesByThreadId,
        sessionRowUpdatesByThreadId = sessionRowUpdatesByThreadId,
        removedSessionIds = removedSessionIds,
        threadReplacementsByPreviousThreadId = threadReplacementsByPreviousThreadId,
        mayHaveChangedProjectFiles = mayHaveChangedProjectFiles,
        changedProjectFilePaths = changedProjectFilePaths,
      )
    }

    /**
     * Takes the same arguments and fills the same fields as sessionsChanged, apart from the
     * parameter naming. Its only other difference is the HINTS_CHANGED type, so picking one
     * builder over the other decides nothing but the event type.
     */
    public fun hintsChanged(
      projectDirectories: Set<Path>? = null,
      sessionIds: Set<String>? = null,
      activityUpdatesByThreadId: Map<String, AgentSessionActivityUpdate> = emptyMap(),
      presentationUpdatesByThreadId: Map<String, AgentSessionPresentationUpdate> = emptyMap(),
      sessionRowUpdatesByThreadId: Map<String, AgentThread> = emptyMap(),
      removedSessionIds: Set<String> = emptySet(),
      threadReplacementsByPreviousThreadId: Map<String, AgentSessionReplacementUpdate> = emptyMap(),
      mayHaveChangedProjectFiles: Boolean = false,
      changedProjectFilePaths: Set<String>? = null,
    ): AgentSessionSourceUpdateEvent {
      return AgentSessionSourceUpdateEvent(
        type = AgentSessionSourceUpdate.HINTS_CHANGED,
        projectDirectories = projectDirectories?.let(::normalizeProjectDirectories),
        sessionIds = sessionIds,
        activityUpdatesByThreadId = activityUpdatesByThreadId,
        presentationUpdatesByThreadId = presentationUpdatesByThreadId,
        sessionRowUpdatesByThreadId = sessionRowUpdatesByThreadId,
        removedSessionIds = removedSessionIds,
        threadReplacementsByPreviousThreadId = threadReplacementsByPreviousThreadId,
        mayHaveChangedProjectFiles = mayHaveChangedProjectFiles,
        changedProjectFilePaths = changedProjectFilePaths,
      )
    }

    /**
     * Produces a hints event that carries only activity updates. The other maps and
     * removedSessionIds stay empty, and mayHaveChangedProjectFiles stays false.
     */
    public fun activityChanged(
      projectDirectories: Set<Path>? = null,
      threadIds: Set<String>? = null,
      activityUpdatesByThreadId: Map<String, AgentSessionActivityUpdate>,
    ): AgentSessionSourceUpdateEvent {
      return hintsChanged(
        projectDirectories = projectDirectories,
        sessionIds = threadIds,
        activityUpdatesByThreadId = activityUpdatesByThreadId,
      )
    }

    /**
     * Same shape as activityChanged, but the only payload is the presentation map.
     */
    public fun presentationChanged(
      projectDirectories: Set<Path>? = null,
      threadIds: Set<String>? = null,
      presentationUpdatesByThreadId: Map<String, AgentSessionPresentationUpdate>,
    ): AgentSessionSourceUpdateEvent {
      return hintsChanged(
        projectDirectories = projectDirectories,
        sessionIds = threadIds,
        presentationUpdatesByThreadId = presentationUpdatesByThreadId,
      )
    }

    /**
     * Keys both maps by thread.id, so the presentation and row updates always share one key. For
     * example, a thread with id "t1" yields {t1→presentationUpdate} and {t1→thread}. sessionIds is
     * left null, and projectDirectories is required here rather than optional.
     */
    public fun sessionRowChanged(
      projectDirectories: Set<Path>,
      thread: AgentThread,
      presentationUpdate: AgentSessionPresentationUpdate,
      threadReplacementsByPreviousThreadId: Map<String, AgentSessionReplacementUpdate> = emptyMap(),
    ): AgentSessionSourceUpdateEvent {
      return hintsChanged(
        projectDirectories = projectDirectories,
        presentationUpdatesByThreadId = mapOf(thread.id to presentationUpdate),
        sessionRowUpdatesByThreadId = mapOf(thread.id to thread),
        threadReplacementsByPreviousThreadId = threadReplacementsByPreviousThreadId,
      )
    }

    /**
     * Puts the same id in both sessionIds and removedSessionIds. For example, "s1" gives
     * sessionIds={s1} and removedSessionIds={s1}.
     */
    public fun sessionRemoved(
      projectDirectories: Set<Path>?,
      sessionId: String,
    ): AgentSessionSourceUpdateEvent {
      return hintsChanged(
        projectDirectories = projectDirectories,
        sessionIds = setOf(sessionId),
        removedSessionIds = setOf(sessionId),
      )
    }

    /**
     * Creates a sessions-changed event with scope and file hints only; every per-thread map is
     * empty.
     */
    public fun discoveryChanged(
      projectDirectories: Set<Path>? = null,
      mayHaveChangedProjectFiles: Boolean = false,
      changedProjectFilePaths: Set<String>? = null,
    ): AgentSessionSourceUpdateEvent {
      return sessionsChanged(
        projectDirectories = projectDirectories,
        mayHaveChangedProjectFiles = mayHaveChangedProjectFiles,
        changedProjectFilePaths = changedProjectFilePaths,
      )
    }

    /**
     * Always sets mayHaveChangedProjectFiles to true. changedProjectFilePaths can still be null.
     */
    public fun projectFilesChanged(
      projectDirectories: Set<Path>? = null,
      changedProjectFilePaths: Set<String>? = null,
    ): AgentSessionSourceUpdateEvent {
      return discoveryChanged(
        projectDirectories = projectDirectories,
        mayHaveChangedProjectFiles = true,
        changedProjectFilePaths = changedProjectFilePaths,
      )
    }
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is AgentSessionSourceUpdateEvent) return false

    // The checks follow the constructor order. Sets and maps compare by content, so insertion
    // order does not matter.
    return type == other.type &&
      projectDirectories == other.projectDirectories &&
      sessionIds == other.sessionIds &&
      activityUpdatesByThreadId == other.activityUpdatesByThreadId &&
      presentationUpdatesByThreadId == other.presentationUpdatesByThreadId &&
      sessionRowUpdatesByThreadId == other.sessionRowUpdatesByThreadId &&
      removedSessionIds == other.removedSessionIds &&
      threadReplacementsByPreviousThreadId == other.threadReplacementsByPreviousThreadId &&
      mayHaveChangedProjectFiles == other.mayHaveChangedProjectFiles &&
      changedProjectFilePaths == other.changedProjectFilePaths
  }

  /**
   * Folds the fields with a multiplier of 31, in the same order as equals, so equal events always
   * produce equal hashes.
   */
  override fun hashCode(): Int {
    var result = type.hashCode()
    // A null set contributes 0, which is the same hash as an empty set. Null and empty therefore
    // collide in hashing, while equals still tells them apart.
    result = 31 * result + (projectDirectories?.hashCode() ?: 0)
    result = 31 * result + (sessionIds?.hashCode() ?: 0)
    result = 31 * result + activityUpdatesByThreadId.hashCode()
    result = 31 * result + presentationUpdatesByThreadId.hashCode()
    result = 31 * result + sessionRowUpdatesByThreadId.hashCode()
    result = 31 * result + removedSessionIds.hashCode()
    result = 31 * result + threadReplacementsByPreviousThreadId.hashCode()
    result = 31 * result + mayHaveChangedProjectFiles.hashCode()
    result = 31 * result + (changedProjectFilePaths?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    return "AgentThreadSourceUpdateEvent(type=$type, projectDirectories=$projectDirectories, threadIds=$sessionIds, activityUpdatesByThreadId=$activityUpdatesByThreadId, presentationUpdatesByThreadId=$presentationUpdatesByThreadId, sessionRowUpdatesByThreadId=$sessionRowUpdatesByThreadId, removedSessionIds=$removedSessionIds, threadReplacementsByPreviousThreadId=$threadReplacementsByPreviousThreadId, mayHaveChangedProjectFiles=$mayHaveChangedProjectFiles, changedProjectFilePaths=$changedProjectFilePaths)"
  }
}
