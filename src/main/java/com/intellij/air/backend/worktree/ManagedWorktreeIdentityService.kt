/*
 * Contract for listing managed workspace paths and testing whether a project path is owned by one.
 */
package com.intellij.air.backend.worktree

interface ManagedWorktreeIdentityService {
  fun getWorkspacePaths(): Set<String>

  fun owns(projectPath: String): Boolean
}
