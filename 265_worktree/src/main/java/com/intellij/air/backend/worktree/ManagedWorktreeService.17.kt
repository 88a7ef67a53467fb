/*
 * Cleans up after a failed managed AIR worktree creation, releases temporary branches, derives
 * cross-process lock keys from repository paths, and reconciles stored worktree records with what
 * exists on disk. Persistence and cross-process locking go through the store. Git work goes
 * through the git operations service, and snapshot deletion through the snapshot service. Failure
 * cleanup takes an in-process lock for the record, then a cross-process lock for the record, then
 * one for the repository. It first persists a recoverable failure record, then removes each
 * artifact in turn, and drops the record only if every earlier step succeeded.
 */
package com.intellij.air.backend.worktree

import com.intellij.air.backend.session.api.findOpenSourceProject
import com.intellij.air.backend.session.runtime.service.AgentSessionChangedFilesService
import com.intellij.air.backend.session.runtime.service.AgentThreadRefreshService
import com.intellij.air.backend.session.working.tree.api.WorkspaceWorkingTreeService
import com.intellij.air.shared.worktree.AirWorktreeErrorCategory
import com.intellij.air.shared.worktree.ManagedWorktreeLifecycle
import com.intellij.air.shared.worktree.ManagedWorktreeStatus
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import java.nio.file.FileVisitResult
import java.nio.file.Files
import java.nio.file.LinkOption
import java.nio.file.Path
import java.nio.file.attribute.BasicFileAttributes
import java.security.MessageDigest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock

