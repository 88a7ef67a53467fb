/*
 * Holds the stored record of one managed worktree and turns it into the shared status object that
 * callers see. Stored fields are copied across unchanged, while whether a project is open and its
 * id are supplied at conversion time and never stored.
 */
package com.intellij.air.backend.worktree

import com.intellij.air.shared.worktree.AirWorktreeCherryPickReport
import com.intellij.air.shared.worktree.ManagedWorktreeId
import com.intellij.air.shared.worktree.ManagedWorktreeLifecycle
import com.intellij.air.shared.worktree.ManagedWorktreeStatus
import com.intellij.platform.project.ProjectId
import kotlinx.serialization.Serializable

/**
 * Defaults chain onto earlier fields, so data lacking them still decodes: with only
 * sourceRepositoryPath "/repo" given, sourceProjectPath and originProjectPath both become "/repo".
 * In the same way, worktreeRootPath falls back to worktreePath and lastAccessedAt to createdAt.
 */
@Serializable
internal data class ManagedWorktreeEntry(
  val schemaVersion: Int = CURRENT_SCHEMA_VERSION,
  val id: String,
  val sourceRepositoryPath: String,
  val sourceProjectPath: String = sourceRepositoryPath,
  val originProjectPath: String = sourceProjectPath,
  val worktreePath: String,
  val worktreeRootPath: String = worktreePath,
  val managedRoot: String,
  val exactRevision: String,
  val sourceBranchRef: String? = null,
  val branchName: String? = null,
  val temporaryBranchOwned: Boolean = false,
  val detached: Boolean = false,
  val restoreOnSessionOpen: Boolean = true,
  val lifecycle: ManagedWorktreeLifecycle,
  val session: StoredSessionCoordinate? = null,
  val error: StoredOperationError? = null,
  val createdAt: Long,
  val lastAccessedAt: Long = createdAt,
  val snapshotAvailable: Boolean = false,
  val creationId: String? = null,
  val cherryPickReports: List<AirWorktreeCherryPickReport> = emptyList(),
) {
  /**
   * Nested session and error are turned into their DTOs and stay null when absent; lastAccessedAt
   * maps to lastAccessedAtMillis.
   */
  fun toStatus(projectOpen: Boolean = false, openProjectId: ProjectId? = null): ManagedWorktreeStatus {
    return ManagedWorktreeStatus(
      id = ManagedWorktreeId(id),
      lifecycle = lifecycle,
      sourceRepositoryPath = sourceRepositoryPath,
      sourceProjectPath = sourceProjectPath,
      originProjectPath = originProjectPath,
      worktreePath = worktreePath,
      exactRevision = exactRevision,
      sourceBranchRef = sourceBranchRef,
      branchName = branchName,
      session = session?.toDto(),
      worktreeRootPath = worktreeRootPath,
      projectOpen = projectOpen,
      projectId = openProjectId,
      error = error?.toDto(),
      lastAccessedAtMillis = lastAccessedAt,
      creationId = creationId,
      snapshotAvailable = snapshotAvailable,
      cherryPickReports = cherryPickReports,
    )
  }

  companion object {
    /**
     * Written into the schemaVersion of each new entry by default.
     */
    const val CURRENT_SCHEMA_VERSION: Int = 1
  }
}
