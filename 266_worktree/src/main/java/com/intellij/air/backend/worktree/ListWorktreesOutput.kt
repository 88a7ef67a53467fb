/*
 * Runs `git worktree list --porcelain` in the given repository with a timeout, wrapping the
 * blocking git call in coroutineToIndicator so a coroutine can await it.
 */
package com.intellij.air.backend.worktree

import com.intellij.execution.process.ProcessOutput
import com.intellij.openapi.progress.coroutineToIndicator
import java.nio.file.Path

private suspend fun listWorktreesOutput(repository: Path, timeoutMs: Int): ProcessOutput =
  coroutineToIndicator {
    AirGitWorktreeOperations.getInstance().gitCommand(
      directory = repository,
      directoryFallbackDir = null,
      parameters = arrayOf("worktree", "list", "--porcelain"),
      timeoutMs = timeoutMs,
    )
  }
