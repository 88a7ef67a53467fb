/*
 * Runs the Git operations behind managed worktrees: it creates, lists, checks and removes them,
 * moves changes and commits between checkouts, and keeps hidden refs. Most commands go through run
 * and runConfigured, which use git4idea's GitLineHandler. Raw stdout, piping a patch on stdin, or
 * file paths written by Git itself go through command lines built directly in gitCommand, runApply
 * and runFileCommand. Every path passed to Git is converted with paths.toGit, and every path read
 * from Git output is converted with paths.fromGit. Checking methods throw through requireSuccess,
 * finishCommand, check or require, while query methods return null, false or empty when Git fails.
 */
package com.intellij.air.backend.worktree

import com.intellij.air.shared.worktree.AirWorktreeBranchValidationError
import com.intellij.air.shared.worktree.AirWorktreeBranchValidationResult
import com.intellij.air.shared.worktree.AirWorktreeCheckout
import com.intellij.air.shared.worktree.AirWorktreeCreationPhase
import com.intellij.air.shared.worktree.AirWorktreeFileChange
import com.intellij.air.shared.worktree.AirWorktreeSessionOperationFailure
import com.intellij.air.shared.worktree.AirWorktreeSessionReviewFile
import com.intellij.air.shared.worktree.AirWorktreeSourceBranch
import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.process.CapturingProcessHandler
import com.intellij.execution.process.ProcessOutput
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.progress.EmptyProgressIndicator
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.util.Key
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.util.text.UniqueNameGenerator
import git4idea.commands.Git
import git4idea.commands.GitCommand
import git4idea.commands.GitCommandResult
import git4idea.commands.GitLineHandler
import git4idea.commands.GitLineHandlerListener
import git4idea.config.GitExecutableManager
import git4idea.validators.GitRefNameValidator
import java.nio.file.Files
import java.nio.file.Path
import kotlin.io.path.invariantSeparatorsPathString
import kotlin.io.path.isDirectory

/**
 * Holds no state between calls apart from the path mapping, so one instance can serve any
 * repository. Where an executable is picked directly, a null project falls back to the default
 * project.
 */
