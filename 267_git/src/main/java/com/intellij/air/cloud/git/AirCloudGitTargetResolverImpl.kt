/*
 * Works out which Git remote URL and branch a cloud run should clone for a project directory. When
 * the IDE's VCS mapping covers the directory, it uses that GitRepository. Otherwise it runs git
 * commands directly in a `.git` checkout at the directory, through pickedCheckoutRoot and
 * readGitOutput. Both paths build branch candidates through toSelectableBranches and pick one with
 * selectAirCloudBranchId. resolveTargetForLaunch adds an `ls-remote` check on top of
 * resolveTarget. The overridden entry points and remoteUrl check trust first, then log unexpected
 * throwables and return an empty or failed result instead of throwing.
 */
package com.intellij.air.cloud.git

import com.intellij.air.acp.api.AirCloudGitBranch
import com.intellij.air.acp.api.AirCloudGitBranchCandidates
import com.intellij.air.acp.api.AirCloudGitTarget
import com.intellij.air.acp.api.AirCloudGitTargetFailure
import com.intellij.air.acp.api.AirCloudGitTargetFailure.NoRemote
import com.intellij.air.acp.api.AirCloudGitTargetFailure.NoRemoteBranch
import com.intellij.air.acp.api.AirCloudGitTargetFailure.NoRepository
import com.intellij.air.acp.api.AirCloudGitTargetFailure.ProjectNotTrusted
import com.intellij.air.acp.api.AirCloudGitTargetFailure.RemoteBranchMissing
import com.intellij.air.acp.api.AirCloudGitTargetFailure.ResolutionFailed
import com.intellij.air.acp.api.AirCloudGitTargetResolver
import com.intellij.air.acp.api.AirCloudGitTargetResult
import com.intellij.air.acp.api.AirCloudGitTargetResult.Failed
import com.intellij.air.acp.api.AirCloudGitTargetResult.Resolved
import com.intellij.air.acp.api.selectAirCloudBranchId
import com.intellij.air.shared.session.isAgentProjectDirectoryTrusted
import com.intellij.air.shared.session.isAgentWorkspaceTrusted
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.project.Project
import com.intellij.openapi.vcs.ProjectLevelVcsManager
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.toNioPathOrNull
import git4idea.GitRemoteBranch
import git4idea.GitUtil
import git4idea.commands.Git
import git4idea.commands.GitCommand
import git4idea.commands.GitLineHandler
import git4idea.repo.GitRepository
import java.nio.file.Path
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class AirCloudGitTargetResolverImpl : AirCloudGitTargetResolver {
  /**
   * In safe mode, and on any unexpected error, this returns an empty candidate set. When no mapped
   * repository covers the directory, the `.git` checkout at the directory is read with git
   * instead.
   */
  override suspend fun branchCandidates(project: Project, projectDirectory: Path): AirCloudGitBranchCandidates {
    if (!isAgentWorkspaceTrusted(project)) {
      LOG.debug { "[$projectDirectory] the project is in safe mode, so no branch can be read" }
      return AirCloudGitBranchCandidates()
    }
    return try {
      val repository = findRepository(project, projectDirectory)
      if (repository == null) {
        pickedCheckoutCandidates(project, projectDirectory)
      }
      else {
        branchCandidatesOf(repository)
      }
    }
    catch (e: CancellationException) {
      throw e
    }
    catch (e: Throwable) {
      LOG.warn("Cloud Git branch candidates failed for $projectDirectory", e)
      AirCloudGitBranchCandidates()
    }
  }

  /**
   * In safe mode this fails with ProjectNotTrusted. Unexpected errors become ResolutionFailed,
   * carrying the exception message, or the exception's simple class name when the message is null.
   */
  override suspend fun resolveTarget(
    project: Project,
    projectDirectory: Path,
    branchId: String?,
  ): AirCloudGitTargetResult {
    if (!isAgentWorkspaceTrusted(project)) return safeModeFailure(projectDirectory)
    return try {
      resolveOrFail(project, projectDirectory, branchId)
    }
    catch (e: CancellationException) {
      throw e
    }
    catch (e: Throwable) {
      LOG.warn("Cloud Git target resolution failed for $projectDirectory", e)
      failed(ResolutionFailed("Could not read the Git state of $projectDirectory: ${e.message ?: e::class.simpleName}"))
    }
  }

  /**
   * Only a Resolved result is checked further. verifyBranchOnRemote returns null when the branch
   * exists, so `?.let(::failed) ?: resolved` keeps the resolved target in that case and turns any
   * failure into Failed.
   */
  override suspend fun resolveTargetForLaunch(
    project: Project,
    projectDirectory: Path,
    branchId: String?,
  ): AirCloudGitTargetResult {
    val resolved = resolveTarget(project, projectDirectory, branchId)
    if (resolved !is Resolved) return resolved
    // When neither a mapped repository nor a checkout root is found, the resolved target is
    // returned without checking the remote.
    val root = verificationRoot(project, projectDirectory) ?: return resolved
    val target = resolved.target
    return try {
      verifyBranchOnRemote(project, root, target)?.let(::failed) ?: resolved
    }
    catch (e: CancellationException) {
      throw e
    }
    catch (e: Throwable) {
      LOG.warn("Cloud Git branch verification failed for $projectDirectory", e)
      failed(ResolutionFailed("Could not verify branch '${target.branch}' on the remote: ${e.message ?: e::class.simpleName}"))
    }
  }

  /**
   * Counts the commits reachable from HEAD but not from branchId with `rev-list --count
   * branchId..HEAD`. Output "3" gives true and "0" gives false. Safe mode, a missing root, a
   * failed command or non-numeric output all give false.
   */
  override suspend fun hasCommitsOutsideBranch(
    project: Project,
    projectDirectory: Path,
    branchId: String,
  ): Boolean {
    if (!isAgentWorkspaceTrusted(project)) return false
    return try {
      val root = verificationRoot(project, projectDirectory) ?: return false
      val count = readGit(project, root, GitCommand.REV_LIST, "--count", "$branchId..HEAD")?.toLongOrNull() ?: return false
      count > 0
    }
    catch (e: CancellationException) {
      throw e
    }
    catch (e: Throwable) {
      LOG.warn("Cloud Git divergence read failed for $projectDirectory", e)
      false
    }
  }

  private fun safeModeFailure(projectDirectory: Path): AirCloudGitTargetResult =
    failed(
      ProjectNotTrusted(
        "The project is open in safe mode, so Git cannot read the checkout at $projectDirectory. " +
        "Trust the project to start a cloud run."
      )
    )

  private suspend fun resolveOrFail(
    project: Project,
    projectDirectory: Path,
    branchId: String?,
  ): AirCloudGitTargetResult {
    val repository = findRepository(project, projectDirectory)
    if (repository == null) {
      // The checkout itself may still be a Git repository that the VCS mapping does not cover.
      return resolvePickedCheckout(project, projectDirectory, branchId)
    }
    return resolveForRepository(repository, branchId)
  }

  /**
   * Handles a checkout the VCS mapping does not cover. It reads candidates with git, picks an id,
   * then asks `git remote get-url` for the chosen remote. The working directory is the checkout
   * root.
   */
  private suspend fun resolvePickedCheckout(
    project: Project,
    projectDirectory: Path,
    branchId: String?,
  ): AirCloudGitTargetResult {
    val root = pickedCheckoutRoot(projectDirectory)
               ?: return failed(NoRepository("$projectDirectory is not a Git repository — a cloud run clones the project from its remote"))
    val candidates = pickedCheckoutCandidates(project, root, projectDirectory)
    val selectedId = selectAirCloudBranchId(candidates.branches, candidates.trackedBranchId, branchId)
    // This only logs the stale choice; the id actually used comes from selectAirCloudBranchId.
    if (branchId != null && candidates.branches.none { it.id == branchId }) {
      LOG.warn("[$projectDirectory] selected branch '$branchId' is gone from the refs; falling back to the branch the checkout tracks")
    }
    if (selectedId == null) return failed(noRemoteBranch(projectDirectory))
    // A selected id is used only when it matches a listed candidate, so an id outside the list
    // fails the same way as no selection.
    val target = candidates.branches.firstOrNull { it.id == selectedId } ?: return failed(noRemoteBranch(projectDirectory))
    val repositoryUrl = readGit(project, root, GitCommand.REMOTE, "get-url", target.remoteName)
                        ?: return failed(NoRemote("Remote '${target.remoteName}' of $projectDirectory has no URL — a cloud run needs a remote the environment can clone"))
    return Resolved(AirCloudGitTarget(repositoryUrl = repositoryUrl, branch = target.branchName, workingDirectory = root.path))
  }

  /**
   * Remote branches of a `.git` checkout the project's VCS mapping does not
   * cover, read from the checkout's local remote-tracking refs.
   */
  private suspend fun pickedCheckoutCandidates(project: Project, projectDirectory: Path): AirCloudGitBranchCandidates {
    val root = pickedCheckoutRoot(projectDirectory) ?: return AirCloudGitBranchCandidates()
    return pickedCheckoutCandidates(project, root, projectDirectory)
  }

  /**
   * Makes three git reads: `git remote` for remote names, `for-each-ref` for short names under
   * refs/remotes, and `rev-parse` of the upstream for the tracked branch.
   */
  private suspend fun pickedCheckoutCandidates(project: Project, root: VirtualFile, projectDirectory: Path): AirCloudGitBranchCandidates {
    val remotes = readGitLines(project, root, GitCommand.REMOTE)
    if (remotes.isEmpty()) {
      // Nothing to clone from, so no branch is offered.
      LOG.debug { "[$projectDirectory] has no Git remote, so a cloud run has nothing to clone" }
      return AirCloudGitBranchCandidates(root.path)
    }
    val branches =
      readGitLines(project, root, GitCommand.FOR_EACH_REF, "--format=%(refname:short)", REMOTE_REFS).asSequence()
        .mapNotNull { ref -> remoteBranchOf(ref, remotes) }
        .toSelectableBranches()
    val tracked = readGit(project, root, GitCommand.REV_PARSE, "--abbrev-ref", "--symbolic-full-name", UPSTREAM_REF)
    // The tracked id is kept only when it matches a listed branch, so an upstream that was
    // filtered out is not reported as tracked.
    return AirCloudGitBranchCandidates(root.path, branches, tracked?.takeIf { candidate -> branches.any { it.id == candidate } })
  }

  // The longest matching remote name wins, as remote names may themselves contain '/'.
  private fun remoteBranchOf(ref: String, remoteNames: List<String>): AirCloudGitBranch? {
    // With remotes "origin" and "origin/mirror", the ref "origin/mirror/main" matches both
    // prefixes. The longer "origin/mirror" wins, giving branchName "main". A ref matching no
    // remote yields null.
    val remote = remoteNames
                   .filter { ref.startsWith("$it/") }
                   .maxByOrNull(String::length) ?: return null
    val name = ref.removePrefix("$remote/")
    // A ref that is exactly "remote/" with nothing after it is not a branch.
    if (name.isEmpty()) return null
    return AirCloudGitBranch(id = ref, remoteName = remote, branchName = name)
  }

  /**
   * Returns the directory itself, and only when GitUtil.findGitDir finds a Git directory for it.
   * The lookup runs on the IO dispatcher.
   */
  private suspend fun pickedCheckoutRoot(projectDirectory: Path): VirtualFile? =
    withContext(Dispatchers.IO) { findFile(projectDirectory)?.takeIf { GitUtil.findGitDir(it) != null } }

  /**
   * Trims each output line and drops blank ones.
   */
  private suspend fun readGitLines(project: Project?, root: VirtualFile, command: GitCommand, vararg parameters: String): List<String> =
    readGitOutput(project, root, command, *parameters)
      .mapNotNull { line -> line.trim().takeIf(String::isNotEmpty) }

  /**
   * Keeps only the first output line, trimmed; blank output gives null.
   */
  private suspend fun readGit(project: Project?, root: VirtualFile, command: GitCommand, vararg parameters: String): String? =
    readGitOutput(project, root, command, *parameters).firstOrNull()?.trim()?.takeIf(String::isNotEmpty)

  /**
   * A failed command is logged at debug level and yields an empty list, so callers see a failure
   * the same way as empty output.
   */
  private suspend fun readGitOutput(project: Project?, root: VirtualFile, command: GitCommand, vararg parameters: String): List<String> {
    val result = withContext(Dispatchers.IO) {
      val handler = GitLineHandler(project, root, command)
      handler.addParameters(*parameters)
      Git.getInstance().runCommand(handler)
    }
    if (!result.success()) {
      LOG.debug { "[${root.path}] git ${command.name()} ${parameters.joinToString(" ")} failed: ${result.errorOutputAsJoinedString}" }
      return emptyList()
    }
    return result.output
  }

  /**
   * Best-effort read of the remote URL the project resolves against: prefers
   * the repository the VCS manager maps, falling back to the `.git` checkout
   * at [projectDirectory].
   */
  suspend fun remoteUrl(project: Project?, projectDirectory: Path): String? {
    // Trust is checked by path rather than by project, because project may be null here.
    if (!isAgentProjectDirectoryTrusted(projectDirectory)) {
      LOG.debug { "[$projectDirectory] the user keeps the workspace untrusted, so no remote can be read" }
      return null
    }
    return try {
      // Prefers the first URL of the mapped repository's first remote. The checkout read runs when
      // project is null, no repository is mapped, or that remote has no URL.
      project?.let { findRepository(it, projectDirectory)?.remotes?.firstOrNull()?.firstUrl }
      ?: checkoutRemoteUrl(projectDirectory)
    }
    catch (e: Throwable) {
      // Rethrows control-flow exceptions, such as cancellation, before anything is logged.
      rethrowControlFlowException(e)
      LOG.warn("Cloud Git remote read failed for $projectDirectory", e)
      null
    }
  }

  private suspend fun checkoutRemoteUrl(projectDirectory: Path): String? {
    val root = pickedCheckoutRoot(projectDirectory) ?: return null
    // Uses the first name `git remote` lists. A null project is passed to the line handler.
    val remote = readGitLines(project = null, root, GitCommand.REMOTE).firstOrNull() ?: return null
    return readGit(project = null, root, GitCommand.REMOTE, "get-url", remote)
  }

  /**
   * The id is the local form, for example "origin/main", and branchName is the remote form,
   * "main". Unlike the checkout path, the tracked id is not checked against the filtered list
   * here.
   */
  internal fun branchCandidatesOf(repository: GitRepository): AirCloudGitBranchCandidates {
    val branches = repository.branches.remoteBranches.asSequence()
      .map { branch ->
        AirCloudGitBranch(
          id = branch.nameForLocalOperations,
          remoteName = branch.remote.name,
          branchName = branch.nameForRemoteOperations,
        )
      }
      .toSelectableBranches()
    val tracked = trackedBranchOf(repository)
    return AirCloudGitBranchCandidates(repository.root.path, branches, tracked?.nameForLocalOperations)
  }

  /**
   * Drops the remote HEAD pseudo-branch and keeps the first branch for each id. Sorting by id
   * gives a stable order whatever order the sources report.
   */
  private fun Sequence<AirCloudGitBranch>.toSelectableBranches(): List<AirCloudGitBranch> =
    filterNot { branch -> branch.branchName == REMOTE_HEAD_REF }
      .distinctBy(AirCloudGitBranch::id)
      .sortedBy { it.id }
      .toList()

  /**
   * The chosen id is looked up again among the repository's remote branches, so the remote and its
   * URL come from the GitRepository. It fails with NoRemoteBranch when nothing matches, and with
   * NoRemote when the remote has no URL.
   */
  internal fun resolveForRepository(
    repository: GitRepository,
    branchId: String? = null,
  ): AirCloudGitTargetResult {
    val candidates = branchCandidatesOf(repository)
    val selectedId = selectAirCloudBranchId(candidates.branches, candidates.trackedBranchId, branchId)
    if (branchId != null && candidates.branches.none { it.id == branchId }) {
      LOG.warn("[${repository.root.path}] dropped stale branch choice '$branchId'; resolving the branch the checkout tracks")
    }
    val branch = selectedId?.let { remoteBranchById(repository, it) }
                 ?: return failed(noRemoteBranch(repository.root.path))
    val url = branch.remote.firstUrl
              ?: return failed(NoRemote("Remote '${branch.remote.name}' of ${repository.root.path} has no URL — a cloud run needs a remote the environment can clone"))
    return Resolved(AirCloudGitTarget(repositoryUrl = url, branch = branch.nameForRemoteOperations, workingDirectory = repository.root.path))
  }

  /**
   * Path of the mapped repository root or of the checkout root, or null when neither exists.
   */
  suspend fun repositoryRoot(project: Project, projectDirectory: Path): String? =
    verificationRoot(project, projectDirectory)?.path

  /** The remote branch the current local branch tracks, if any. */
  private fun trackedBranchOf(repository: GitRepository): GitRemoteBranch? =
    repository.currentBranch?.findTrackedBranch(repository)

  private fun remoteBranchById(repository: GitRepository, branchId: String): GitRemoteBranch? =
    repository.branches.remoteBranches.firstOrNull { it.nameForLocalOperations == branchId }

  /**
   * A mapped repository takes precedence over a bare `.git` checkout at the directory.
   */
  private suspend fun verificationRoot(project: Project, projectDirectory: Path): VirtualFile? =
    findRepository(project, projectDirectory)?.root ?: pickedCheckoutRoot(projectDirectory)

  /**
   * Runs `ls-remote --exit-code <url> refs/heads/<branch>`; for branch "feature/x" the ref is
   * "refs/heads/feature/x". Success returns null. Exit code 2 gives RemoteBranchMissing, and any
   * other failure gives ResolutionFailed with git's error output. The URL passes through
   * sanitizedUrlForDisplay before it appears in a message.
   */
  private suspend fun verifyBranchOnRemote(
    project: Project,
    root: VirtualFile,
    target: AirCloudGitTarget,
  ): AirCloudGitTargetFailure? {
    val result = withContext(Dispatchers.IO) {
      val handler = GitLineHandler(project, root, GitCommand.LS_REMOTE)
      handler.addParameters("--exit-code", target.repositoryUrl, HEAD_REF_PREFIX + target.branch)
      Git.getInstance().runCommand(handler)
    }
    if (result.success()) return null
    val url = sanitizedUrlForDisplay(target.repositoryUrl)
    return if (result.exitCode == LS_REMOTE_NO_MATCHING_REFS) {
      RemoteBranchMissing("Branch '${target.branch}' no longer exists on '$url' — it was most likely deleted after a merge. " +
                          "Push it again, or switch to a branch the remote still has.")
    }
    else {
      ResolutionFailed("Could not verify branch '${target.branch}' on '$url': ${result.errorOutputAsJoinedString}")
    }
  }

  /**
   * Takes Any so that both the checkout Path and the repository root path string can be shown.
   */
  private fun noRemoteBranch(root: Any): AirCloudGitTargetFailure =
    NoRemoteBranch("The repository at $root offers no remote branch — a cloud run clones a branch the remote has, " +
                   "so push one, or fetch the remote, before starting a cloud run")

  /**
   * Waits for the VCS manager to finish initializing before reading its mappings. It first tries
   * the VCS root for the directory. If that gives nothing, it takes the repository whose root
   * contains the directory and has the longest path. With roots /a and /a/b, a directory /a/b/c
   * resolves to /a/b.
   */
  private suspend fun findRepository(project: Project, projectDirectory: Path): GitRepository? {
    val vcsManager = ProjectLevelVcsManager.getInstance(project)
    vcsManager.awaitInitialization()
    val directory = findFile(projectDirectory)
    return withContext(Dispatchers.IO) {
      val repositoryManager = GitUtil.getRepositoryManager(project)
      directory?.let { vcsManager.getVcsRootFor(it) }?.let { repositoryManager.getRepositoryForRootQuick(it) }
      ?: repositoryManager.repositories
        .filter { it.root.containsPath(projectDirectory) }
        .maxByOrNull { it.root.path.length }
    }
  }

  /**
   * Whether [path] lies inside this file, compared by normalized NIO paths.
   */
  private fun VirtualFile.containsPath(path: Path): Boolean =
    toNioPathOrNull()?.let { root ->
      runCatching { path.normalize().startsWith(root.normalize()) }.getOrDefault(false)
    } ?: false

  /**
   * Refreshes the local file system before the lookup, so a directory created after the last
   * refresh can be found. A missing path gives null.
   */
  private suspend fun findFile(path: Path): VirtualFile? =
    withContext(Dispatchers.IO) {
      LocalFileSystem.getInstance().refreshAndFindFileByNioFile(path)
    }

  private fun failed(failure: AirCloudGitTargetFailure): AirCloudGitTargetResult = Failed(failure)

  private companion object {
    val LOG: Logger = Logger.getInstance(AirCloudGitTargetResolverImpl::class.java)

    /** `ls-remote --exit-code` with no ref carrying the requested name. */
    const val LS_REMOTE_NO_MATCHING_REFS = 2

    // Turns a branch name into the full ref that `ls-remote` matches.
    const val HEAD_REF_PREFIX = "refs/heads/"

    /** Name of the remote HEAD pseudo-branch, which is never offered as a branch. */
    const val REMOTE_HEAD_REF = "HEAD"

    // Pattern for `for-each-ref` that selects every remote-tracking ref.
    const val REMOTE_REFS = "refs/remotes"

    // Revision that `rev-parse --abbrev-ref --symbolic-full-name` expands to the current branch's
    // upstream.
    const val UPSTREAM_REF = "@{upstream}"
  }
}
