/*
 * Declares the contract for Git worktree operations and is resolved as a platform service through
 * the companion's instance getter. Nearly every method takes a repository path and an optional
 * Project, and returns plain strings, paths or shared worktree types. Creating a worktree,
 * suggesting and validating temporary branch names, moving changes as diffs, patches and bundles,
 * and querying status and history all share the same repository-and-project shape. Three
 * temporary-branch methods default their source branch to currentBranch, so the branch is looked
 * up when they are called.
 */
package com.intellij.air.backend.worktree

import com.intellij.air.shared.worktree.AirWorktreeBranchValidationResult
import com.intellij.air.shared.worktree.AirWorktreeCheckout
import com.intellij.air.shared.worktree.AirWorktreeFileChange
import com.intellij.air.shared.worktree.AirWorktreeSessionReviewFile
import com.intellij.air.shared.worktree.AirWorktreeSourceBranch
import com.intellij.execution.process.ProcessOutput
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import java.nio.file.Path
import java.util.UUID

internal interface AirGitWorktreeOperations {
  /**
   * branchName is nullable, so any caller of create or createTemporary must handle a result that
   * reports no branch.
   */
  data class CreatedWorktree(val exactRevision: String, val branchName: String?)
  /**
   * sourceBranch is nullable because its default comes from currentBranch, which returns String?.
   * branchName is always present.
   */
  data class TemporaryBranchSuggestion(val sourceBranch: String?, val branchName: String)

  /**
   * Returns the raw ProcessOutput rather than throwing or parsing, so callers read the exit code
   * and output themselves.
   */
  fun gitCommand(
    repository: Path,
    project: Project?,
    arguments: Array<String>,
    timeoutMs: Int = -1,
  ): ProcessOutput

  /**
   * The Path? result means callers must handle a path for which no repository root is returned.
   */
  fun repositoryRoot(path: Path, project: Project? = null): Path?

  fun initializeRepository(project: Project, root: Path)

  fun exactRevision(repository: Path, revision: String, project: Project? = null): String

  fun availableLocalBranches(repository: Path, project: Project? = null): List<String>

  fun sourceBranches(repository: Path, project: Project? = null, includeRemote: Boolean = true): List<AirWorktreeSourceBranch>

  fun sourceRevision(repository: Path, sourceBranchRef: String?, project: Project? = null): String

  fun createEmptyInitialCommit(repository: Path, project: Project? = null): String

  fun create(
    repository: Path,
    destination: Path,
    checkout: AirWorktreeCheckout,
    project: Project? = null,
    progress: ManagedWorktreeCreationProgressSink = ManagedWorktreeCreationProgressSink.NONE,
    configParameters: List<String> = emptyList(),
  ): CreatedWorktree

  /**
   * The sourceBranch default can call currentBranch with the repository and project arguments
   * because Kotlin lets a default expression refer to earlier parameters. It runs on every call
   * that omits it, so passing null explicitly is not the same as leaving it out.
   */
  fun createTemporary(
    repository: Path,
    destination: Path,
    exactRevision: String,
    managedId: String,
    project: Project? = null,
    requestedBranchName: String? = null,
    detached: Boolean = false,
    sourceBranch: String? = currentBranch(repository, project),
  ): CreatedWorktree

  /**
   * Returns an AirWorktreeCheckout, the same type that create takes as its checkout parameter. Its
   * parameters and defaults match createTemporary apart from destination.
   */
  fun temporaryCheckout(
    repository: Path,
    exactRevision: String,
    managedId: String,
    project: Project? = null,
    requestedBranchName: String? = null,
    detached: Boolean = false,
    sourceBranch: String? = currentBranch(repository, project),
  ): AirWorktreeCheckout

  /**
   * The default worktreeName keeps the first 12 characters of a random UUID string. For example,
   * "1b4e28ba-2fa1-11d2-883f-0016d3cca427" gives "1b4e28ba-2fa", which includes the hyphen at
   * index 8.
   */
  fun temporaryBranchSuggestion(
    repository: Path,
    worktreeName: String = UUID.randomUUID().toString().take(MANAGED_ID_BRANCH_LENGTH),
    project: Project? = null,
    sourceBranch: String? = currentBranch(repository, project),
  ): TemporaryBranchSuggestion

  /**
   * Has no defaults, so both inputs must be supplied, and a null sourceBranch must be accepted.
   */
  fun temporaryBranchName(worktreeName: String, sourceBranch: String?): String

  fun validateTemporaryBranch(
    repository: Path,
    branchName: String,
    project: Project? = null,
  ): AirWorktreeBranchValidationResult

  fun deleteTemporaryBranchIfUnchanged(repository: Path, branchName: String, expectedRevision: String, project: Project? = null): Boolean

  fun registeredWorktrees(repository: Path, project: Project? = null): List<AirGitWorktree>

