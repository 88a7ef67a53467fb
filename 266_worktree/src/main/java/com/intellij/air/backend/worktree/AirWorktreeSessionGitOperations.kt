/*
 * Runs the Git work for a managed worktree session: it computes the commit range between the
 * worktree head and the target branch, cherry-picks selected commits into the target checkout and
 * records a report, reviews recorded operations, undoes a cherry-pick and opens the branch log.
 * Blocking Git calls run inside coroutineToIndicator under Dispatchers.IO. Any other throwable
 * becomes a result object carrying a failure kind and message, but control-flow exceptions are
 * rethrown first so cancellation still propagates. A successful or failed cherry-pick updates a
 * per-worktree availability map that callers observe through a StateFlow.
 */
package com.intellij.air.backend.worktree

import com.intellij.air.shared.worktree.AirWorktreeCherryPickReport
import com.intellij.air.shared.worktree.AirWorktreeCherryPickUndoRequest
import com.intellij.air.shared.worktree.AirWorktreeFileChange
import com.intellij.air.shared.worktree.AirWorktreeSessionCherryPickRequest
import com.intellij.air.shared.worktree.AirWorktreeSessionCommitRange
import com.intellij.air.shared.worktree.AirWorktreeSessionOperationFailure
import com.intellij.air.shared.worktree.AirWorktreeSessionOperationResult
import com.intellij.air.shared.worktree.AirWorktreeSessionReview
import com.intellij.air.shared.worktree.ManagedWorktreeId
import com.intellij.air.shared.worktree.ManagedWorktreeStatus
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.application.EDT
import com.intellij.openapi.progress.coroutineToIndicator
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VirtualFile

import git4idea.repo.GitRepository
import git4idea.repo.GitRepositoryManager

import java.nio.file.Path
import java.util.UUID

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