@Service(Service.Level.APP)
class ManagedWorktreeService(
  private val scope: CoroutineScope
) {
  /**
   * Used both for reading and writing records and for the named cross-process locks held during
   * cleanup.
   */
  private val store = ApplicationManager.getApplication().service<ManagedWorktreeStore>()
  private val git = ApplicationManager.getApplication().service<AirGitWorktreeOperations>()
  private val snapshots = ApplicationManager.getApplication().service<ManagedWorktreeSnapshotService>()

  private val openProjectLookup: (path: String, excludingProject: Project?) -> Project? = { path, excludingProject ->
    findOpenSourceProject(path, excludingProject)
  }

  /**
   * Ignores both arguments and only asks the refresh service to reload its catalog and newly
   * opened sessions.
   */
  private val onSessionsChanged: (Set<String>, String) -> Unit = { _, _ ->
    service<AgentThreadRefreshService>().refreshCatalogAndLoadNewlyOpened()
  }

  /**
   * Starts the project's changed-files service before handing back the working tree service, so
   * callers always get it with tracking running.
   */
  private val workingTreeServiceProvider: (project: Project) -> WorkspaceWorkingTreeService = { project ->
    AgentSessionChangedFilesService.getInstance(project).start()
    WorkspaceWorkingTreeService.getInstance(project)
  }

  private val onStatusesChanged: (Set<String>, String) -> Unit = { _, _ -> }

  private suspend fun cleanupFailedCreation(
    failedRecord: ManagedWorktreeEntry,
    project: Project,
    creationFailure: Throwable,
  ) {
    operationLock(failedRecord.id).withLock {
    store.withCrossProcessLock(failedRecord.id) {
    val repository = Path.of(failedRecord.sourceRepositoryPath)
    store.withCrossProcessLock(repositoryLockKey(repository)) {
      // Persisting this recoverable state before touching any artifact means an interrupted
      // cleanup still leaves a record describing what to retry.
      val recordedFailure = failedRecord.copy(
        lifecycle = ManagedWorktreeLifecycle.FAILED_RECOVERABLE,
        lastError = StoredOperationError.fromThrowable(
          AirWorktreeErrorCategory.GIT_OPERATION_FAILED,
          creationFailure,
        ),
      )
      // A failed write is only logged, so cleanup continues even when the failure cannot be
      // recorded.
      try {
        writeAndPublish(recordedFailure)
      }
      catch (error: Throwable) {
        rethrowControlFlowException(error)
        LOG.warn("Cannot persist a failed managed AIR worktree before cleanup: id=${failedRecord.id}", error)
      }
      val cleanupFailures = mutableListOf<Throwable>()
      // Each step runs independently: a failure is collected and logged rather than aborting later
      // steps, while control-flow exceptions such as cancellation are rethrown immediately.
      fun cleanupStep(description: String, action: () -> Unit) {
        try {
          action()
        }
        catch (error: Throwable) {
          rethrowControlFlowException(error)
          cleanupFailures += error
          LOG.warn("Cannot clean $description for a failed managed AIR worktree: id=${failedRecord.id}", error)
        }
      }
      cleanupStep("the worktree directory") {
        removeFailedWorktreeDirectory(failedRecord, repository, project)
      }
      cleanupStep("the temporary branch") {
        val branchName = failedRecord.branchName
        // Only a branch this record owns is touched; a false result means the branch no longer
        // points at the recorded revision, and that counts as a cleanup failure.
        if (failedRecord.temporaryBranchOwned && branchName != null &&
            !git.deleteTemporaryBranchIfUnchanged(
              repository,
              branchName,
              failedRecord.exactRevision,
              project,
            )
        ) {
          error("The temporary branch changed before cleanup: $branchName")
        }
      }
      cleanupStep("the retained revision") {
        git.deleteHiddenHead(repository, failedRecord.id, project)
      }
      cleanupStep("the workspace snapshot") { snapshots.delete(failedRecord.id) }
      // The record is dropped only once every other artifact is gone, so a partial cleanup stays retryable.
      if (cleanupFailures.isEmpty()) {
        cleanupStep("the durable record") { store.delete(failedRecord.id) }
      }
      // Checked again because deleting the durable record can itself add a failure.
      if (cleanupFailures.isEmpty()) {
        publishFromStore()
        LOG.debug("Removed all artifacts of a failed managed AIR worktree: id=${failedRecord.id}")
      }
      else {
        // The first failure becomes the cause and the rest are suppressed, along with the original
        // creation failure, so the stored error keeps every reason while the record stays
        // recoverable.
        val aggregateFailure = IllegalStateException(
          "Cannot fully clean the failed managed worktree",
          cleanupFailures.first(),
        ).apply { cleanupFailures.drop(1).forEach(::addSuppressed) }
        aggregateFailure.addSuppressed(creationFailure)
        try {
          writeAndPublish(recordedFailure.copy(
            lastError = StoredOperationError.fromThrowable(
              AirWorktreeErrorCategory.GIT_OPERATION_FAILED,
              aggregateFailure,
            ),
          ))
        }
        catch (error: Throwable) {
          rethrowControlFlowException(error)
          LOG.warn("Cannot retain the failed managed AIR worktree record: id=${failedRecord.id}", error)
        }
      }
    } // end repositoryLockKey(repository)
      } // end store.withCrossProcessLock(failedRecord.id)
    } // end operationLock(failedRecord.id)
  }

  /**
   * Does nothing if the root is absent without following links. A worktree git still lists is
   * removed through git, and only an unregistered partial directory is deleted by hand.
   */
  private fun removeFailedWorktreeDirectory(
    record: ManagedWorktreeEntry,
    repository: Path,
    project: Project,
  ) {
    val root = Path.of(record.worktreeRootPath).toAbsolutePath().normalize()
    if (!Files.exists(root, LinkOption.NOFOLLOW_LINKS)) return
    if (git.registeredWorktrees(repository, project).any { it.path == root }) {
      git.removeVerified(repository, root, project)
      return
    }
    val managedRoot = Path.of(record.managedRoot).toAbsolutePath().normalize()
    // The root must lie strictly below the managed root: with managed root /m, the root /m/x
    // passes, while /m itself or /other fails before anything is deleted.
    require(root != managedRoot && root.startsWith(managedRoot)) { "A partial worktree is outside its managed root: $root" }
    // Deletes the unregistered partial worktree bottom-up.
    Files.walkFileTree(root, object : java.nio.file.SimpleFileVisitor<Path>() {
      // A directory is deleted only after all its entries were visited, and any error from listing
      // it is rethrown so the walk stops.
      override fun postVisitDirectory(dir: Path, exception: java.io.IOException?): FileVisitResult {
        if (exception != null) throw exception
        Files.delete(dir)
        return FileVisitResult.CONTINUE
      }

      override fun visitFile(file: Path, attributes: BasicFileAttributes): FileVisitResult {
        // The walk does not follow links by default, so a symbolic link is reported as a
        // non-directory and the link itself is deleted, not its target.
        if (!attributes.isDirectory) Files.delete(file)
        return FileVisitResult.CONTINUE
      }
    })
  }

  /**
   * Returns the record unchanged unless it owns a named temporary branch. Otherwise it clears the
   * branch and ownership whether or not git actually deleted the branch, and the deletion result
   * is only logged.
   */
  private fun releaseTemporaryBranch(
    record: ManagedWorktreeEntry,
    project: Project,
    repository: Path = Path.of(record.sourceRepositoryPath),
  ): ManagedWorktreeEntry {
    val branchName = record.branchName
    if (!record.temporaryBranchOwned || branchName == null) return record

    val removed = git.deleteTemporaryBranchIfUnchanged(
      repository = repository,
      branchName = branchName,
      exactRevision = record.exactRevision,
      project = project,
    )
    LOG.debug("Released AIR temporary worktree branch: id=${record.id}, branch=$branchName, revision=${record.exactRevision}, removed=$removed")
    return record.copy(branchName = null, temporaryBranchOwned = false)
  }

  // Cross-process lock key derived from the first 12 bytes of the SHA-256 of the repository path.
  private fun repositoryLockKey(repository: Path): String {
    val digest = MessageDigest.getInstance("SHA-256")
      .digest(repository.toString().toByteArray(Charsets.UTF_8))
    // Twelve digest bytes give 24 hex characters, so every key has the form "repository-" plus 24
    // hex digits. It depends on the exact path string passed in.
    return "repository-${digest.take(12).joinToString(separator = "") { byte -> "%02x".format(byte) }}"
  }

  /**
   * Only records whose availability changed are written back. The returned statuses are ordered by
   * folder token creation time.
   */
  private fun reconcileLoadedRecords(
    records: List<ManagedWorktreeEntry>,
  ): List<ManagedWorktreeStatus> = records
    .map { record ->
      val reconciled = reconcileRecordAvailability(record)
      if (reconciled != record) store.write(reconciled)
      statusOf(reconciled)
    }
    .sortedBy { it.folderTokenCreatedAt }

  private fun reconcileRecordAvailability(record: ManagedWorktreeEntry): ManagedWorktreeEntry {
    val materializedWorkspace = record.lifecycle in MATERIALIZED_STATES
    // Records outside the materialized lifecycles, or whose root still exists, are returned
    // unchanged.
    if (!materializedWorkspace || Files.exists(Path.of(record.worktreeRootPath))) return record
    // A missing workspace with a snapshot can be restored later, so it is only marked
    // dematerialized; without a snapshot it becomes a terminal, non-retryable IO failure.
    return if (record.snapshotAvailable) {
      record.copy(lifecycle = ManagedWorktreeLifecycle.DEMATERIALIZED)
    }
    else {
      record.copy(
        lifecycle = ManagedWorktreeLifecycle.FAILED_TERMINAL,
        lastError = StoredOperationError(
          category = AirWorktreeErrorCategory.IO_ERROR,
          message = "Managed worktree path is missing and no snapshot is available",
          retryable = false,
        ),
      )
    }
  }

}