  fun nestedRegisteredWorktrees(repository: Path, project: Project? = null): List<Path>

  fun removeVerified(repository: Path, worktree: Path, project: Project? = null)

  fun isLiveWorktree(repository: Path, worktree: Path, project: Project? = null): Boolean

  /**
   * Returns a nullable result, so it can report a third outcome besides true and false, unlike
   * isLiveWorktree.
   */
  fun isLiveWorktreeOrNull(repository: Path, worktree: Path, project: Project? = null): Boolean?

  fun pruneWorktrees(repository: Path, project: Project? = null)

  fun removeLinkedWorktree(repository: Path, workspacePath: Path, project: Project? = null): Path

  /**
   * Hidden heads are addressed by an id, not a branch name. hiddenHeadRef turns that id into a ref
   * name without needing a repository.
   */
  fun updateHiddenHead(repository: Path, id: String, revision: String, project: Project? = null)

  fun deleteHiddenHead(repository: Path, id: String, project: Project? = null)

  fun hiddenHeadRef(id: String): String

  fun writeDiff(repository: Path, cached: Boolean, destination: Path, project: Project? = null)

  fun diff(repository: Path, cached: Boolean, project: Project? = null): String

  fun applyPatch(worktree: Path, patch: Path, cached: Boolean, project: Project? = null)

  fun writeCommitPatch(
    repository: Path,
    baseRevision: String,
    headRevision: String,
    destination: Path,
    project: Project? = null,
  )

  fun applyCommitPatch(worktree: Path, patch: Path, project: Project? = null)

  fun writeCommitBundle(
    repository: Path,
    baseRevision: String,
    headRef: String,
    destination: Path,
    project: Project? = null,
  )

  fun unbundleCommits(repository: Path, bundle: Path, project: Project? = null)

  /**
   * A null result must be handled as the case where no merge base is returned.
   */
  fun mergeBase(repository: Path, first: String, second: String, project: Project? = null): String?

  fun treeRevision(repository: Path, revision: String, project: Project? = null): String

  fun hasCommit(repository: Path, revision: String, project: Project? = null): Boolean

  fun untrackedFiles(repository: Path, project: Project? = null): List<String>

  fun worktreeIncludedFiles(repository: Path, project: Project? = null, excludedWorktrees: List<Path> = emptyList()): List<String>

  fun excludeWorktreeFiles(repository: Path, paths: List<String>, excludedWorktrees: List<Path>): List<String>

  fun trackedFiles(repository: Path, paths: Collection<String>, project: Project? = null): Set<String>

  fun stagedAddedFiles(repository: Path, project: Project? = null): Set<String>

  fun stageFiles(repository: Path, paths: Collection<String>, project: Project? = null)

  fun statusFingerprint(repository: Path, project: Project? = null, excludedWorktrees: List<Path> = emptyList()): String

  /**
   * headRevision defaults to "HEAD", so callers that omit it get the count for the checked-out
   * revision.
   */
  fun commitCountSince(repository: Path, revision: String, project: Project? = null, headRevision: String = "HEAD"): Long

  fun reviewRevisionFiles(
    repository: Path,
    beforeRevision: String,
    afterRevision: String,
    files: List<AirWorktreeFileChange>,
    project: Project?,
  ): List<AirWorktreeSessionReviewFile>

  fun revisionFiles(repository: Path, beforeRevision: String, afterRevision: String, project: Project?): List<AirWorktreeFileChange>

  fun checkTargetIdle(repository: Path, project: Project?)

  fun restoreCherryPick(repository: Path, branchName: String, expectedRevision: String, restoreRevision: String, expectedStatus: String, project: Project?)

  /**
   * Returns String?, and that nullable value becomes the default sourceBranch for createTemporary,
   * temporaryCheckout and temporaryBranchSuggestion.
   */
  fun currentBranch(repository: Path, project: Project? = null): String?

  fun comparePatches(
    repository: Path,
    upstreamRevision: String,
    headRevision: String,
    limitRevision: String,
    project: Project? = null,
  ): AirGitCherryComparison

  fun isAncestor(repository: Path, ancestor: String, descendant: String, project: Project? = null): Boolean

  fun sharesCommonGitDirectory(repository: Path, other: Path, project: Project? = null): Boolean

  fun isLocalBranchCheckedOut(repository: Path, branchName: String, project: Project? = null): Boolean

  fun localBranchRevision(repository: Path, branchName: String, project: Project? = null): String?

  companion object {
    // Sets the length of the default worktreeName in temporaryBranchSuggestion, taken from the
    // front of a UUID string.
    const val MANAGED_ID_BRANCH_LENGTH: Int = 12

    // The getter calls service() on every access and stores nothing in this companion.
    val instance: AirGitWorktreeOperations
      get() = service<AirGitWorktreeOperations>()
  }
}
