package com.intellij.air.backend.codex.threads.backend.rollout

import com.intellij.air.backend.codex.threads.CodexCwdFilter
import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope

/**
 * The discovery cwd-resolution body: resolve a working directory for [path] and wrap it in a
 * [CodexCwdFilter].
 */
internal class ResolveDiscoveryCwdFilterBlock(
    private val path: String,
    private val openProject: Project?,
  ) {
  suspend operator fun invoke(scope: CoroutineScope): CodexCwdFilter? {
    // Null when no working directory resolves, so the caller gets no cwd filter.
    val workingDirectory = resolveWorkingDirectory(path = path, openProject = openProject) ?: return null
    return CodexCwdFilter.fromProjectDirectory(workingDirectory)
  }
}
