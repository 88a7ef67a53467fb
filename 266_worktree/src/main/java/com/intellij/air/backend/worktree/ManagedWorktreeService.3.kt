/*
 * Decides whether a project path can host a managed Git worktree, validates temporary branch names
 * and creates managed worktrees while recording telemetry. The capability check is a chain of
 * guards (path exists, repository layout fits, Git root found, HEAD resolves), and the first
 * failing guard returns an unsupported result with its reason. Only after every guard passes does
 * it work out the next worktree name and branch. All Git access goes through the injected
 * operations object, and the managed root comes from the resolver each time capabilities are
 * computed.
 */
package com.intellij.air.backend.worktree

import com.intellij.air.backend.session.api.AirDurableDirectoryOwner
import com.intellij.air.backend.session.runtime.statistics.AgentWorktreeCreationOrigin
import com.intellij.air.shared.core.statistics.AgentTelemetrySessionId
import com.intellij.air.shared.worktree.AirManagedWorktreeRequest
import com.intellij.air.shared.worktree.AirWorktreeBranchValidationRequest
import com.intellij.air.shared.worktree.AirWorktreeBranchValidationResult
import com.intellij.air.shared.worktree.AirWorktreeCapabilities
import com.intellij.air.shared.worktree.AirWorktreeUnsupportedReason
import com.intellij.air.shared.worktree.ManagedWorktreeStatus
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import com.intellij.platform.project.ProjectId
import git4idea.repo.GitRepositoryManager
import java.nio.file.Files
import java.nio.file.Path
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Service(Service.Level.APP)
class ManagedWorktreeService(
  private val git: AirGitWorktreeOperations,
  private val managedRootResolver: () -> Path,
) : AirDurableDirectoryOwner {

  private suspend fun capabilitiesOnIo(originProject: Project?, projectPath: String): AirWorktreeCapabilities {
    // An unparsable path string is reported the same way as a missing directory instead of
    // throwing.
    val sourcePath = runCatching { Path.of(projectPath).toAbsolutePath().normalize() }.getOrNull()
                     ?: return AirWorktreeCapabilities(supported = false, reason = AirWorktreeUnsupportedReason.SOURCE_PATH_MISSING)
    if (!Files.isDirectory(sourcePath)) return AirWorktreeCapabilities(
      supported = false,
      reason = AirWorktreeUnsupportedReason.SOURCE_PATH_MISSING,
    )
    val configuredRoots = configuredRepositoryRoots(originProject)
    val root = git.repositoryRoot(sourcePath, originProject)
    // This runs before the null-root check, so any layout issue it reports takes precedence over
    // NOT_A_GIT_REPOSITORY.
    resolveWorktreeRepositoryLayoutIssue(sourcePath, root, configuredRoots)?.let {
      return AirWorktreeCapabilities(supported = false, reason = it)
    }
    val repositoryPath = root
                         ?: return AirWorktreeCapabilities(
                           supported = false,
                           reason = AirWorktreeUnsupportedReason.NOT_A_GIT_REPOSITORY,
                         )
    // Any exception while resolving HEAD, such as a repository with no commits, becomes
    // INITIAL_COMMIT_MISSING. This is the first failure result that includes the source path.
    val sourceRevision = runCatching { git.exactRevision(repositoryPath, "HEAD", originProject) }.getOrNull()
                         ?: return AirWorktreeCapabilities(
                           supported = false,
                           reason = AirWorktreeUnsupportedReason.INITIAL_COMMIT_MISSING,
                           sourceProjectPath = repositoryPath.toString(),
                         )
    val currentBranch = git.currentBranch(repositoryPath, originProject)
    val managedRoot = managedRootInRepositoryEnvironment(repositoryPath, managedRootResolver())
    // No preferred name or requested branch is given, so the allocated identity supplies the
    // suggested nextName and nextBranch for a worktree started from the current branch.
    val nextIdentity = allocateWorktree(managedRoot, repositoryPath, preferredName = null, requestedBranchName = null, detached = false, sourceBranch = currentBranch, project = originProject)
    return AirWorktreeCapabilities(
      supported = true,
      sourceProjectPath = repositoryPath.toString(),
      sourceRevision = sourceRevision,
      sourceBranch = currentBranch,
      nextBranch = nextIdentity.branchName,
      nextName = nextIdentity.name,
      branchReferences = git.availableLocalBranches(repositoryPath, originProject),
      sourceBranches = git.sourceBranches(repositoryPath, originProject),
    )
  }

  /**
   * Without a project there are no configured roots. A repository whose root fails to parse is
   * skipped rather than failing the whole list.
   */
  private fun configuredRepositoryRoots(project: Project?): List<Path> {
    if (project == null) return emptyList()
    return GitRepositoryManager.getInstance(project).repositories.mapNotNull { repository ->
      runCatching { Path.of(repository.root.path).toAbsolutePath().normalize() }.getOrNull()
    }
  }

  /**
   * Runs on the IO dispatcher. Unlike the capability check, a source outside any Git repository
   * throws an IllegalStateException instead of returning a result.
   */
  suspend fun validateTemporaryBranch(request: AirWorktreeBranchValidationRequest): AirWorktreeBranchValidationResult = withContext(Dispatchers.IO) {
    val project = resolveProject(request.source)
    val sourcePath = Path.of(request.source.projectPath).toAbsolutePath().normalize()
    val repositoryRoot = git.repositoryRoot(sourcePath, project) ?: error("Source project is not in a Git repository")
    git.validateTemporaryBranch(repositoryRoot, request.branchName, project).also { result ->
      LOG.debug("Validated Air temporary branch: sourceProjectPath=$sourcePath, branch=${request.branchName}, error=${result.error}")
    }
  }

  /**
   * The telemetry lambda turns the final status into an outcome and records the thrown error's
   * class name, or null when nothing was thrown.
   */
  suspend fun createManaged(
    projectPath: String,
    request: AirManagedWorktreeRequest,
    originProjectId: ProjectId? = null,
    telemetryOrigin: AgentWorktreeCreationOrigin = AgentWorktreeCreationOrigin.OTHER,
    copySourceChanges: Boolean = false,
    telemetrySessionId: AgentTelemetrySessionId? = null,
  ): ManagedWorktreeStatus = AirWorktreeTelemetry.capture(
    telemetrySessionId,
    { status, error ->
      AgentWorktreeTelemetryEvent(
        origin = telemetryOrigin,
        outcome = status.toTelemetryOutcome(),
        errorClass = error?.let { it::class.java.name },
      )
    },
  ) {
    // telemetryOrigin is not passed on; it is used only to build the telemetry event above.
    createManagedImpl(
      projectPath = projectPath,
      request = request,
      originProjectId = originProjectId,
      copySourceChanges = copySourceChanges,
      telemetrySessionId = telemetrySessionId,
    )
  }

}
