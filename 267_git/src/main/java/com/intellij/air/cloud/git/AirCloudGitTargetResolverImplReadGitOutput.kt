/*
 * Runs one Git command with the given parameters in the given root and returns the raw result,
 * leaving exit code and output checks to the caller.
 */
package com.intellij.air.cloud.git

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import git4idea.commands.Git
import git4idea.commands.GitCommand
import git4idea.commands.GitCommandResult
import git4idea.commands.GitLineHandler

internal fun readGitOutput(
  project: Project,
  root: VirtualFile,
  command: GitCommand,
  parameters: Array<String>,
): GitCommandResult {
  val handler = GitLineHandler(project, root, command)
  handler.addParameters(*parameters)
  return Git.getInstance().runCommand(handler)
}
