/*
 * Checks that the target branch exists on the remote by running ls-remote against the repository
 * URL, returning the result unexamined.
 */
package com.intellij.air.cloud.git

import com.intellij.air.acp.api.AirCloudGitTarget
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import git4idea.commands.Git
import git4idea.commands.GitCommand
import git4idea.commands.GitCommandResult
import git4idea.commands.GitLineHandler

internal fun verifyBranchOnRemote(
  project: Project,
  root: VirtualFile,
  target: AirCloudGitTarget,
): GitCommandResult {
  val handler = GitLineHandler(project, root, GitCommand.LS_REMOTE)
  // With --exit-code, git exits with status 2 when no matching head ref exists.
  handler.addParameters("--exit-code", "--heads", target.repositoryUrl, "refs/heads/${target.branch}")
  handler.setUrls(listOf(target.repositoryUrl))
  return Git.getInstance().runCommand(handler)
}
