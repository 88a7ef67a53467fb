/*
 * Turns the worktree store's records into a set of normalized workspace paths and checks whether a
 * project path falls inside one. Each record contributes its root, its worktree path and its
 * session project path, skipping nulls and blanks. The result is cached against the identity of
 * the records map. The flows recompute on each store change and emit only when the value differs.
 */
package com.intellij.air.backend.worktree

import com.intellij.air.shared.core.normalizeAirPath
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

internal class ManagedWorktreeIdentityServiceImpl(
  private val store: ManagedWorktreeStore,
) : ManagedWorktreeIdentityService {
  @Volatile
  private var derived: DerivedWorkspacePaths? = null

  constructor() : this(store = ManagedWorktreeStore())

  override val workspacePaths: Set<String>
    get() = derive(store.records())

  override val workspacePathChanges: Flow<Set<String>>
    get() = store.recordChanges().map(::derive).distinctUntilChanged()

  override fun hasManagedWorktrees(): Boolean = store.records().isNotEmpty()

  override val managedWorktreePresence: Flow<Boolean>
    get() = store.recordChanges().map { it.isNotEmpty() }.distinctUntilChanged()

  /**
   * Matches a root exactly or a path below it. For example, root "/w/a" owns "/w/a/src" but not
   * "/w/ab", because "/" is appended before the prefix test.
   */
  override fun owns(projectPath: String): Boolean {
    val normalized = normalizeAirPath(projectPath)
    return workspacePaths.any { root ->
      normalized == root || normalized.startsWith(root.trimEnd('/') + "/")
    }
  }

  internal fun derive(records: Map<String, ManagedWorktreeEntry>): Set<String> {
    // Reuse the cached result while the store hands back the same records map instance.
    derived?.let { if (it.records === records) return it.paths }
    val paths = records.values.flatMap { record ->
      listOfNotNull(record.worktreeRootPath, record.worktreePath, record.session?.projectPath)
    }.filter { it.isNotBlank() }.mapTo(linkedSetOf(), ::normalizeAirPath)
    // Storing records and paths together in one reference means a reader never pairs one map with
    // another map's paths.
    derived = DerivedWorkspacePaths(records, paths)
    return paths
  }
}
