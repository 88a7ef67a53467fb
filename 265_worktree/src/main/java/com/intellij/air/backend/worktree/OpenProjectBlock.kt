package com.intellij.air.backend.worktree

import com.intellij.platform.project.ProjectId

/**
 * Body of [BackendAirWorktreeApi.openProject]: opens [projectPath] through [AirGitWorktreeProjectOpener]
 * for the host project [hostProjectId] and returns the opened project's id.
 */
private suspend fun openProjectBlock(
  projectPath: String,
  hostProjectId: ProjectId,
): ProjectId = AirGitWorktreeProjectOpener.open(projectPath, hostProjectId)
