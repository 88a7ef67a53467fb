/*
 * Runs Git actions for a managed worktree session: it lists the commits between the worktree head
 * and a target branch, cherry-picks selected commits into the target checkout, reviews and undoes
 * recorded cherry-picks, and opens the worktree branch in the VCS Log. Blocking Git work runs on
 * the IO dispatcher inside coroutineToIndicator. Each public method reports problems as a failure
 * code plus message instead of throwing, but control-flow exceptions are rethrown. Successful
 * cherry-picks and undos are written to the history, and a false result from it becomes
 * refreshFailed.
 */
package com.intellij.air.backend.worktree

import com.intellij.air.shared.worktree.AirWorktreeCherryPickReport
import com.intellij.air.shared.worktree.AirWorktreeCherryPickUndoRequest
import com.intellij.air.shared.worktree.AirWorktreeSessionCherryPickRequest
import com.intellij.air.shared.worktree.AirWorktreeSessionCommitRange
import com.intellij.air.shared.worktree.AirWorktreeSessionOperationFailure
import com.intellij.air.shared.worktree.AirWorktreeSessionOperationResult
import com.intellij.air.shared.worktree.AirWorktreeSessionReview
import com.intellij.air.shared.worktree.ManagedWorktreeStatus
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.application.EDT
import com.intellij.openapi.progress.coroutineToIndicator
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.vcs.log.impl.VcsProjectLog
import git4idea.repo.GitRepository
import git4idea.repo.GitRepositoryManager
import java.nio.file.Path
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The cherryPicker is handed to AirGitWorktreeCherryPick only by cherryPick; commitRange builds
 * its operation without it.
 */
