/*
 * Handles a targeted refresh: it resolves the project directory for the given path, turns it into
 * a cwd filter, and asks the backend's thread index for threads that match both that filter and
 * the requested thread ids.
 */
package com.intellij.air.backend.codex.threads.backend.rollout

import com.intellij.air.backend.codex.threads.CodexCwdFilter
import com.intellij.air.backend.codex.threads.resolveProjectDirectoryFromPath
import com.intellij.air.backend.codex.threads.backend.CodexBackendThreadRefreshResult
import kotlinx.coroutines.CoroutineScope

/**
 * The refresh body: resolve the project working directory, filter by cwd, and delegate to the
 * live index's cwd+identity slice.
 */
internal class RefreshThreadsBlock(
    private val path: String,
    private val backend: CodexRolloutThreadBackend,
    private val threadIds: Set<String>,
) {
  suspend operator fun invoke(scope: CoroutineScope): CodexBackendThreadRefreshResult {
    // If the path resolves to no project directory, the method returns a result built only from
    // default arguments instead of querying the index.
    val workingDirectory = resolveProjectDirectoryFromPath(path) ?: return CodexBackendThreadRefreshResult()
    val cwdFilter = CodexCwdFilter.fromProjectDirectory(workingDirectory)
    val targetedThreads = backend.threadIndex.collectByCwdAndThreadIds(cwdFilter, threadIds)
    // This result always reports hasObservedConfiguredCli as false, whatever the index returned.
    return CodexBackendThreadRefreshResult(targetedThreads = targetedThreads,
                                           hasObservedConfiguredCli = false)
  }
}
