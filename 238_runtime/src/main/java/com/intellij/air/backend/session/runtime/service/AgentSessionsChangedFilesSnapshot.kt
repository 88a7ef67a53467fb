/*
 * Serializable snapshot of changed files grouped by session key, by path and by workspace tree
 * path, with a flag for a running VCS scan.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.threads.model.AgentSessionChangedFile
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Serializable
data class AgentSessionsChangedFilesSnapshot(
  val entriesBySessionKey: Map<AgentSessionChangedFilesKey, AgentSessionChangedFilesEntry> = emptyMap(),
  val otherChangesByPath: Map<String, List<AgentSessionChangedFile>> = emptyMap(),
  val workspaceFilesByTreePath: Map<String, List<AgentSessionChangedFile>> = emptyMap(),
  val vcsScanInProgress: Boolean = false,
) {
  /**
   * Ignores workspaceFilesByTreePath and vcsScanInProgress, so a snapshot holding only workspace
   * files still counts as having no buckets.
   */
  fun hasNoBuckets(): Boolean = entriesBySessionKey.isEmpty() && otherChangesByPath.isEmpty()

  companion object {
    // Every field holds its default value.
    val EMPTY: AgentSessionsChangedFilesSnapshot = AgentSessionsChangedFilesSnapshot()
  }
}
