package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId

/**
 * Any stored state whose version differs from this value is discarded by normalized(). Cached
 * entries are not migrated.
 */
private const val ARCHIVED_PROJECTION_CACHE_SCHEMA_VERSION: Int = 2

/** Normalizes project directories, drops unknown agent ids and blank provider session ids,
 * and removes projects left without any entries. A state with another schema version is reset. */
internal fun AgentThreadArchiveTransitionSuppressions.ArchivedProjectionCacheState.normalized():
  AgentThreadArchiveTransitionSuppressions.ArchivedProjectionCacheState {
  // Both older and newer schema versions reset to an empty state, so an unknown layout is never
  // read.
  if (schemaVersion != ARCHIVED_PROJECTION_CACHE_SCHEMA_VERSION) {
    return AgentThreadArchiveTransitionSuppressions.ArchivedProjectionCacheState(
      schemaVersion = ARCHIVED_PROJECTION_CACHE_SCHEMA_VERSION,
    )
  }
  // Insertion order keeps directories in first-seen order.
  val normalizedByProjectDirectory = LinkedHashMap<String, MutableMap<String, Set<String>>>()
  providerSessionIdsByProjectDirectoryAndAgent.forEach { (rawProjectDirectory, rawProviderSessionIdsByAgent) ->
    val projectDirectory = normalizeAirPath(rawProjectDirectory)
    // The entry is created before any agent is checked, so it can stay empty. The removeIf below
    // drops such entries.
    val normalizedByAgent = normalizedByProjectDirectory.getOrPut(projectDirectory) { linkedMapOf() }
    rawProviderSessionIdsByAgent.forEach { (rawAgentId, rawProviderSessionIds) ->
      val agentId = AgentId.fromOrNull(rawAgentId)?.value ?: return@forEach
      // This drops blank ids and duplicates while keeping first-seen order.
      val providerSessionIds = rawProviderSessionIds.filterTo(linkedSetOf()) { !it.isBlank() }
      if (providerSessionIds.isNotEmpty()) {
        // Raw keys that normalize to the same directory or agent merge here. Their id sets are
        // unioned, so the later key does not overwrite the earlier one.
        normalizedByAgent[agentId] = normalizedByAgent[agentId].orEmpty() + providerSessionIds
      }
    }
  }
  // Every remaining directory has at least one agent, and every agent has at least one non-blank
  // id.
  normalizedByProjectDirectory.entries.removeIf { (_, providerSessionIdsByAgent) -> providerSessionIdsByAgent.isEmpty() }
  // Fields other than the version and map are kept from the original state.
  return copy(
    schemaVersion = ARCHIVED_PROJECTION_CACHE_SCHEMA_VERSION,
    providerSessionIdsByProjectDirectoryAndAgent = normalizedByProjectDirectory,
  )
}

/** Matches the target's source; a null agent or launch target matches any value. */
private fun ArchiveThreadTarget.matchesSource(agentId: AgentId?, launchTargetId: AgentLaunchTargetId?): Boolean =
  (agentId == null || this.agentId == agentId) &&
    (launchTargetId == null || this.launchTargetId == launchTargetId)

/** Maps a target onto its transition target: threads lose their archive metadata, sub-agents stay as they are. */
internal fun ArchiveThreadTarget.transitionTarget(): ArchiveThreadTarget =
  when (val target = this) {
    is ArchiveThreadTarget.Thread -> target.withoutArchiveMetadata()
    is ArchiveThreadTarget.SubAgent -> target
  }

/** Returns a copy of the thread target without archive metadata. */
internal fun ArchiveThreadTarget.Thread.withoutArchiveMetadata(): ArchiveThreadTarget.Thread =
  copy(threadUpdatedAtEpochMillis = null, threadIdentityHash = null)

/** Checks whether the list contains the thread, or the parent thread with the sub-agent, that the target points to. */
internal fun List<AgentThread>.containsSuppressionTarget(target: ArchiveThreadTarget): Boolean =
  when (target) {
    is ArchiveThreadTarget.Thread ->
      any { thread ->
        thread.agentId == target.agentId &&
          thread.launchTargetId == target.launchTargetId &&
          thread.id == target.threadId
      }
    is ArchiveThreadTarget.SubAgent ->
      any { thread ->
        thread.agentId == target.agentId &&
          thread.launchTargetId == target.launchTargetId &&
          thread.id == target.parentThreadId &&
          thread.subAgents.any { subAgent -> subAgent.id == target.subAgentId }
      }
  }