internal class AirWorktreeSessionGitOperations(
  private val git: AirGitWorktreeOperations,
  private val history: AirWorktreeCherryPickHistory,
  private val cherryPicker: AirWorktreeCherryPickExecutor = platformWorktreeCherryPicker(),
) {
  /**
   * Builds the range from the worktree head to the current target branch. A missing target gives
   * TARGET_BRANCH_UNAVAILABLE with a null message. The try wraps withContext, so any exception
   * from the IO block becomes STALE_STATE with the exception's message.
   */
  suspend fun commitRange(
    status: ManagedWorktreeStatus,
    sourceProject: Project,
    targetRepository: Path,
  ): AirWorktreeSessionCommitRange {
    try {
      return withContext(Dispatchers.IO) {
        coroutineToIndicator {
          val operation = AirGitWorktreeCherryPick(git, status, sourceProject, targetRepository)
          val head = operation.head()
          val target = operation.target()
            ?: return@coroutineToIndicator failedRange(
              AirWorktreeSessionOperationFailure.TARGET_BRANCH_UNAVAILABLE,
              null,
            )
          AirWorktreeSessionCommitRange(
            worktreeId = status.id,
            headRevision = head,
            targetBranchName = target.branchName,
            commits = operation.commits(target, head),
          )
        }
      }
    }
    catch (error: Throwable) {
      // Cancellation and other control-flow exceptions must escape here rather than be reported as
      // a stale range.
      rethrowControlFlowException(error)
      return failedRange(AirWorktreeSessionOperationFailure.STALE_STATE, error.message)
    }
  }

  suspend fun cherryPick(
    status: ManagedWorktreeStatus,
    sourceProject: Project?,
    request: AirWorktreeSessionCherryPickRequest,
    targetRepository: Path,
  ): AirWorktreeSessionOperationResult = withContext(Dispatchers.IO) {
    try {
      // Checked before any Git work, so a missing project never reaches the cherry-pick operation.
      if (sourceProject == null) {
        return@withContext failed(
          AirWorktreeSessionOperationFailure.HOST_PROJECT_UNAVAILABLE,
          "The current project is unavailable",
        )
      }
      val root = Path.of(status.worktreeRootPath)
      // Resolves the target and the selected commits under a progress indicator. The operation is
      // returned with them because apply below reuses it.
      val (operation, selection) = coroutineToIndicator {
        val operation = AirGitWorktreeCherryPick(git, status, sourceProject, targetRepository, cherryPicker)
        val target = operation.target() ?: error("The target checkout is unavailable")
        // The client saw a specific target branch. If the checkout has since switched, this
        // throws, and the outer catch reports STALE_STATE instead of picking onto the wrong
        // branch.
        check(target.branchName == request.expectedTargetBranchName) { "The target branch changed" }
        val selected = operation.selectedCommits(request, target)
        operation to (target to selected)
      }
      val (target, selected) = selection
      val result = operation.apply(target, selected)
      // A failure message from apply maps to CHERRY_PICK_FAILED. An empty applied list with no
      // failure means every selected commit was already on the target, which gives NO_COMMITS.
      result.failure?.let { failure ->
        return@withContext AirWorktreeSessionOperationResult(
          failure = AirWorktreeSessionOperationFailure.CHERRY_PICK_FAILED,
          message = failure,
        )
      }
      if (result.applied.isEmpty()) {
        return@withContext failed(
          AirWorktreeSessionOperationFailure.NO_COMMITS,
          "The selected commits are already present in the target branch",
        )
      }
      coroutineToIndicator {
        // File statistics are optional. If they cannot be read, the warning is logged and the
        // report keeps an empty file list, so the cherry-pick still counts as successful.
        val files = try {
          git.cherryPickFiles(Path.of(target.checkoutPath), result.targetRevisionBefore, result.targetRevisionAfter, sourceProject)
        }
        catch (error: Throwable) {
          rethrowControlFlowException(error)
          LOG.warn("The cherry-pick completed, but its file statistics are unavailable: id=${status.id.value}", error)
          emptyList()
        }
        // Saves the target revisions before and after, and the status fingerprint taken before.
        // undoCherryPick later requires all three.
        val report = AirWorktreeCherryPickReport(
          id = UUID.randomUUID().toString(),
          createdAtMillis = System.currentTimeMillis(),
          sourceWorktreeBranchName = git.currentBranch(root, sourceProject),
          sourceWorktreeRevision = request.expectedHeadRevision,
          sourceProjectPath = status.worktreePath,
          targetBranchName = target.branchName,
          targetProjectPath = target.checkoutPath,
          commits = result.applied,
          targetRevisionBefore = result.targetRevisionBefore,
          targetRevisionAfter = result.targetRevisionAfter,
          targetStatusFingerprintBefore = result.targetStatusFingerprintBefore,
          files = files,
        )
        // The cherry-pick has already happened at this point. A failed history write only sets
        // refreshFailed and never turns the result into a failure.
        AirWorktreeSessionOperationResult(
          isSuccess = true,
          refreshFailed = !history.record(status.id, report),
        )
      }
    }
    catch (error: Throwable) {
      rethrowControlFlowException(error)
      LOG.warn("Cannot cherry-pick the worktree commits: id=${status.id.value}", error)
      failed(AirWorktreeSessionOperationFailure.STALE_STATE, error.message)
    }
  }

  suspend fun reviewCherryPick(
    status: ManagedWorktreeStatus,
    sourceProject: Project,
    reportId: String,
  ): AirWorktreeSessionReview = withContext(Dispatchers.IO) {
    // Delegates to reviewCherryPickSession, passing this instance so the review can use these
    // operations.
    reviewCherryPickSession(status, reportId, this@AirWorktreeSessionGitOperations, sourceProject)
  }

  suspend fun undoCherryPick(
    status: ManagedWorktreeStatus,
    sourceProject: Project?,
    request: AirWorktreeCherryPickUndoRequest,
  ): AirWorktreeSessionOperationResult = withContext(Dispatchers.IO) {
    try {
      coroutineToIndicator {
        // singleOrNull treats a missing id and a duplicated id alike. Both throw, and the catch
        // reports STALE_STATE.
        val report = status.cherryPickReports.singleOrNull { it.id == request.reportId }
          ?: error("The cherry-pick report is unavailable")
        // Stops a second undo of the same report. Any report without saved revisions or a saved
        // fingerprint is rejected by the checks that follow.
        check(report.undoneAtMillis == null) { "The cherry-pick is already undone" }
        val before = checkNotNull(report.targetRevisionBefore) { "The cherry-pick has no saved base revision" }
        val after = checkNotNull(report.targetRevisionAfter) { "The cherry-pick has no saved result revision" }
        val fingerprint = checkNotNull(report.targetStatusFingerprintBefore) { "The cherry-pick has no saved target status" }
        // The restore receives the saved fingerprint as the expected target status, alongside the
        // revisions to move from and to.
        git.restoreCherryPick(
          project = Path.of(report.targetProjectPath),
          branchName = report.targetBranchName,
          after = after,
          before = before,
          expectedFingerprint = fingerprint,
          sourceProject = sourceProject,
        )
        // As with recording, a false result from markUndone only sets refreshFailed, since the
        // restore has already run.
        AirWorktreeSessionOperationResult(
          isSuccess = true,
          refreshFailed = !history.markUndone(status.id, report.id, System.currentTimeMillis()),
        )
      }
    }
    catch (error: Throwable) {
      rethrowControlFlowException(error)
      LOG.warn("Cannot undo cherry-pick report: id=${status.id.value}, report=${request.reportId}", error)
      failed(AirWorktreeSessionOperationFailure.STALE_STATE, error.message)
    }
  }

  /**
   * Opens a VCS Log tab filtered to the worktree's current branch. A WorktreeSessionGitException
   * keeps its own failure code; any other non-control-flow exception becomes UNKNOWN.
   */
  suspend fun openBranch(status: ManagedWorktreeStatus, sourceProject: Project): AirWorktreeSessionOperationResult {
    try {
      val repository = resolveRepository(status, sourceProject)
      // A detached or unreadable worktree head yields null here, which is reported as STALE_STATE
      // before any UI work.
      val branchName = withContext(Dispatchers.IO) { git.currentBranch(Path.of(status.worktreeRootPath), sourceProject) }
                       ?: return failed(AirWorktreeSessionOperationFailure.STALE_STATE, "The worktree has no current branch")
      val filters = worktreeBranchLogFilters(
        branchName = branchName,
        repositoryRoot = repository.root,
      )
      // openLogTab runs on the EDT. A null tab means the log could not be opened, which gives
      // VCS_LOG_UNAVAILABLE.
      return withContext(Dispatchers.EDT) {
        val ui = VcsProjectLog.getInstance(sourceProject).openLogTab(filters)
        if (ui == null) {
          failed(AirWorktreeSessionOperationFailure.VCS_LOG_UNAVAILABLE, "The VCS Log is unavailable")
        }
        else {
          AirWorktreeSessionOperationResult(isSuccess = true)
        }
      }
    }
    catch (error: WorktreeSessionGitException) {
      return failed(error.failure, error.message)
    }
    catch (error: Throwable) {
      rethrowControlFlowException(error)
      return failed(AirWorktreeSessionOperationFailure.UNKNOWN, error.message)
    }
  }

  /**
   * Maps sourceRepositoryPath to a Git repository of the source project. The refresh lets the VFS
   * find a directory it has not indexed yet. Either lookup failing throws
   * SOURCE_REPOSITORY_UNAVAILABLE, which openBranch turns into a failed result.
   */
  private fun resolveRepository(status: ManagedWorktreeStatus, sourceProject: Project): GitRepository {
    val path = Path.of(status.sourceRepositoryPath)
    val root = LocalFileSystem.getInstance().refreshAndFindFileByNioFile(path)
               ?: throw WorktreeSessionGitException(
                 AirWorktreeSessionOperationFailure.SOURCE_REPOSITORY_UNAVAILABLE,
                 "The source repository root is unavailable",
               )
    return GitRepositoryManager.getInstance(sourceProject).getRepositoryForRootQuick(root)
           ?: throw WorktreeSessionGitException(
             AirWorktreeSessionOperationFailure.SOURCE_REPOSITORY_UNAVAILABLE,
             "The source project has no Git repository for ${status.sourceRepositoryPath}",
           )
  }
}
