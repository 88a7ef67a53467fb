package com.intellij.air.backend.session.working.tree.api

import org.jetbrains.annotations.ApiStatus

/**
 * One ignored path reported by [WorkspaceIgnoredPathsReader.ignoredPaths], with a flag telling
 * whether it is a directory.
 */
@ApiStatus.Internal
data class WorkspaceIgnoredPath(
  @JvmField val filePath: String,
  @JvmField val isDirectory: Boolean,
)
