/*
 * Builds the set of managed workspace paths from stored worktree records and tests whether a
 * project path lies inside one of them; every owns call reloads the store.
 */
package com.intellij.air.backend.worktree

import com.intellij.air.shared.core.normalizeAirPath

internal class ManagedWorktreeIdentityServiceImpl(
  private val store: ManagedWorktreeStore,
) : ManagedWorktreeIdentityService {
  constructor() : this(ManagedWorktreeStore())

  override fun getWorkspacePaths(): Set<String> {
    return store.loadAll()
      .flatMap { record ->
        listOfNotNull(record.worktreeRootPath, record.worktreePath, record.session?.projectPath)
      }
      .filter { it.isNotBlank() }
      .mapTo(linkedSetOf()) { normalizeAirPath(it) }
  }

  override fun owns(projectPath: String): Boolean {
    val normalizedProjectPath = normalizeAirPath(projectPath)
    // A root of /a/b matches /a/b and /a/b/c but not /a/bc; trimming the root's trailing slash
    // lets /a/b/ match the same paths.
    return getWorkspacePaths().any { root ->
      normalizedProjectPath == root || normalizedProjectPath.startsWith("${root.trimEnd('/')}/")
    }
  }
}