internal class AirGitWorktreeOperationsImpl(
  private val paths: AirGitPathMapping = AirGitPathMapping.Executable,
) : AirGitWorktreeOperations {
  private companion object {
    /**
     * Passed as -c settings to diff and format-patch so that a user's global Git configuration
     * cannot change the a/ and b/ path prefixes or make paths relative, which would break git
     * apply and git am on the receiving checkout.
     */
    val PATCH_CONFIG = listOf(
      "diff.noprefix=false",
      // Prevent a global Git configuration from changing source or destination paths.
      "diff.mnemonicPrefix=false",
      "diff.relative=false",
    )
    /**
     * Makes patch output machine-applicable: binary content is embedded, object ids are written in
     * full, and colour, external diff tools and textconv filters are turned off so the patch holds
     * the real bytes.
     */
    val PATCH_OPTIONS = listOf(
      "--binary",
      "--full-index",
      "--no-color",
      "--no-ext-diff",
      "--no-textconv",
    )
    const val WORKTREE_INCLUDE_FILE = ".worktreeinclude"
    /**
     * trackedFiles and stageFiles split path lists into chunks of this size to keep each command
     * line bounded; 600 paths run as three commands of 256, 256 and 88 pathspecs.
     */
    const val TRACKED_PATH_BATCH_SIZE = 256
    const val TEMPORARY_BRANCH_PREFIX = "air/"
    /**
     * temporaryBranchName cuts the source branch leaf to this many characters before adding the
     * prefix and the worktree name.
     */
    const val MAX_BRANCH_SOURCE_LENGTH = 80
  }

  /**
   * Returns the raw ProcessOutput without checking the exit code, so callers must inspect exitCode
   * themselves. It uses the current progress indicator, or an empty one, and calls checkCanceled
   * after the process ends, so a cancellation during the run surfaces as an exception rather than
   * as partial output.
   */
  override fun gitCommand(
    repository: Path,
    project: Project?,
    arguments: Array<String>,
    timeoutMs: Int,
  ): ProcessOutput {
    val commandLine = gitCommandLine(repository, project, arguments.toList())
    val indicator = ProgressManager.getInstance().progressIndicator ?: EmptyProgressIndicator()
    val output = CapturingProcessHandler(commandLine).runProcessWithProgressIndicator(indicator, timeoutMs)
    indicator.checkCanceled()
    return output
  }

  /**
   * Git reads these environment settings: GIT_TERMINAL_PROMPT=0 stops credential prompts that
   * would block a background process, GIT_NO_LAZY_FETCH=1 stops on-demand object fetches in
   * partial clones, and GIT_OPTIONAL_LOCKS=0 stops read-only commands such as status from taking
   * optional locks.
   */
  private fun gitCommandLine(repository: Path, project: Project?, arguments: List<String>): GeneralCommandLine {
    val commandProject = project ?: ProjectManager.getInstance().defaultProject
    val executable = GitExecutableManager.getInstance().getExecutable(commandProject, repository)
    return executable.createBundledCommandLine(commandProject, arrayOf(executable.exePath, *arguments.toTypedArray()))
      .withWorkingDirectory(repository)
      .withEnvironment(executable.localeEnv)
      .withEnvironment("GIT_TERMINAL_PROMPT", "0")
      .withEnvironment("GIT_NO_LAZY_FETCH", "1")
      .withEnvironment("GIT_OPTIONAL_LOCKS", "0")
  }

  /**
   * Returns null when rev-parse fails, prints nothing, or its path cannot be mapped back. When
   * ancestorWithSameLocation gives a path for the absolute input and the Git root, that path wins;
   * otherwise the mapped Git root is returned as is.
   */
  override fun repositoryRoot(path: Path, project: Project?): Path? {
    val result = run(project, path, GitCommand.REV_PARSE, arrayOf("--show-toplevel"))
    if (!result.success()) return null
    val root = result.outputAsJoinedString.trim()
    if (root.isEmpty()) return null
    val gitRoot = paths.fromGit(project, path, root) ?: return null
    val absolute = path.toAbsolutePath().normalize()
    return ancestorWithSameLocation(absolute, gitRoot) ?: gitRoot
  }

  /**
   * Resolves the directory in the IDE's virtual file system before running init and fails early if
   * it cannot. After a successful init it refreshes that directory synchronously and recursively,
   * so the IDE sees the new Git metadata at once.
   */
  override fun initializeRepository(project: Project, root: Path) {
    val virtualRoot = LocalFileSystem.getInstance().refreshAndFindFileByNioFile(root)
      ?: error("Cannot resolve the project root in the IDE VFS: $root")
    val startedAt = System.nanoTime()
    val result = Git.getInstance().init(project, virtualRoot)
    val durationMs = (System.nanoTime() - startedAt) / 1_000_000
    LOG.debug(
      "Air worktree Git init finished: directory=$root, project=${project.locationHash}, " +
        "durationMs=$durationMs, exitCode=${result.exitCode}, success=${result.success()}"
    )
    result.requireSuccess("Cannot initialize the Git repository")
    virtualRoot.refresh(false, true)
  }

  /**
   * The ^{commit} suffix peels annotated tags down to their commit and rejects objects that are
   * not commits. --verify requires the input to name exactly one object, so the method either
   * returns a full commit id or throws.
   */
  override fun exactRevision(repository: Path, revision: String, project: Project?): String {
    val result = run(project, repository, GitCommand.REV_PARSE, arrayOf("--verify", "$revision^{commit}"))
    result.requireSuccess("Cannot resolve Git revision '$revision'")
    return result.outputAsJoinedString.trim()
  }

  /**
   * Lists local branch short names that no worktree has checked out, sorted. The occupied set
   * holds full ref names, so each short name gets the refs/heads/ prefix back before the test:
   * "main" is dropped when "refs/heads/main" is in use. It returns an empty list if for-each-ref
   * fails.
   */
  override fun availableLocalBranches(repository: Path, project: Project?): List<String> {
    val result = run(
      project,
      repository,
      GitCommand.FOR_EACH_REF,
      arrayOf("--format=%(refname:short)", "refs/heads"),
    )
    if (!result.success()) return emptyList()
    val occupiedBranches = occupiedLocalBranchRefs(repository, project)
    return result.output
      .asSequence()
      .map(String::trim)
      .filter(String::isNotEmpty)
      .filterNot { branch -> "refs/heads/$branch" in occupiedBranches }
      .sorted()
      .toList()
  }

  override fun sourceBranches(
    repository: Path,
    project: Project?,
    includeRemote: Boolean,
  ): List<AirWorktreeSourceBranch> {
    // Each output line is refname, object id and symref target, separated by tabs (%09).
    val prefixes = if (includeRemote) arrayOf("refs/heads", "refs/remotes") else arrayOf("refs/heads")
    val result = run(
      project,
      repository,
      GitCommand.FOR_EACH_REF,
      arrayOf("--format=%(refname)%09%(objectname)%09%(symref)") + prefixes,
    )
    result.requireSuccess("Cannot list worktree source branches")
    return result.output
      .mapNotNull { line ->
        val (ref, revision, symbolic) = line.split('\t').takeIf { it.size >= 3 } ?: return@mapNotNull null
        // A symbolic ref such as a remote HEAD has a non-empty symref field and is dropped, so the
        // same commit does not also show up under an alias.
        if (symbolic.isNotEmpty()) return@mapNotNull null
        // The display name keeps the remote name, so refs/remotes/origin/main becomes
        // "origin/main", while refs/heads/main becomes "main".
        AirWorktreeSourceBranch(
          ref = ref,
          name = ref.removePrefix("refs/heads/").removePrefix("refs/remotes/"),
          revision = revision,
        )
      }
      .sortedBy { it.name }
  }

  /**
   * A null ref means HEAD. Any other ref must be a full name under refs/heads/ or refs/remotes/
   * and must pass Git ref-name validation, otherwise require throws IllegalArgumentException
   * before any Git process starts.
   */
  override fun sourceRevision(repository: Path, sourceBranchRef: String?, project: Project?): String {
    val ref = sourceBranchRef ?: "HEAD"
    require(
      ref == "HEAD" ||
        ((ref.startsWith("refs/heads/") || ref.startsWith("refs/remotes/")) &&
          GitRefNameValidator.getInstance().checkInput(ref))
    ) {
      "Invalid worktree source branch: $ref"
    }
    return exactRevision(repository, ref, project)
  }

  /**
   * The identity is passed as -c settings, so the commit works in a repository with no configured
   * user. With --allow-empty and --only and no paths, Git records an empty commit whatever the
   * index holds. The method returns the new HEAD commit id.
   */
  override fun createEmptyInitialCommit(repository: Path, project: Project?): String {
    runConfigured(
      project = project,
      directory = repository,
      command = GitCommand.COMMIT,
      configParameters = listOf(
        "user.name=Worktree Assistant",
        "user.email=air-worktree@localhost",
      ),
      parameters = arrayOf("--allow-empty", "--only", "-m", "Initial commit"),
    ).requireSuccess("Cannot create the initial Git commit")
    return exactRevision(repository, "HEAD", project)
  }

  /**
   * Reports the checking-out phase, checks or prepares the destination, and maps it to Git's path
   * format. Each checkout kind then resolves its revision to an exact commit before worktree add
   * runs, so the returned CreatedWorktree records the commit actually checked out.
   * configParameters become -c settings, and Git's output lines go to progress.
   */
  override fun create(
    repository: Path,
    destination: Path,
    checkout: AirWorktreeCheckout,
    project: Project?,
    progress: ManagedWorktreeCreationProgressSink,
    configParameters: List<String>,
  ): AirGitWorktreeOperations.CreatedWorktree {
    progress.phase(AirWorktreeCreationPhase.CHECKING_OUT)
    // Throws if the destination exists but is not an empty, non-symlink directory; otherwise it
    // creates the missing parent directories.
    prepareDestination(destination)
    val gitDestination = paths.toGit(project, repository, destination.toAbsolutePath())
    return when (checkout) {
      is AirWorktreeCheckout.Detached -> {
        // Detached checkouts resolve startPoint first and pass the exact id, so the worktree
        // cannot follow a ref that moves between the two commands. The branch in the result is
        // null.
        val revision = exactRevision(repository, checkout.startPoint, project)
        runConfigured(
          project = project,
          directory = repository,
          command = GitCommand.WORKTREE,
          configParameters = configParameters,
          parameters = arrayOf("add", "--detach", gitDestination, revision),
          progress = progress,
        ).requireSuccess("Cannot create detached Git worktree")
        AirGitWorktreeOperations.CreatedWorktree(revision, null)
      }
      is AirWorktreeCheckout.ExistingBranch -> {
        // The name is checked locally, then resolved under refs/heads/, which throws for a missing
        // branch before worktree add is tried.
        requireBranchName(checkout.branchName)
        val revision = exactRevision(repository, "refs/heads/${checkout.branchName}", project)
        runConfigured(
          project = project,
          directory = repository,
          command = GitCommand.WORKTREE,
          configParameters = configParameters,
          parameters = arrayOf("add", gitDestination, checkout.branchName),
          progress = progress,
        ).requireSuccess("Cannot create Git worktree for branch '${checkout.branchName}'")
        AirGitWorktreeOperations.CreatedWorktree(revision, checkout.branchName)
      }
      is AirWorktreeCheckout.NewBranch -> {
        // A new branch must have a valid name and must not exist yet; -b then creates it at the
        // resolved start revision.
        requireBranchName(checkout.branchName)
        require(!branchExists(repository, checkout.branchName, project)) {
          "Branch '${checkout.branchName}' already exists"
        }
        val revision = exactRevision(repository, checkout.startPoint, project)
        runConfigured(
          project = project,
          directory = repository,
          command = GitCommand.WORKTREE,
          configParameters = configParameters,
          parameters = arrayOf("add", "-b", checkout.branchName, gitDestination, revision),
          progress = progress,
        ).requireSuccess("Cannot create Git worktree with branch '${checkout.branchName}'")
        AirGitWorktreeOperations.CreatedWorktree(revision, checkout.branchName)
      }
    }
  }

  /**
   * Builds the checkout with temporaryCheckout and passes it to create without progress or config
   * parameters.
   */
  override fun createTemporary(
    repository: Path,
    destination: Path,
    exactRevision: String,
    managedId: String,
    project: Project?,
    requestedBranchName: String?,
    detached: Boolean,
    sourceBranch: String?,
  ): AirGitWorktreeOperations.CreatedWorktree {
    val checkout = temporaryCheckout(repository, exactRevision, managedId, project, requestedBranchName, detached, sourceBranch)
    return create(repository, destination, checkout, project)
  }

  /**
   * For a detached checkout it returns Detached at once and ignores the branch name and source
   * branch. Otherwise it uses the requested name, or a suggestion built from the first 12
   * characters of managedId. The name must also not exist yet, and failures throw
   * AirWorktreeBranchValidationException carrying the error kind. For example, managedId
   * "0123456789abcdef" with source "refs/heads/feature/login" suggests "air/login-0123456789ab".
   */
  override fun temporaryCheckout(
    repository: Path,
    exactRevision: String,
    managedId: String,
    project: Project?,
    requestedBranchName: String?,
    detached: Boolean,
    sourceBranch: String?,
  ): AirWorktreeCheckout {
    if (detached) return AirWorktreeCheckout.Detached(exactRevision)
    val branchName = requestedBranchName
      ?: temporaryBranchSuggestion(repository, managedId.take(12), project, sourceBranch).branchName
    (validateTemporaryBranch(repository, branchName, project).error)?.let { error ->
      throw AirWorktreeBranchValidationException(error, temporaryBranchValidationMessage(branchName, error))
    }
    LOG.debug(
      "Preparing Air temporary worktree branch: repository=$repository, sourceBranch=${sourceBranch ?: "detached"}, " +
        "branch=$branchName, revision=$exactRevision, requested=${requestedBranchName != null}"
    )
    return AirWorktreeCheckout.NewBranch(branchName, exactRevision)
  }

  override fun temporaryBranchSuggestion(
    repository: Path,
    worktreeName: String,
    project: Project?,
    sourceBranch: String?,
  ): AirGitWorktreeOperations.TemporaryBranchSuggestion {
    val suggestedName = temporaryBranchName(worktreeName, sourceBranch)
    // If the suggested name is taken, UniqueNameGenerator adds a dash and a number, asking
    // branchExists about each candidate until one is free. The source branch is returned unchanged
    // with the chosen name.
    val branchName = UniqueNameGenerator.generateUniqueName(suggestedName, "", "", "-", "") { candidate ->
      !branchExists(repository, candidate, project)
    }
    return AirGitWorktreeOperations.TemporaryBranchSuggestion(sourceBranch, branchName)
  }

  override fun temporaryBranchName(worktreeName: String, sourceBranch: String?): String {
    // Only the part after the last slash is kept, cut to 80 characters, and a null source becomes
    // "worktree": "origin/feature/x" with worktree name "w1" gives "air/x-w1".
    val branchLeaf = sourceBranch?.substringAfterLast('/')?.take(MAX_BRANCH_SOURCE_LENGTH) ?: "worktree"
    return "$TEMPORARY_BRANCH_PREFIX$branchLeaf-$worktreeName"
  }

  /**
   * The checks run in order and the first match wins: blank, then invalid syntax, and only then
   * the Git lookup for an existing branch, so Git runs only for well-formed names. A null error in
   * the result means the name can be used.
   */
  override fun validateTemporaryBranch(
    repository: Path,
    branchName: String,
    project: Project?,
  ): AirWorktreeBranchValidationResult {
    val error = when {
      branchName.isBlank() -> AirWorktreeBranchValidationError.EMPTY
      !GitRefNameValidator.getInstance().checkInput(branchName) -> AirWorktreeBranchValidationError.INVALID
      branchExists(repository, branchName, project) -> AirWorktreeBranchValidationError.ALREADY_EXISTS
      else -> null
    }
    return AirWorktreeBranchValidationResult(error)
  }

  /**
   * Returns true when the branch is gone afterwards and false when it is kept. A branch checked
   * out in any worktree is kept. If listing worktrees fails, the occupied set is empty and
   * deletion still goes ahead.
   */
  override fun deleteTemporaryBranchIfUnchanged(
    repository: Path,
    branchName: String,
    expectedRevision: String,
    project: Project?,
  ): Boolean {
    val reference = "refs/heads/$branchName"
    if (reference in occupiedLocalBranchRefs(repository, project)) {
      LOG.debug(
        "Kept Air temporary worktree branch because another worktree uses it: " +
          "repository=$repository, branch=$branchName, expectedRevision=$expectedRevision"
      )
      return false
    }
    // With the expected old value, update-ref deletes the ref only if it still points at
    // expectedRevision, so commits added since then are never dropped.
    val result = run(project, repository, GitCommand.UPDATE_REF, arrayOf("-d", reference, expectedRevision))
    if (result.success()) return true
    // After a failed delete, the branch is read again: if it is absent the goal is met, and if it
    // moved it is kept; only a failure at the unchanged revision throws with Git's message.
    val actualRevision = revisionOrNull(repository, reference, project)
    if (actualRevision == null) {
      LOG.debug(
        "Air temporary worktree branch was already absent: repository=$repository, branch=$branchName"
      )
      return true
    }
    if (actualRevision != expectedRevision) {
      LOG.debug(
        "Kept Air temporary worktree branch because its revision changed: " +
          "repository=$repository, branch=$branchName, expectedRevision=$expectedRevision, actualRevision=$actualRevision"
      )
      return false
    }
    result.requireSuccess("Cannot remove Air temporary worktree branch '$branchName'")
    return true
  }

  /**
   * Throws if the list command fails. Paths in the porcelain output are mapped back through
   * paths.fromGit.
   */
  override fun registeredWorktrees(repository: Path, project: Project?): List<AirGitWorktree> {
    val result = run(project, repository, GitCommand.WORKTREE, arrayOf("list", "--porcelain"))
    result.requireSuccess("Cannot list Git worktrees")
    return parseRegisteredWorktrees(repository, project, result)
  }

  /**
   * Keeps only worktrees strictly inside the repository after real-path resolution that exist as
   * directories, are the root of their own repository, and share the repository's common Git
   * directory. The result is sorted by path string so the order stays the same. It throws if the
   * common directory of the repository cannot be found.
   */
  override fun nestedRegisteredWorktrees(repository: Path, project: Project?): List<Path> {
    val normalizedRepository = repository.toAbsolutePath().normalize()
    val resolvedRepository = normalizedRepository.toRealPathOrNormalized()
    val commonDir = commonGitDirectory(normalizedRepository, project)
      ?: error("Cannot resolve the common Git directory: $repository")
    return registeredWorktrees(normalizedRepository, project)
      .asSequence()
      .map(AirGitWorktree::path)
      .filter { worktree ->
        val resolvedWorktree = worktree.toRealPathOrNormalized()
        resolvedWorktree != resolvedRepository && resolvedWorktree.startsWith(resolvedRepository)
      }
      .filter(Path::isDirectory)
      .filter { worktree -> isOwnRepositoryRoot(worktree, project) }
      .filter { worktree -> commonGitDirectory(worktree, project) == commonDir }
      .sortedBy { it.toString() }
      .toList()
  }

  /**
   * Two checks run before removal: the path must be listed by worktree list, and Git must report
   * it as its own repository root, so a plain folder inside another checkout is never passed to
   * remove. --force lets Git remove a worktree that has local changes.
   */
  override fun removeVerified(repository: Path, worktree: Path, project: Project?) {
    val normalizedWorktree = worktree.toAbsolutePath().normalize()
    require(isRegisteredWorktree(repository, normalizedWorktree, project)) {
      "Path is not a registered Git worktree: $worktree"
    }
    // The worktree must be the root of its own repository.
    require(isOwnRepositoryRoot(normalizedWorktree, project)) {
      "Worktree path has foreign Git identity: $worktree"
    }
    run(project, repository, GitCommand.WORKTREE, arrayOf("remove", "--force", paths.toGit(project, repository, normalizedWorktree)))
      .requireSuccess("Cannot remove Git worktree")
  }

  override fun isLiveWorktree(repository: Path, worktree: Path, project: Project?): Boolean =
    isLiveWorktreeOrNull(repository, worktree, project) == true

  /**
   * Returns false when the directory is missing, is not registered, or its repository root is
   * elsewhere, and null when the list command fails or the root cannot be found. One list result
   * serves the registration check. isLiveWorktree treats null as false.
   */
  override fun isLiveWorktreeOrNull(repository: Path, worktree: Path, project: Project?): Boolean? {
    val normalizedWorktree = worktree.toAbsolutePath().normalize()
    if (!Files.isDirectory(normalizedWorktree)) return false
    val result = run(project, repository, GitCommand.WORKTREE, arrayOf("list", "--porcelain"))
    if (!result.success()) return null
    if (!isRegisteredWorktree(repository, normalizedWorktree, project, result)) return false
    // The repository root of the worktree must be the worktree itself.
    val root = repositoryRoot(normalizedWorktree, project) ?: return null
    return root.toRealPathOrNormalized() == normalizedWorktree.toRealPathOrNormalized()
  }

  /**
   * Throws on failure; prune clears Git's records of worktrees whose directories no longer exist.
   */
  override fun pruneWorktrees(repository: Path, project: Project?) {
    run(project, repository, GitCommand.WORKTREE, arrayOf("prune"))
      .requireSuccess("Cannot prune Git worktrees")
  }

  /**
   * Picks the deepest registered worktree that contains workspacePath. With the main worktree at
   * /r and a linked one at /r/.wt/a, the workspace /r/.wt/a/src matches both, and /r/.wt/a wins
   * with more name elements. It refuses the main worktree and any worktree that contains the
   * repository path used to run the command, and returns the removed path as Git listed it.
   */
  override fun removeLinkedWorktree(repository: Path, workspacePath: Path, project: Project?): Path {
    val repositoryPath = repository.toRealPathOrNormalized()
    val workspace = workspacePath.toRealPathOrNormalized()
    val target = registeredWorktrees(repository, project)
      .filter { workspace.startsWith(it.path.toRealPathOrNormalized()) }
      .maxByOrNull { it.path.nameCount }
      ?: error("Path is not a registered Git worktree: $workspacePath")
    require(!target.isMain) { "Cannot remove the main Git worktree: $workspacePath" }
    require(!repositoryPath.startsWith(target.path.toRealPathOrNormalized())) {
      "Cannot remove the worktree that runs the removal: $workspacePath"
    }
    run(project, repository, GitCommand.WORKTREE, arrayOf("remove", "--force", paths.toGit(project, repository, target.path)))
      .requireSuccess("Cannot remove Git worktree")
    return target.path
  }

  /**
   * update-ref is called without an old value, so the ref is created or moved to revision whatever
   * it held before.
   */
  override fun updateHiddenHead(repository: Path, id: String, revision: String, project: Project?) {
    // Keep the baseline reachable without adding it to the user's branch history.
    run(project, repository, GitCommand.UPDATE_REF, arrayOf(hiddenHeadRef(id), revision))
      .requireSuccess("Cannot retain managed worktree revision")
  }

  override fun deleteHiddenHead(repository: Path, id: String, project: Project?) {
    run(project, repository, GitCommand.UPDATE_REF, arrayOf("-d", hiddenHeadRef(id)))
      .requireSuccess("Cannot remove the retained managed worktree revision")
  }

  override fun hiddenHeadRef(id: String): String = "refs/air/managed-worktrees/$id/head"

  /**
   * The diff goes through runFileCommand, so Git writes the patch straight to the mapped
   * destination path rather than through captured output. With cached it compares the index with
   * HEAD; without it, the working tree with the index.
   */
  override fun writeDiff(repository: Path, cached: Boolean, destination: Path, project: Project?) {
    runFileCommand(project, repository, "diff", "Cannot capture Git patch", configParameters = PATCH_CONFIG) { file ->
      buildList {
        addAll(PATCH_OPTIONS)
        if (cached) add("--cached")
        add("--output=${file(destination)}")
      }
    }
  }

  /**
   * Keeps the patch in memory instead of a file. The line handler splits output into lines, so
   * they are joined with "\n" and the final newline is restored: ["a", "b"] gives "a\nb\n", while
   * an empty diff stays "".
   */
  override fun diff(repository: Path, cached: Boolean, project: Project?): String {
    val result = runConfigured(
      project,
      repository,
      GitCommand.DIFF,
      PATCH_CONFIG,
      buildList {
        addAll(PATCH_OPTIONS)
        if (cached) add("--cached")
      }.toTypedArray(),
    )
    result.requireSuccess("Cannot capture Git patch")
    val output = result.output
    return output.joinToString(separator = "\n", postfix = if (output.isEmpty()) "" else "\n")
  }

  /**
   * A missing or zero-byte patch is a no-op. The patch is sent on stdin, so no path mapping is
   * needed, and with cached, --index applies it to both the index and the working tree.
   */
  override fun applyPatch(worktree: Path, patch: Path, cached: Boolean, project: Project?) {
    if (!Files.exists(patch) || Files.size(patch) == 0L) return
    val parameters = buildList {
      add("--binary")
      add("--whitespace=nowarn")
      if (cached) add("--index")
    }
    runApply(project, worktree, parameters, patch)
  }

  /**
   * Equal revisions are rejected because the range would hold no commits. The mboxrd format
   * escapes message lines that look like mbox separators and is read back by applyCommitPatch with
   * the same --patch-format. --no-signature leaves out the trailing version signature.
   */
  override fun writeCommitPatch(
    repository: Path,
    baseRevision: String,
    headRevision: String,
    destination: Path,
    project: Project?,
  ) {
    require(baseRevision != headRevision) { "No commits to capture after $baseRevision" }
    runFileCommand(
      project,
      repository,
      "format-patch",
      "Cannot capture the worktree commits as a patch",
      configParameters = PATCH_CONFIG,
    ) { file ->
      PATCH_OPTIONS + listOf(
        "--pretty=mboxrd",
        "--no-signature",
        "--output=${file(destination)}",
        "$baseRevision..$headRevision",
      )
    }
  }

  /**
   * Asks Git for the committer identity; a non-zero exit means none is configured, and a fixed
   * identity is then passed as -c settings. If am fails or is cancelled, am --abort clears the
   * half-applied state, any abort failure is attached as suppressed, and the first error is
   * rethrown.
   */
  override fun applyCommitPatch(worktree: Path, patch: Path, project: Project?) {
    if (!Files.exists(patch) || Files.size(patch) == 0L) return
    // A repository may not have a configured committer identity yet.
    val committer = if (gitCommand(worktree, project, arrayOf("var", "GIT_COMMITTER_IDENT")).exitCode == 0) {
      emptyList()
    } else {
      listOf("user.name=Air", "user.email=air@localhost")
    }
    try {
      runFileCommand(project, worktree, "am", "Cannot replay the worktree commits", configParameters = committer) { file ->
        listOf(
          "--quiet",
          "--patch-format=mboxrd",
          // Use each commit's author date as its committer date.
          "--committer-date-is-author-date",
          "--whitespace=nowarn",
          file(patch),
        )
      }
    } catch (error: Throwable) {
      runCatching { gitCommand(worktree, project, arrayOf("am", "--abort")) }
        .onFailure(error::addSuppressed)
      throw error
    }
  }

  /**
   * The bundle holds the commits reachable from headRef but not from baseRevision, so a receiving
   * repository must already have baseRevision.
   */
  override fun writeCommitBundle(
    repository: Path,
    baseRevision: String,
    headRef: String,
    destination: Path,
    project: Project?,
  ) {
    runFileCommand(project, repository, "bundle", "Cannot capture the worktree commits as a bundle") { file ->
      listOf("create", "--quiet", file(destination), headRef, "^$baseRevision")
    }
  }

  /**
   * Verification runs first, so a bundle whose required commits are missing fails with its own
   * message before unbundle stores any objects.
   */
  override fun unbundleCommits(repository: Path, bundle: Path, project: Project?) {
    runFileCommand(project, repository, "bundle", "The worktree commit bundle cannot be used in this repository") { file ->
      listOf("verify", "--quiet", file(bundle))
    }
    runFileCommand(project, repository, "bundle", "Cannot restore the worktree commits from the bundle") { file ->
      listOf("unbundle", file(bundle))
    }
  }

  /**
   * Returns null when merge-base fails, which includes histories with no common ancestor.
   */
  override fun mergeBase(repository: Path, first: String, second: String, project: Project?): String? {
    val result = run(project, repository, GitCommand.MERGE_BASE, arrayOf(first, second))
    if (!result.success()) return null
    return result.outputAsJoinedString.trim().takeIf(String::isNotEmpty)
  }

  /**
   * Resolves the commit's root tree id; two commits with the same content share that id even when
   * their histories differ.
   */
  override fun treeRevision(repository: Path, revision: String, project: Project?): String {
    val result = run(project, repository, GitCommand.REV_PARSE, arrayOf("--verify", "$revision^{tree}"))
    result.requireSuccess("Cannot resolve the Git tree of '$revision'")
    return result.outputAsJoinedString.trim()
  }

  override fun hasCommit(repository: Path, revision: String, project: Project?): Boolean =
    revisionOrNull(repository, revision, project) != null

  /**
   * -z gives NUL-separated names without quoting, so names with spaces or newlines survive. The
   * empty piece after the last NUL is filtered out.
   */
  override fun untrackedFiles(repository: Path, project: Project?): List<String> {
    val result = run(project, repository, GitCommand.LS_FILES, arrayOf("--others", "--exclude-standard", "-z"))
    result.requireSuccess("Cannot list untracked files")
    return result.outputAsJoinedString
      .split('\u0000')
      .filter(String::isNotEmpty)
  }

  /**
   * Reads .worktreeinclude from the repository root and returns the repository files its patterns
   * match, minus files inside excluded worktrees. A missing file, or one with only blank and '#'
   * lines, gives an empty list without running Git.
   */
  override fun worktreeIncludedFiles(
    repository: Path,
    project: Project?,
    excludedWorktrees: List<Path>,
  ): List<String> {
    val includeFile = repository.resolve(WORKTREE_INCLUDE_FILE)
    if (!Files.isRegularFile(includeFile)) return emptyList()
    // When the IDE has an open document for the file, its text is read, including unsaved edits;
    // otherwise the file is read from disk.
    val file = LocalFileSystem.getInstance().findFileByNioFile(includeFile)
    val cachedDocument = file?.let(FileDocumentManager.getInstance()::getCachedDocument)
    // Cached Document includes unsaved editor changes; fall back to the saved file only if needed.
    val lines = cachedDocument?.immutableCharSequence?.toString()?.lineSequence()?.toList()
      ?: Files.newBufferedReader(includeFile).use { reader -> reader.lineSequence().toList() }
    val patterns = lines.filter { it.isNotBlank() && !it.startsWith('#') }
    if (patterns.isEmpty()) return emptyList()
    val files = ignoredFiles(repository, project, patterns, excludedWorktrees)
    return excludeWorktreeFiles(repository, files, excludedWorktrees)
  }

  /**
   * Lists tracked and untracked files that match the given patterns, which act as the only exclude
   * rules because --exclude-standard is not passed. The file system monitor and untracked cache
   * are turned off by -c, so Git does a full scan of the directory. Nested worktrees are left out
   * by pathspec.
   */
  private fun ignoredFiles(
    repository: Path,
    project: Project?,
    patterns: Collection<String>,
    excludedWorktrees: List<Path>,
  ): List<String> {
    val result = runConfigured(
      project = project,
      directory = repository,
      command = GitCommand.LS_FILES,
      configParameters = listOf(
        "core.fsmonitor=false",
        "core.untrackedCache=false",
      ),
      parameters = buildList {
        add("--cached")
        add("--others")
        add("--ignored")
        patterns.forEach { add("--exclude=$it") }
        add("-z")
        addAll(pathspecs(repository, excludedWorktrees))
      }.toTypedArray(),
    )
    result.requireSuccess("Cannot list files from $WORKTREE_INCLUDE_FILE")
    return result.outputAsJoinedString
      .split('\u0000')
      .filter(String::isNotEmpty)
  }

  /**
   * Each prefix ends in "/", and a path is dropped if it equals the directory or starts with the
   * prefix: ".wt/a/" removes ".wt/a" and ".wt/a/x.txt" but keeps ".wt/ab".
   * excludedWorktreeRelativePrefixes throws for a worktree outside the repository.
   */
  override fun excludeWorktreeFiles(
    repository: Path,
    paths: List<String>,
    excludedWorktrees: List<Path>,
  ): List<String> {
    val excludedPrefixes = excludedWorktreeRelativePrefixes(repository, excludedWorktrees)
    return paths.filterNot { path ->
      excludedPrefixes.any { prefix -> path == prefix.removeSuffix("/") || path.startsWith(prefix) }
    }
  }

  /**
   * Each path is passed as a :(literal) pathspec, so characters such as * match only themselves.
   * The results of all batches are merged into one set, and paths that are not tracked are simply
   * absent. An empty input runs no command.
   */
  override fun trackedFiles(repository: Path, paths: Collection<String>, project: Project?): Set<String> {
    val tracked = HashSet<String>()
    paths.chunked(TRACKED_PATH_BATCH_SIZE).forEach { batch ->
      val pathSpecs = batch.map { ":(literal)$it" }.toTypedArray()
      val result = run(
        project,
        repository,
        GitCommand.LS_FILES,
        arrayOf("--cached", "-z", "--", *pathSpecs),
      )
      result.requireSuccess("Cannot check tracked worktree files")
      tracked.addAll(result.outputAsJoinedString.split('\u0000').filter(String::isNotEmpty))
    }
    return tracked
  }

  /**
   * --diff-filter=A keeps only files added to the index compared with HEAD.
   */
  override fun stagedAddedFiles(repository: Path, project: Project?): Set<String> {
    val result = run(
      project,
      repository,
      GitCommand.DIFF,
      arrayOf("--cached", "--name-only", "--diff-filter=A", "-z"),
    )
    result.requireSuccess("Cannot list staged added files")
    return result.outputAsJoinedString
      .split('\u0000')
      .filter(String::isNotEmpty)
      .toSet()
  }

  /**
   * --force stages files even when ignore rules match them, and literal pathspecs keep glob
   * characters in names from matching other files. A failure in any batch throws, leaving earlier
   * batches staged.
   */
  override fun stageFiles(repository: Path, paths: Collection<String>, project: Project?) {
    paths.chunked(TRACKED_PATH_BATCH_SIZE).forEach { batch ->
      val pathSpecs = batch.map { ":(literal)$it" }.toTypedArray()
      run(project, repository, GitCommand.ADD, arrayOf("--force", "--", *pathSpecs))
        .requireSuccess("Cannot stage selected worktree files")
    }
  }

  /**
   * Returns the raw porcelain v2 output as a comparison string: equal strings mean no visible
   * change to the index, the working tree or untracked files. Nested worktrees can be left out by
   * pathspec.
   */
  override fun statusFingerprint(repository: Path, project: Project?, excludedWorktrees: List<Path>): String {
    val result = run(
      project,
      repository,
      GitCommand.STATUS,
      buildList {
        add("--porcelain=v2")
        add("-z")
        add("--untracked-files=all")
        addAll(pathspecs(repository, excludedWorktrees))
      }.toTypedArray(),
    )
    result.requireSuccess("Cannot read Git status")
    return result.outputAsJoinedString
  }

  /**
   * Counts the commits reachable from headRevision but not from revision, and throws if the output
   * is not a number.
   */
  override fun commitCountSince(
    repository: Path,
    revision: String,
    project: Project?,
    headRevision: String,
  ): Long {
    val result = run(
      project,
      repository,
      GitCommand.REV_LIST,
      arrayOf("--count", "$revision..$headRevision"),
    )
    result.requireSuccess("Cannot count Git commits since '$revision'")
    return result.outputAsJoinedString
      .trim()
      .toLongOrNull()
      ?: error("Cannot parse Git commit count for '$revision'")
  }

  /**
   * Loads both sides of each change with git show. An added or deleted file has one null side. A
   * file whose content on either side contains a NUL character is treated as binary and left out.
   */
  override fun reviewRevisionFiles(
    repository: Path,
    beforeRevision: String,
    afterRevision: String,
    files: List<AirWorktreeFileChange>,
    project: Project?,
  ): List<AirWorktreeSessionReviewFile> =
    files.mapNotNull { file ->
      val beforeContent = file.beforePath?.let { revisionFileContent(repository, beforeRevision, it, project) }
      val afterContent = file.afterPath?.let { revisionFileContent(repository, afterRevision, it, project) }
      if (beforeContent?.contains('\u0000') == true || afterContent?.contains('\u0000') == true) {
        null
      } else {
        AirWorktreeSessionReviewFile(file.beforePath, file.afterPath, beforeContent, afterContent)
      }
    }

  /**
   * Runs two rename-aware diffs: name-status for the change list and numstat for line counts. Each
   * change takes the first stat that shares its after path or before path, and gets null counts
   * when none does. Both paths become absolute with forward slashes under the repository, and a
   * non-zero exit throws with Git's stderr.
   */
  override fun revisionFiles(
    repository: Path,
    beforeRevision: String,
    afterRevision: String,
    project: Project?,
  ): List<AirWorktreeFileChange> {
    val statuses = gitCommand(
      repository,
      project,
      arrayOf("diff", "--name-status", "--find-renames", "-z", beforeRevision, afterRevision, "--"),
    ).also { check(it.exitCode == 0) { it.stderr } }.stdout
    val statistics = gitCommand(
      repository,
      project,
      arrayOf("diff", "--numstat", "--find-renames", "-z", beforeRevision, afterRevision, "--"),
    ).also { check(it.exitCode == 0) { it.stderr } }.stdout
    val stats = parseCherryPickNumStat(statistics)
    return parseCherryPickNameStatus(statuses).map { change ->
      val stat = stats.firstOrNull {
        (change.afterPath != null && it.afterPath == change.afterPath) ||
          (change.beforePath != null && it.beforePath == change.beforePath)
      }
      AirWorktreeFileChange(
        beforePath = change.beforePath?.let { repository.resolve(it).normalize().invariantSeparatorsPathString },
        afterPath = change.afterPath?.let { repository.resolve(it).normalize().invariantSeparatorsPathString },
        linesAdded = stat?.linesAdded,
        linesRemoved = stat?.linesRemoved,
      )
    }
  }

  /**
   * --git-path prints each marker's location in the order asked, taking the linked worktree layout
   * into account, and zip pairs each marker with its output line. The first marker path that
   * exists throws TARGET_REPOSITORY_BUSY with that marker's name; for example a running
   * interactive rebase shows up as "rebase-merge".
   */
  override fun checkTargetIdle(repository: Path, project: Project?) {
    val markers = listOf(
      "MERGE_HEAD",
      "CHERRY_PICK_HEAD",
      "REVERT_HEAD",
      "rebase-merge",
      "rebase-apply",
      "sequencer",
    )
    val result = run(
      project,
      repository,
      GitCommand.REV_PARSE,
      markers.flatMap { listOf("--git-path", it) }.toTypedArray(),
    )
    result.requireSuccess("Cannot read the Git directory")
    markers.zip(result.output)
      .firstOrNull { (_, path) -> Files.exists(paths.fromGit(project, repository, path)) }
      ?.first
      ?.let { operation ->
        throw WorktreeSessionGitException(
          failure = AirWorktreeSessionOperationFailure.TARGET_REPOSITORY_BUSY,
          message = "The target repository has the $operation operation in progress",
        )
      }
  }

  /**
   * Every precondition must still hold: no operation in progress, the same branch, HEAD at
   * expectedRevision, unchanged status, and restoreRevision an ancestor of it. Each one fails with
   * IllegalStateException before anything moves. reset --keep moves the branch back while keeping
   * local changes, and refuses if they would be overwritten. Afterwards HEAD and status are
   * checked again.
   */
  override fun restoreCherryPick(
    repository: Path,
    branchName: String,
    expectedRevision: String,
    restoreRevision: String,
    expectedStatus: String,
    project: Project?,
  ) {
    checkTargetIdle(repository, project)
    check(currentBranch(repository, project) == branchName) { "The target checkout changed branches" }
    check(exactRevision(repository, "HEAD", project) == expectedRevision) { "The target branch changed" }
    check(statusFingerprint(repository, project) == expectedStatus) { "The target checkout has new local changes" }
    check(isAncestor(repository, restoreRevision, expectedRevision, project)) { "The saved target history changed" }
    run(project, repository, GitCommand.RESET, arrayOf("--keep", restoreRevision))
      .requireSuccess("Cannot restore the target branch")
    check(exactRevision(repository, "HEAD", project) == restoreRevision) { "Git did not restore the target branch" }
    check(statusFingerprint(repository, project) == expectedStatus) { "Git changed the saved local changes" }
  }

  /**
   * Turns the absolute path back into a repository-relative one. A first element of ".." means the
   * file lies outside the checkout and is rejected. Git's revision:path syntax needs forward
   * slashes, and stdout is returned as text.
   */
  private fun revisionFileContent(
    repository: Path,
    revision: String,
    absolutePath: String,
    project: Project?,
  ): String {
    val normalizedRoot = repository.toAbsolutePath().normalize()
    val relativePath = normalizedRoot.relativize(Path.of(absolutePath).toAbsolutePath().normalize())
    check(!relativePath.startsWith("..")) { "The saved file is outside the target checkout" }
    val result = gitCommand(
      repository,
      project,
      arrayOf("show", "$revision:${relativePath.invariantSeparatorsPathString}"),
    )
    check(result.exitCode == 0) { result.stderr }
    return result.stdout
  }

  /**
   * --show-current prints nothing on a detached HEAD, which gives null here, as does a failing
   * command.
   */
  override fun currentBranch(repository: Path, project: Project?): String? {
    val result = run(project, repository, GitCommand.BRANCH, arrayOf("--show-current"))
    if (!result.success()) return null
    return result.outputAsJoinedString.trim().takeIf(String::isNotEmpty)
  }

  override fun comparePatches(
    repository: Path,
    upstreamRevision: String,
    headRevision: String,
    limitRevision: String,
    project: Project?,
  ): AirGitCherryComparison {
    val result = run(
      project,
      repository,
      GitCommand.CHERRY,
      arrayOf(upstreamRevision, headRevision, limitRevision),
    )
    result.requireSuccess("Cannot compare Git commit patches")
    return parseAirGitCherryComparison(result.output)
  }

  /**
   * merge-base --is-ancestor exits 0 only when ancestor is reachable from descendant; any other
   * exit, errors included, gives false.
   */
  override fun isAncestor(
    repository: Path,
    ancestor: String,
    descendant: String,
    project: Project?,
  ): Boolean =
    run(project, repository, GitCommand.MERGE_BASE, arrayOf("--is-ancestor", ancestor, descendant)).success()

  /**
   * A failing list command counts as not registered.
   */
  private fun isRegisteredWorktree(repository: Path, worktree: Path, project: Project?): Boolean {
    val result = run(project, repository, GitCommand.WORKTREE, arrayOf("list", "--porcelain"))
    if (!result.success()) return false
    return isRegisteredWorktree(repository, worktree, project, result)
  }

  /**
   * Compares real paths, so a worktree reached through a symlink matches its listed location.
   */
  private fun isRegisteredWorktree(
    repository: Path,
    worktree: Path,
    project: Project?,
    result: GitCommandResult,
  ): Boolean {
    val resolvedWorktree = worktree.toRealPathOrNormalized()
    return parseRegisteredWorktrees(repository, project, result)
      .any { it.path.toRealPathOrNormalized() == resolvedWorktree }
  }

  /**
   * A null repository root never equals the path, so an unresolvable worktree gives false.
   */
  private fun isOwnRepositoryRoot(worktree: Path, project: Project?): Boolean =
    repositoryRoot(worktree, project)?.toRealPathOrNormalized() == worktree.toRealPathOrNormalized()

  private fun parseRegisteredWorktrees(
    repository: Path,
    project: Project?,
    result: GitCommandResult,
  ): List<AirGitWorktree> =
    parseAirGitWorktrees(result.output) { value -> paths.fromGit(project, repository, value) }

  /**
   * With no excluded worktrees it adds no pathspecs and Git covers the whole tree. Otherwise "."
   * is followed by two exclude pathspecs per worktree, relative to the root (top) and matched
   * literally: ".wt/a/" gives ":(top,literal,exclude).wt/a" and ":(top,literal,exclude).wt/a/".
   */
  private fun pathspecs(repository: Path, excludedWorktrees: List<Path>): List<String> =
    excludedWorktrees.takeIf(List<Path>::isNotEmpty)?.let {
      buildList {
        add("--")
        add(".")
        excludedWorktreeRelativePrefixes(repository, it).forEach { prefix ->
          val directory = prefix.removeSuffix("/")
          // Exclude both the worktree directory itself and any file under it.
          add(":(top,literal,exclude)$directory")
          add(":(top,literal,exclude)$prefix")
        }
      }
    }.orEmpty()

  /**
   * Every excluded worktree must lie strictly inside the repository after real-path resolution, or
   * require throws. The result uses forward slashes and a trailing slash: repository /r and
   * worktree /r/.wt/a give ".wt/a/".
   */
  private fun excludedWorktreeRelativePrefixes(repository: Path, excludedWorktrees: List<Path>): List<String> {
    val normalizedRepository = repository.toRealPathOrNormalized()
    return excludedWorktrees.map { worktree ->
      val normalizedWorktree = worktree.toRealPathOrNormalized()
      require(normalizedWorktree != normalizedRepository && normalizedWorktree.startsWith(normalizedRepository)) {
        "Excluded worktree is outside the source worktree: $worktree"
      }
      "${normalizedRepository.relativize(normalizedWorktree).invariantSeparatorsPathString}/"
    }
  }

  /**
   * If the first directory cannot be resolved the answer is false, and a second that cannot be
   * resolved gives null, which never equals the first.
   */
  override fun sharesCommonGitDirectory(repository: Path, other: Path, project: Project?): Boolean {
    val common = commonGitDirectory(repository, project) ?: return false
    return commonGitDirectory(other, project) == common
  }

  /**
   * The mapped path is resolved with toRealPath, so symlinked spellings compare equal; that call
   * throws if the directory does not exist.
   */
  private fun commonGitDirectory(repository: Path, project: Project?): Path? {
    val result = run(project, repository, GitCommand.REV_PARSE, arrayOf("--git-common-dir"))
    if (!result.success()) return null
    val value = result.outputAsJoinedString.trim().takeIf(String::isNotEmpty) ?: return null
    return paths.fromGit(project, repository, value).toRealPath().normalize()
  }

  /**
   * Matches the exact porcelain line for the branch, so a branch whose name only starts with
   * branchName does not count. Unlike occupiedLocalBranchRefs, it throws when the list fails.
   */
  override fun isLocalBranchCheckedOut(repository: Path, branchName: String, project: Project?): Boolean {
    val result = run(project, repository, GitCommand.WORKTREE, arrayOf("list", "--porcelain"))
    result.requireSuccess("Cannot list Git worktrees")
    return result.output.any { it == "branch refs/heads/$branchName" }
  }

  override fun localBranchRevision(repository: Path, branchName: String, project: Project?): String? =
    revisionOrNull(repository, "refs/heads/$branchName", project)

  /**
   * removePrefix returns the line unchanged when the prefix is missing, so takeIf keeps only
   * "branch " lines and yields full refs such as "refs/heads/main".
   */
  private fun occupiedLocalBranchRefs(repository: Path, project: Project?): Set<String> {
    val result = run(project, repository, GitCommand.WORKTREE, arrayOf("list", "--porcelain"))
    if (!result.success()) return emptySet()
    return result.output
      .mapNotNullTo(HashSet()) { line -> line.removePrefix("branch ").takeIf { it != line } }
  }

  /**
   * Looks only under refs/heads/, so a tag or remote branch with the same name does not count;
   * --quiet suppresses the error message for missing refs.
   */
  private fun branchExists(repository: Path, branchName: String, project: Project?): Boolean =
    run(
      project,
      repository,
      GitCommand.REV_PARSE,
      arrayOf("--verify", "--quiet", "refs/heads/$branchName"),
    ).success()

  /**
   * Like exactRevision, but returns null instead of throwing when the revision is missing or not a
   * commit.
   */
  private fun revisionOrNull(repository: Path, revision: String, project: Project?): String? {
    val result = run(project, repository, GitCommand.REV_PARSE, arrayOf("--verify", "$revision^{commit}"))
    if (!result.success()) return null
    return result.outputAsJoinedString.trim().takeIf(String::isNotEmpty)
  }

  /**
   * Runs the same blank and syntax checks as validateTemporaryBranch but no existence lookup, and
   * throws IllegalArgumentException with the matching message.
   */
  private fun requireBranchName(branchName: String) {
    val error = when {
      branchName.isBlank() -> AirWorktreeBranchValidationError.EMPTY
      !GitRefNameValidator.getInstance().checkInput(branchName) -> AirWorktreeBranchValidationError.INVALID
      else -> null
    }
    error?.let { throw IllegalArgumentException(temporaryBranchValidationMessage(branchName, it)) }
  }

  private fun temporaryBranchValidationMessage(
    branchName: String,
    error: AirWorktreeBranchValidationError?,
  ): String = when (error) {
    null -> "Branch '$branchName' is valid"
    AirWorktreeBranchValidationError.EMPTY -> "Branch name must not be empty"
    AirWorktreeBranchValidationError.INVALID -> "Branch name is not valid: '$branchName'"
    AirWorktreeBranchValidationError.ALREADY_EXISTS -> "Branch '$branchName' already exists"
  }

  /**
   * When the destination is missing, only its parents are created, and git worktree add creates
   * the leaf itself. An existing destination must be a non-symlink directory with no entries. The
   * directory stream is closed after the first entry is checked.
   */
  private fun prepareDestination(destination: Path) {
    if (!Files.exists(destination)) {
      destination.parent?.let { Files.createDirectories(it) }
      return
    }
    require(!Files.isSymbolicLink(destination) && Files.isDirectory(destination)) {
      "Worktree destination is not a regular directory: $destination"
    }
    val isEmpty = Files.list(destination).use { entries -> entries.findAny().isEmpty }
    require(isEmpty) {
      "Worktree destination is not empty: $destination"
    }
  }

  /**
   * Same as runConfigured with no -c settings.
   */
  private fun run(
    project: Project?,
    directory: Path,
    command: GitCommand,
    parameters: Array<String>,
    progress: ManagedWorktreeCreationProgressSink = ManagedWorktreeCreationProgressSink.NONE,
  ): GitCommandResult = runConfigured(
    project = project,
    directory = directory,
    command = command,
    configParameters = emptyList(),
    parameters = parameters,
    progress = progress,
  )

  /**
   * Does not throw on failure; callers decide through success() or requireSuccess. A line listener
   * is attached only for a real progress sink, compared by identity with NONE, so the default path
   * adds no listener.
   */
  private fun runConfigured(
    project: Project?,
    directory: Path,
    command: GitCommand,
    configParameters: List<String>,
    parameters: Array<String>,
    progress: ManagedWorktreeCreationProgressSink = ManagedWorktreeCreationProgressSink.NONE,
  ): GitCommandResult {
    val handler = GitLineHandler(project, directory, command)
    handler.setSilent(true)
    handler.addConfigParameters(configParameters)
    handler.addParameters(*parameters)
    if (progress !== ManagedWorktreeCreationProgressSink.NONE) {
      // Forwards Git output lines to the creation progress.
      handler.addLineListener(object : GitLineHandlerListener {
        override fun onLineAvailable(line: String, outputType: Key<*>) {
          progress.output(line)
        }
      })
    }
    val startedAt = System.nanoTime()
    return Git.getInstance().runCommand(handler).also { result ->
      val durationMs = (System.nanoTime() - startedAt) / 1_000_000
      LOG.debug(
        "Air worktree Git command finished: command=${command.name}, directory=$directory, " +
          "project=${project?.locationHash ?: "none"}, arguments=${parameters.size}, durationMs=$durationMs, " +
          "exitCode=${result.exitCode}, success=${result.success()}"
      )
    }
  }

  /**
   * The patch is copied into the process's stdin, which use closes, so git apply reads the whole
   * patch up to end of input. Exit code and cancellation are handled by finishCommand.
   */
  private fun runApply(project: Project?, directory: Path, parameters: List<String>, patch: Path) {
    val commandProject = project ?: ProjectManager.getInstance().defaultProject
    val executable = GitExecutableManager.getInstance().getExecutable(commandProject, directory)
    val commandLine = executable.createBundledCommandLine(
      commandProject,
      arrayOf(executable.exePath, "apply", *parameters.toTypedArray()),
    )
      .withWorkingDirectory(directory)
      .withEnvironment(executable.localeEnv)
    val startedAt = System.nanoTime()
    val indicator = ProgressManager.getInstance().progressIndicator ?: EmptyProgressIndicator()
    val handler = CapturingProcessHandler(commandLine)
    handler.processInput.use { input -> Files.copy(patch, input) }
    val output = handler.runProcessWithProgressIndicator(indicator)
    finishCommand(
      subcommand = "apply",
      directory = directory,
      project = project,
      argumentCount = parameters.size,
      startedAt = startedAt,
      output = output,
      indicator = indicator,
      failure = "Cannot apply managed worktree patch",
    )
  }

  /** Runs a Git subcommand whose file arguments are mapped to paths in the Git executable's format. */
  private fun runFileCommand(
    project: Project?,
    directory: Path,
    subcommand: String,
    failure: String,
    configParameters: List<String> = emptyList(),
    arguments: ((Path) -> String) -> List<String>,
  ) {
    val commandProject = project ?: ProjectManager.getInstance().defaultProject
    val executable = GitExecutableManager.getInstance().getExecutable(commandProject, directory)
    val parameters = arguments { path -> paths.toGit(commandProject, directory, path.toAbsolutePath()) }
    // Each config entry becomes "-c" followed by the entry, placed before the subcommand because
    // Git reads -c only there: ["diff.relative=false"] gives "git -c diff.relative=false diff
    // ...".
    val commandLine = executable.createBundledCommandLine(
      commandProject,
      arrayOf(
        executable.exePath,
        *configParameters.flatMap { listOf("-c", it) }.toTypedArray(),
        subcommand,
        *parameters.toTypedArray(),
      ),
    )
      .withWorkingDirectory(directory)
      .withEnvironment(executable.localeEnv)
    val startedAt = System.nanoTime()
    val indicator = ProgressManager.getInstance().progressIndicator ?: EmptyProgressIndicator()
    val output = CapturingProcessHandler(commandLine).runProcessWithProgressIndicator(indicator)
    finishCommand(
      subcommand = subcommand,
      directory = directory,
      project = project,
      argumentCount = parameters.size,
      startedAt = startedAt,
      output = output,
      indicator = indicator,
      failure = failure,
    )
  }

  /**
   * Checks for cancellation before the exit code, so a cancelled run throws the cancellation
   * rather than a Git error. On failure the message adds stderr, or stdout if stderr is blank, and
   * uses the bare failure text when both are blank.
   */
  private fun finishCommand(
    subcommand: String,
    directory: Path,
    project: Project?,
    argumentCount: Int,
    startedAt: Long,
    output: ProcessOutput,
    indicator: ProgressIndicator,
    failure: String,
  ) {
    indicator.checkCanceled()
    val durationMs = (System.nanoTime() - startedAt) / 1_000_000
    LOG.debug(
      "Air worktree Git command finished: command=$subcommand, directory=$directory, " +
        "project=${project?.locationHash ?: "none"}, arguments=$argumentCount, durationMs=$durationMs, " +
        "exitCode=${output.exitCode}, success=${output.exitCode == 0}"
    )
    if (output.exitCode != 0) {
      val details = output.stderr.ifBlank { output.stdout }.trim()
      error(if (details.isBlank()) failure else "$failure: $details")
    }
  }

  /**
   * Adds Git's error output, or normal output if that is blank, to the message, and throws
   * IllegalStateException through error.
   */
  private fun GitCommandResult.requireSuccess(message: String) {
    if (success()) return
    val details = errorOutputAsJoinedString.ifBlank { outputAsJoinedString }
    error(if (details.isBlank()) message else "$message: $details")
  }
}
