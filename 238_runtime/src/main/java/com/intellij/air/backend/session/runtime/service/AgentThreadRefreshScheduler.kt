/*
 * Helpers that build source update events and decide how queued provider refreshes are handled. An
 * event is classified twice: requiresQueuedProviderRefresh decides whether it needs a queued
 * refresh, and refreshQueueKey decides whether it can share a queue slot with other sources of the
 * same agent. When several refreshes wait, selectNextSourceRefreshEntry picks one whose project
 * directories match the active project's base path from resolveFocusedProjectPaths. These
 * functions keep no state of their own.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionActivityUpdate
import com.intellij.air.backend.session.api.AgentSessionPresentationUpdate
import com.intellij.air.backend.session.api.AgentSessionReplacementUpdate
import com.intellij.air.backend.session.api.AgentSessionSourceUpdate
import com.intellij.air.backend.session.api.AgentSessionSourceUpdateEvent
import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.backend.session.api.AgentThreadSourceKey
import com.intellij.air.backend.session.api.isUnscoped
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.ide.impl.ProjectUtil
import com.intellij.openapi.diagnostic.logger
import kotlin.io.path.invariantSeparatorsPathString
import java.nio.file.Path

private val LOG = logger<AgentThreadRefreshScheduler>()

internal const val DEFAULT_SOURCE_UPDATE_DEBOUNCE_MS: Long = 350
private const val SOURCE_REFRESH_GATE_RETRY_FALLBACK_MS: Long = 30_000
internal const val DEFAULT_SOURCE_OBSERVER_RESTART_DELAY_MS: Long = 1_000

/**
 * Picks the event factory by type; the threadIds argument is passed on as sessionIds, and every
 * other argument goes through unchanged.
 */
