/*
 * Finds the Git repository for a project: the repository holding the given directory wins, or else
 * the first Git VCS root that passes containsPath against the project directory and maps to a
 * repository; returns null when neither matches.
 */
package com.intellij.air.cloud.git

import com.intellij.openapi.project.Project
import com.intellij.openapi.vcs.ProjectLevelVcsManager
import com.intellij.openapi.vfs.VirtualFile
import git4idea.GitVcs
import git4idea.repo.GitRepository
import git4idea.repo.GitRepositoryManager
import java.nio.file.Path

internal fun AirCloudGitTargetResolverImpl.findRepository(
  project: Project,
  directory: VirtualFile?,
  vcsManager: ProjectLevelVcsManager,
  projectDirectory: Path,
): GitRepository? {
  val repositoryManager = GitRepositoryManager.getInstance(project)
  if (directory != null) {
    repositoryManager.getRepositoryForFile(directory)?.let { return it }
  }

  // The lazy sequence stops at the first root that maps to a repository.
  @Suppress("DEPRECATION")
  return vcsManager.allVcsRoots
    .asSequence()
    .filter { root -> root.vcs?.keyInstanceMethod == GitVcs.getKey() }
    .filter { root -> containsPath(root.path, projectDirectory) }
    .firstNotNullOfOrNull { root -> repositoryManager.getRepositoryForRoot(root.path) }
}
