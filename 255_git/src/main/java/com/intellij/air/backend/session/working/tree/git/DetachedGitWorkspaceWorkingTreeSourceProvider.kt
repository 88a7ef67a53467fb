/*
 * Decides whether a workspace binding can be served from a Git working tree and, if so, builds a
 * DetachedGitWorkspaceWorkingTreeSource for it. createSource works on the IO dispatcher: it picks
 * a directory to run Git in and requires it to be trusted. It then asks Git whether that directory
 * is inside a work tree and where its top level is, and requires the binding's physical directory
 * to lie under that top level. The runner factory can be replaced through the internal
 * constructor, and the runner it creates is passed on to the new source.
 */
package com.intellij.air.backend.session.working.tree.git

import com.intellij.air.backend.session.working.tree.api.WorkspaceBinding
import com.intellij.air.backend.session.working.tree.api.WorkspacePathIdentity
import com.intellij.air.backend.session.working.tree.api.WorkspaceWorkingTreeSource
import com.intellij.air.backend.session.working.tree.api.WorkspaceWorkingTreeSourceProvider
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.ide.trustedProjects.TrustedProjects
import com.intellij.openapi.project.Project
import com.intellij.openapi.vcs.VcsException
import git4idea.commands.GitCommand
import git4idea.config.GitExecutable
import git4idea.config.GitExecutableManager
import java.nio.file.Path
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal class DetachedGitWorkspaceWorkingTreeSourceProvider internal constructor(
  private val newRunner: (GitExecutable) -> GitCommandRunner,
) : WorkspaceWorkingTreeSourceProvider {
  /**
   * Uses the real GitCommandRunner constructor as the factory, so the runner gets the default path
   * mapping and a no-op command observer.
   */
  constructor() : this(::GitCommandRunner)

  override suspend fun createSource(
    hostProject: Project,
    binding: WorkspaceBinding,
  ): WorkspaceWorkingTreeSource? {
    if (!binding.isPhysicalDirectoryValid) return null
    return withContext(Dispatchers.IO) {
      val requestedDirectory = Path.of(binding.projectDirectory).normalize()
      // Git runs in whatever directory nearestExistingDirectory gives for the requested path; null
      // there means no source.
      val commandDirectory = nearestExistingDirectory(requestedDirectory) ?: return@withContext null
      // Git is never started in a directory that is not trusted.
      if (!TrustedProjects.isProjectTrusted(commandDirectory)) return@withContext null
      val executable = GitExecutableManager.getInstance().getExecutable(hostProject, commandDirectory)
      val runner = newRunner(executable)
      try {
        val insideWorkTree = runner.runText(
          commandDirectory,
          GitCommand.REV_PARSE,
          "--is-inside-work-tree",
        ).trim()
        // After trimming, any output other than "true" (case ignored) means no work tree, so no
        // source.
        if (!insideWorkTree.equals("true", ignoreCase = true)) return@withContext null
        val root = runner.runText(
          commandDirectory,
          GitCommand.REV_PARSE,
          "--show-toplevel",
        ).trim().takeIf(String::isNotEmpty) ?: return@withContext null
        // Git prints the top level in its own path form, and fromGit maps it back using
        // commandDirectory as the base.
        val discoveredRoot = runner.paths.fromGit(commandDirectory, root)
        val rootBinding = WorkspaceBinding(
          workspaceRoot = normalizeAirPath(discoveredRoot.toString()),
          projectDirectory = normalizeAirPath(discoveredRoot.toString()),
        )
        // The discovered root is wrapped in a binding so WorkspacePathIdentity can test
        // containment; a binding with no physical path, or one outside the root, gets no source.
        val physicalDirectoryPath = WorkspacePathIdentity(binding).physicalDirectoryPath ?: return@withContext null
        if (!WorkspacePathIdentity(rootBinding).contains(physicalDirectoryPath)) return@withContext null
        DetachedGitWorkspaceWorkingTreeSource(
          hostProject = hostProject,
          binding = binding,
          worktreeRoot = discoveredRoot,
          runner = runner,
        )
      }
      catch (exception: CancellationException) {
        throw exception
      }
      catch (_: VcsException) {
        null
      }
      catch (exception: IllegalStateException) {
        DETACHED_SOURCE_LOG.warn("Detached Git source is not served for ${binding.projectDirectory}", exception)
        null
      }
    }
  }
}
