/*
 * Lists threads whose working directory matches a project path, looking them up in the thread
 * index by a single directory filter.
 */
package com.intellij.air.backend.codex.threads.backend.rollout

import com.intellij.air.backend.codex.threads.CodexCwdFilter
import com.intellij.air.backend.codex.threads.backend.CodexBackendThread
import com.intellij.openapi.project.Project

internal suspend fun CodexRolloutThreadBackend.listThreadsForProject(
  path: String,
  openProject: Project?,
): List<CodexBackendThread> {
  // If no working directory resolves, this returns an empty list without touching the index.
  val workingDirectory = resolveWorkingDirectory(path, openProject) ?: return emptyList()
  val cwdFilter = CodexCwdFilter.fromProjectDirectory(workingDirectory)
  val threadsByCwd = threadIndex.collectByCwd(cwds = setOf(cwdFilter))
  rememberCachedProjectFileChangeEvidence()
  return threadsByCwd[cwdFilter].orEmpty()
}