/** Runs Git-dependent worktree operations. */
class AirWorktreeSessionGitOperations(
  private val git: AirGitWorktreeOperations,
  private val history: AirWorktreeOperationHistory,
  private val cherryPicker: AirWorktreeCherryPickExecutor = platformWorktreeCherryPicker(),
  private val findRepositoryRoot: (Path) -> VirtualFile? =
    { path -> LocalFileSystem.getInstance().refreshAndFindFileByNioFile(path) },
) {
  // Keyed by worktree id. Within this class, only cherryPick writes to it, replacing the entry for
  // one id and keeping the others.
  private val mutableCherryPickAvailability =
    MutableStateFlow<Map<ManagedWorktreeId, AirWorktreeCherryPickAvailability>>(emptyMap())

  // Read-only view of the availability map, so collectors see each update but cannot change it.
  val cherryPickAvailability: StateFlow<Map<ManagedWorktreeId, AirWorktreeCherryPickAvailability>> =
    mutableCherryPickAvailability.asStateFlow()

  // The return@coroutineToIndicator for a missing target exits only the indicator lambda, so an
  // unavailable target yields a TARGET_BRANCH_UNAVAILABLE range with a null message rather than an
  // exception.
  suspend fun commitRange(
    status: ManagedWorktreeStatus,
    sourceProject: Project,
    targetRepository: Path,
  ): AirWorktreeSessionCommitRange =
    try {
      withContext(Dispatchers.IO) {
        coroutineToIndicator {
          val operation = AirGitWorktreeCherryPick(git, status, sourceProject, targetRepository)
          val head = operation.head()
          val target = operation.target() ?: return@coroutineToIndicator failedRange(
            AirWorktreeSessionOperationFailure.TARGET_BRANCH_UNAVAILABLE,
            null,
          )
          AirWorktreeSessionCommitRange(
            status.id,
            head,
            target.branchName,
            operation.commits(target, head),
          )
        }
      }
    } catch (error: Throwable) {
      // This must run before failedRange, or a cancellation would be swallowed and reported as a
      // stale range. Other errors fall back to STALE_STATE unless failureOr derives a specific
      // kind.
      rethrowControlFlowException(error)
      failedRange(
        failureOr(error, AirWorktreeSessionOperationFailure.STALE_STATE),
        error.message,
      )
    }

  suspend fun cherryPick(
    status: ManagedWorktreeStatus,
    sourceProject: Project?,
    request: AirWorktreeSessionCherryPickRequest,
    targetRepository: Path,
  ): AirWorktreeSessionOperationResult = withContext(Dispatchers.IO) {
    try {
      // Returns before any Git work, so a missing host project never touches the repository or the
      // availability map.
      if (sourceProject == null) {
        return@withContext failed(
          AirWorktreeSessionOperationFailure.HOST_PROJECT_UNAVAILABLE,
          "The current project is unavailable",
        )
      }
      val root = Path.of(status.worktreeRootPath)
      // Target lookup and commit selection share one indicator block, so both see the same target.
      // A branch name that differs from request.expectedTargetBranchName throws, and the outer
      // catch turns it into a failed result.
      val (operation, selection) = coroutineToIndicator {
        val operation = AirGitWorktreeCherryPick(
          git,
          status,
          sourceProject,
          targetRepository,
          cherryPicker,
        )
        val target = operation.target() ?: error("The target checkout is unavailable")
        check(target.branchName == request.expectedTargetBranchName) { "The target branch changed" }
        operation to (target to operation.selectedCommits(request, target))
      }
      val (target, selected) = selection
      // Applies the commits outside the indicator block, using the pair returned from it.
      val result = operation.apply(target, selected)
      // The availability is stored before the failure checks below, so it is updated even when the
      // cherry-pick reports a failure or applies nothing.
      mutableCherryPickAvailability.update { it + (status.id to result.availability) }
      result.failure?.let {
        return@withContext AirWorktreeSessionOperationResult(
          failure = AirWorktreeSessionOperationFailure.CHERRY_PICK_FAILED,
          message = it,
        )
      }
      // For example, if all three selected commits already exist on the target, applied is empty
      // and the call reports NO_COMMITS instead of writing a report.
      if (result.applied.isEmpty()) {
        return@withContext failed(
          AirWorktreeSessionOperationFailure.NO_COMMITS,
          "The selected commits are already present in the target branch",
        )
      }
      coroutineToIndicator {
        // File statistics are optional here. If they fail, the report keeps an empty list, and
        // reviewRevisions later recomputes the files from the saved revisions.
        val files = try {
          git.revisionFiles(
            Path.of(target.checkoutPath),
            result.targetRevisionBefore,
            result.targetRevisionAfter,
            sourceProject,
          )
        } catch (error: Throwable) {
          rethrowControlFlowException(error)
          LOG.warn("The cherry-pick completed, but its file statistics are unavailable: id=${status.id.value}", error)
          emptyList()
        }
        // sourceHeadRevision comes from the request rather than a fresh read. The before-revision
        // and the status fingerprint let an undo check the target state.
        val report = AirWorktreeCherryPickReport(
          id = UUID.randomUUID().toString(),
          appliedAtMillis = System.currentTimeMillis(),
          sourceBranchName = git.currentBranch(root, sourceProject),
          sourceHeadRevision = request.expectedHeadRevision,
          worktreeRootPath = status.worktreePath,
          targetBranchName = target.branchName,
          targetProjectPath = target.checkoutPath,
          appliedRevisions = result.applied,
          targetRevisionBefore = result.targetRevisionBefore,
          targetRevisionAfter = result.targetRevisionAfter,
          targetStatusFingerprintBefore = result.targetStatusFingerprintBefore,
          files = files,
        )
        // Success depends only on reaching this line. historyUpdated carries whatever
        // history.record returns for this report.
        AirWorktreeSessionOperationResult(true, historyUpdated = history.record(status.id, report))
      }
    } catch (error: Throwable) {
      rethrowControlFlowException(error)
      logFailure("Cannot cherry-pick the worktree commits: id=${status.id.value}", error)
      failed(
        failureOr(error, AirWorktreeSessionOperationFailure.STALE_STATE),
        error.message,
      )
    }
  }

  // Looks in operationReports first, then in cherryPickReports. singleOrNull treats a duplicated
  // id the same as a missing one. Missing reports or revisions are thrown and reported as
  // STALE_STATE.
  suspend fun reviewOperation(
    status: ManagedWorktreeStatus,
    sourceProject: Project,
    reportId: String,
  ): AirWorktreeSessionReview = withContext(Dispatchers.IO) {
    try {
      coroutineToIndicator {
        val operation = status.operationReports.singleOrNull { it.id == reportId }
        if (operation != null) {
          return@coroutineToIndicator reviewRevisions(
            operation.repositoryPath,
            operation.beforeRevision,
            operation.afterRevision,
            operation.files,
            sourceProject,
          )
        }
        val report = status.cherryPickReports.singleOrNull { it.id == reportId }
          ?: error("The operation report is unavailable")
        val before = report.targetRevisionBefore
          ?: error("The cherry-pick has no saved base revision")
        val after = report.targetRevisionAfter
          ?: error("The cherry-pick has no saved result revision")
        reviewRevisions(
          report.targetProjectPath,
          before,
          after,
          report.files,
          sourceProject,
        )
      }
    } catch (error: Throwable) {
      rethrowControlFlowException(error)
      LOG.warn("Cannot review operation report: id=${status.id.value}, report=$reportId", error)
      AirWorktreeSessionReview(failure = AirWorktreeSessionOperationFailure.STALE_STATE, message = error.message)
    }
  }

  // Uses the saved file list when it has entries. Otherwise it asks Git for the files changed
  // between before and after, then builds the reviewed changes for exactly that list.
  private fun reviewRevisions(
    path: String,
    before: String,
    after: String,
    files: List<AirWorktreeFileChange>,
    project: Project,
  ): AirWorktreeSessionReview {
    val root = Path.of(path)
    val changedFiles = files.ifEmpty { git.revisionFiles(root, before, after, project) }
    val changes = git.reviewRevisionFiles(root, before, after, changedFiles, project)
    return AirWorktreeSessionReview(repositoryPath = path, changes = changes)
  }

  // Only switches to the IO dispatcher. Validation and the actual undo live in undoCherryPickOnIo.
  suspend fun undoCherryPick(
    status: ManagedWorktreeStatus,
    sourceProject: Project?,
    request: AirWorktreeCherryPickUndoRequest,
  ): AirWorktreeSessionOperationResult =
    withContext(Dispatchers.IO) { undoCherryPickOnIo(status, request, sourceProject) }

  // Repository and branch are resolved on IO, while showBranchLog runs on the EDT. Its result is
  // returned as the operation result, and errors default to UNKNOWN rather than STALE_STATE.
  suspend fun openBranch(status: ManagedWorktreeStatus, sourceProject: Project): AirWorktreeSessionOperationResult =
    try {
      val (repository, branchName) = withContext(Dispatchers.IO) {
        val repository = resolveRepository(status, sourceProject)
        repository to git.currentBranch(Path.of(status.worktreeRootPath), sourceProject)
      }
      // A worktree without a current branch, such as a detached head, returns early before the log
      // filters are built.
      if (branchName == null) {
        return failed(AirWorktreeSessionOperationFailure.STALE_STATE, "The worktree has no current branch")
      }
      val filters = worktreeBranchLogFilters(branchName, repository.root)
      withContext(Dispatchers.EDT) {
        showBranchLog(sourceProject, filters)
      }
    } catch (error: Throwable) {
      rethrowControlFlowException(error)
      failed(failureOr(error, AirWorktreeSessionOperationFailure.UNKNOWN), error.message)
    }

  // Tries the most exact match first. sourceRepositoryPath must be a repository root itself. The
  // origin project path and worktree root need only be files inside some repository known to the
  // project.
  private fun resolveRepository(status: ManagedWorktreeStatus, project: Project): GitRepository {
    val repositories = GitRepositoryManager.getInstance(project)
    findRepositoryRoot(Path.of(status.sourceRepositoryPath))
      ?.let(repositories::getRepositoryForRootQuick)
      ?.let { return it }
    for (path in listOf(status.originProjectPath, status.worktreeRootPath)) {
      val root = findRepositoryRoot(Path.of(path)) ?: continue
      repositories.getRepositoryForFileQuick(root)?.let { return it }
    }
    // Reached only when all three paths fail to resolve, including paths that no longer exist on
    // disk.
    throw WorktreeSessionGitException(
      AirWorktreeSessionOperationFailure.SOURCE_REPOSITORY_UNAVAILABLE,
      "The project has no Git repository for ${status.sourceRepositoryPath}",
    )
  }
}
