/*
 * Asks the shared Git worktree operations for the branch checked out at root, or returns null when
 * Git refuses the command as untrusted.
 */
package com.intellij.air.backend.worktree.commit

import com.intellij.air.backend.worktree.AirGitWorktreeOperations
import com.intellij.openapi.project.Project
import git4idea.commands.GitCommandNotTrustedException
import java.nio.file.Path

internal suspend fun generateMessageBranchName(root: Path, project: Project): String? =
  try {
    AirGitWorktreeOperations.getInstance().currentBranch(root, project)
  } catch (_: GitCommandNotTrustedException) {
    null
  }
