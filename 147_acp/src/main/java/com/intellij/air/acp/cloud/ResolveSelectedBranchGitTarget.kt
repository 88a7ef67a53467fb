/*
 * Resolves the cloud git target for the selected branch by passing the project and directory
 * straight through.
 */
package com.intellij.air.acp.cloud

import com.intellij.air.acp.api.AirCloudGitTargetResult
import com.intellij.openapi.project.Project

import java.nio.file.Path

private suspend fun resolveSelectedBranchGitTarget(
  project: Project,
  dir: Path,
): AirCloudGitTargetResult =
  resolveAirCloudGitTargetForSelectedBranch(project, dir)
