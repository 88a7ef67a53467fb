package com.intellij.air.backend.session.working.tree.api

import org.jetbrains.annotations.ApiStatus

/**
 * Pluggable source of ignored-path information for a workspace working tree.
 */
@ApiStatus.Internal
interface WorkspaceIgnoredPathsReader {
  /**
   * Ignored paths under [treePath]. Null means "not handled"; the default always returns null.
   */
  suspend fun ignoredPaths(treePath: String): List<WorkspaceIgnoredPath>? = null
}
