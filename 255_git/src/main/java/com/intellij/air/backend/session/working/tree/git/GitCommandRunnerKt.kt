/*
 * Resolves a worktree's Git directory and its common directory to canonical paths. Both run
 * rev-parse in the worktree root, throw VcsException when Git prints nothing, and map the output
 * through the runner's path mapping.
 */
@file:JvmName("GitCommandRunnerKt")

package com.intellij.air.backend.session.working.tree.git

import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.openapi.vcs.VcsException
import git4idea.commands.GitCommand
import java.nio.file.Path

@Throws(VcsException::class)
internal fun GitCommandRunner.resolveCanonicalGitDirectory(worktreeRoot: Path): Path {
  val reported = runText(worktreeRoot, GitCommand.REV_PARSE, "--absolute-git-dir")
    .trim()
    .takeIf(String::isNotEmpty)
    ?: throw VcsException(AgentThreadsBundle.message("agent.threads.workspace.commit.git.error.cannot.resolve.directory"))
  // toRealPath resolves symbolic links and fails if the directory does not exist.
  return paths.fromGit(worktreeRoot, reported).toRealPath().normalize()
}

@Throws(VcsException::class)
internal fun GitCommandRunner.resolveCanonicalGitCommonDirectory(worktreeRoot: Path): Path {
  // Git may print this directory relative to the worktree, e.g. ".git", so fromGit resolves it
  // against worktreeRoot.
  val reported = runText(worktreeRoot, GitCommand.REV_PARSE, "--git-common-dir")
    .trim()
    .takeIf(String::isNotEmpty)
    ?: throw VcsException(AgentThreadsBundle.message("agent.threads.workspace.commit.git.error.cannot.resolve.directory"))
  return paths.fromGit(worktreeRoot, reported).toRealPath().normalize()
}
