/*
 * Wraps the platform Git cherry-picker as an executor that applies the given commits to a project.
 */
package com.intellij.air.backend.worktree

import git4idea.cherrypick.GitCherryPicker

internal fun platformWorktreeCherryPicker(): AirWorktreeCherryPickExecutor =
  AirWorktreeCherryPickExecutor { project, commits -> GitCherryPicker(project).cherryPick(commits) }