internal fun createSourceUpdateEvent(
  type: AgentSessionSourceUpdate,
  projectDirectories: Set<Path>? = null,
  threadIds: Set<String>? = null,
  activityUpdatesByThreadId: Map<String, AgentSessionActivityUpdate> = emptyMap(),
  presentationUpdatesByThreadId: Map<String, AgentSessionPresentationUpdate> = emptyMap(),
  sessionRowUpdatesByThreadId: Map<String, AgentThread> = emptyMap(),
  removedSessionIds: Set<String> = emptySet(),
  threadReplacementsByPreviousThreadId: Map<String, AgentSessionReplacementUpdate> = emptyMap(),
  mayHaveChangedProjectFiles: Boolean = false,
  changedProjectFilePaths: Set<String>? = null,
): AgentSessionSourceUpdateEvent =
  when (type) {
    AgentSessionSourceUpdate.SESSIONS_CHANGED ->
      AgentSessionSourceUpdateEvent.sessionsChanged(
        projectDirectories = projectDirectories,
        sessionIds = threadIds,
        activityUpdatesByThreadId = activityUpdatesByThreadId,
        presentationUpdatesByThreadId = presentationUpdatesByThreadId,
        sessionRowUpdatesByThreadId = sessionRowUpdatesByThreadId,
        removedSessionIds = removedSessionIds,
        threadReplacementsByPreviousThreadId = threadReplacementsByPreviousThreadId,
        mayHaveChangedProjectFiles = mayHaveChangedProjectFiles,
        changedProjectFilePaths = changedProjectFilePaths,
      )

    AgentSessionSourceUpdate.HINTS_CHANGED ->
      AgentSessionSourceUpdateEvent.hintsChanged(
        projectDirectories = projectDirectories,
        sessionIds = threadIds,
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
 * Returns both the raw and the normalized base path so callers can match either form. Any
 * exception, or no active project, gives an empty set, which turns off the focus preference.
 */
internal fun resolveFocusedProjectPaths(): Set<String> {
  val activeProjectBasePath = runCatching { ProjectUtil.getActiveProject()?.basePath }.getOrNull()
    ?: return emptySet()
  return setOf(activeProjectBasePath, normalizeAirPath(activeProjectBasePath))
}

/**
 * Returns null only when entries is empty; otherwise it returns a focused entry if one exists,
 * else the first entry in iteration order.
 */
internal fun <T> selectNextSourceRefreshEntry(
  entries: Collection<T>,
  focusedPaths: Set<String>,
  projectDirectoriesOf: (T) -> Set<Path>?,
): T? {
  if (focusedPaths.isNotEmpty()) {
    // Directories are normalized with forward slashes before lookup, so a path with backslashes on
    // Windows still matches. An entry with null directories is treated as not focused.
    entries.firstOrNull { entry ->
      projectDirectoriesOf(entry)
        ?.any { directory -> normalizeAirPath(directory.invariantSeparatorsPathString) in focusedPaths }
        ?.let { matched -> matched }
        ?: false
    }?.let { (return it) }
  }
  return entries.firstOrNull()
}

/**
 * Branches are tested in order and the first match wins. For example, a SESSIONS_CHANGED event
 * with removed ids returns true, because the type check comes before the removal check.
 * Replacements force true even when row updates are also present.
 */
internal fun requiresQueuedProviderRefresh(updateEvent: AgentSessionSourceUpdateEvent): Boolean =
  when {
    updateEvent.threadReplacementsByPreviousThreadId.isNotEmpty() -> true

    updateEvent.sessionRowUpdatesByThreadId.isNotEmpty() -> false

    updateEvent.mayHaveChangedProjectFiles -> true

    updateEvent.type == AgentSessionSourceUpdate.SESSIONS_CHANGED -> true

    updateEvent.removedSessionIds.isNotEmpty() -> false

    updateEvent.isUnscoped -> false

    !updateEvent.sessionIds.isNullOrEmpty() -> true

    updateEvent.presentationUpdatesByThreadId.isEmpty() -> true

    else -> false
  }

/**
 * A logical key is built only from agentId, so events that qualify from different launch targets
 * of one agent share one queue key; any other event keeps its exact source key.
 */
internal fun refreshQueueKey(
  sourceKey: AgentThreadSourceKey,
  updateEvent: AgentSessionSourceUpdateEvent,
): ProviderRefreshQueueKey =
  if (canUseLogicalAgentRefresh(updateEvent)) {
    LogicalAgentRefreshQueueKey(agentId = sourceKey.agentId)
  } else {
    ExactSourceRefreshQueueKey(sourceKey)
  }

/**
 * Only a SESSIONS_CHANGED event qualifies, and only when it is not unscoped and has no session
 * ids, activity, presentation, removal or replacement data, and no project file change flag.
 */
internal fun canUseLogicalAgentRefresh(updateEvent: AgentSessionSourceUpdateEvent): Boolean {
  if (updateEvent.type != AgentSessionSourceUpdate.SESSIONS_CHANGED) {
    return false
  }

  return !updateEvent.isUnscoped &&
    updateEvent.sessionIds.isNullOrEmpty() &&
    updateEvent.activityUpdatesByThreadId.isEmpty() &&
    updateEvent.presentationUpdatesByThreadId.isEmpty() &&
    updateEvent.removedSessionIds.isEmpty() &&
    updateEvent.threadReplacementsByPreviousThreadId.isEmpty() &&
    !updateEvent.mayHaveChangedProjectFiles
}

/**
 * The result is formatted as agentId/launchTargetId and is also used for exact queue keys below.
 */
internal fun AgentThreadSourceKey.describe(): String = "$agentId/$launchTargetId"

/**
 * Logical keys use the literal suffix logical-agent in place of a launch target.
 */
private fun ProviderRefreshQueueKey.describe(): String =
  when (this) {
    is ExactSourceRefreshQueueKey -> sourceKey.describe()
    is LogicalAgentRefreshQueueKey -> "$agentId/logical-agent"
  }
