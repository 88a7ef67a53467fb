package com.intellij.air.backend.worktree

import com.intellij.air.backend.session.api.AirDurableDirectoryOwner
import com.intellij.air.shared.worktree.AirWorktreeErrorCategory
import com.intellij.air.shared.worktree.ManagedWorktreeLifecycle
import com.intellij.air.shared.worktree.ManagedWorktreeStatus
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFileManager
import com.intellij.openapi.vfs.newvfs.BulkFileListener
import com.intellij.openapi.vfs.newvfs.events.VFileDeleteEvent
import com.intellij.openapi.vfs.newvfs.events.VFileEvent
import git4idea.repo.GitRepositoryManager
import java.nio.file.Path
import java.security.MessageDigest
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.io.path.invariantSeparatorsPathString
import kotlin.text.Charsets
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock

@Service(Service.Level.APP)
class ManagedWorktreeService(
  private val scope: CoroutineScope,
  internal val store: ManagedWorktreeStore,
  internal val git: AirGitWorktreeOperations,
  internal val projectOpenResolver: (String, Project?) -> Project?,
  private val managedRootResolver: () -> Path,
  internal val externalRemovalCheckScheduled: AtomicBoolean,
) : AirDurableDirectoryOwner {

  /**
   * Watches VFS deletions that may remove a managed worktree or its Git worktree registration and schedules
   * a check for worktrees removed outside Air. An immediate check is also scheduled on subscription.
   */
  private fun watchExternalWorktreeRemovals() {
    val connection = ApplicationManager.getApplication().getMessageBus().connect(scope)
    connection.subscribe(VirtualFileManager.VFS_CHANGES, object : BulkFileListener {
      override fun after(events: List<VFileEvent>) {
        if (events.none { it is VFileDeleteEvent }) return
        // If the managed root cannot be resolved, only Git worktree registration removals can
        // trigger a check.
        val managedRoot = runCatching {
          managedRootResolver().toAbsolutePath().normalize().invariantSeparatorsPathString
        }.getOrNull()
        // Schedule one check after the settle delay rather than acting on each delete event.
        if (events.any { event ->
            isGitWorktreeRegistrationRemoval(event) ||
            isManagedWorktreeDirectoryRemoval(event, managedRoot)
          }) {
          requestExternalRemovalCheck(EXTERNAL_REMOVAL_SETTLE_DELAY)
        }
      }
    })
    // Catches worktrees removed while nothing was subscribed.
    requestExternalRemovalCheck(Duration.ZERO)
  }

  private fun requestExternalRemovalCheck(settleDelay: Duration) {
    // Only one check is pending or running at a time. Requests that arrive meanwhile are dropped,
    // because the pending check reads the store after its delay anyway.
    if (!externalRemovalCheckScheduled.compareAndSet(false, true)) return
    scope.launch(Dispatchers.IO) {
      try {
        runCatching {
          delay(settleDelay)
          releaseBranchesOfExternallyRemovedWorktrees()
        }.onFailure { error ->
          rethrowControlFlowException(error)
          LOG.warn("Cannot check managed Air worktrees for removals outside Air", error)
        }
      } finally {
        // Reset in finally so a failed or cancelled check does not block later deletions from
        // scheduling a new one.
        externalRemovalCheckScheduled.set(false)
      }
    }
  }

  /**
   * Checks every record that may have been removed outside Air under its operation lock and its cross-process
   * lock, releases its temporary branch and publishes the changed record. Failures are logged per record.
   */
  internal suspend fun releaseBranchesOfExternallyRemovedWorktrees() {
    store.loadAll().filter { record -> mayHaveBeenRemovedOutsideAir(record) }.forEach { record ->
      runCatching {
        /**
         * Take the in-process operation lock first, then the cross-process lock, so concurrent
         * operations on the same id are serialized both within and across processes.
         */
        operationLock(record.id).withLock {
          store.withCrossProcessLock(record.id) {
            // Re-read under both locks, because the record may have changed or been deleted since
            // loadAll.
            val current = store.read(record.id) ?: return@withCrossProcessLock
            if (!mayHaveBeenRemovedOutsideAir(current)) return@withCrossProcessLock
            val reconciled = reconcileRecordAvailability(current)
            val updated = releaseBranchOfExternallyRemovedWorktree(reconciled)
            // Write only when something changed, so unchanged records are not republished.
            if (updated != current) writeAndPublish(updated)
          }
        }
      }.onFailure { error ->
        rethrowControlFlowException(error)
        LOG.warn("Cannot check a managed Air worktree for a removal outside Air: id=${record.id}", error)
      }
    }
  }

  /**
   * Releases the temporary branch of a worktree removed outside Air. Returns [record] unchanged when it owns no
   * such branch, no project can be opened, the repository has no Git root, the branch is checked out or the
   * release fails. A branch that moved past the recorded revision is kept.
   */
  private fun releaseBranchOfExternallyRemovedWorktree(record: ManagedWorktreeEntry): ManagedWorktreeEntry {
    if (!ownsBranchOfExternallyRemovedWorktree(record)) return record
    val branchName = record.branchName ?: return record
    val project = projectOpenResolver(record.sourceProjectPath, null)
      ?: projectOpenResolver(record.originProjectPath, null)
      ?: return record
    return try {
      val repository = liveRepositoryOf(record, project)
      // No Git repository to release the branch from.
      if (git.repositoryRoot(repository, project) == null) return record

      // Branch changes in the same repository are serialized across processes by a key derived
      // from its path.
      val updated = store.withCrossProcessLock(repositoryLockKey(repository)) {
        // Checked before the checkout test, so a branch with new commits is kept even if it is not
        // checked out.
        keepBranchWithSessionCommits(record, repository, project)?.let { return@withCrossProcessLock it }
        if (git.isLocalBranchCheckedOut(repository, branchName, project)) {
          LOG.info("Keeping the temporary branch of a managed Air worktree removed outside Air while it is checked out: id=${record.id}, branch=$branchName")
          record
        } else {
          LOG.info("Releasing the temporary branch of a managed Air worktree removed outside Air: id=${record.id}, branch=$branchName, worktreeRoot=${record.worktreeRootPath}")
          releaseTemporaryBranch(
            record = record,
            project = project,
            repository = repository,
            expectedRevision = record.exactRevision,
          )
        }
      }
      // Refresh open repositories only after an actual change.
      if (updated != record) refreshOpenGitRepository(project, repository)
      updated
    } catch (error: Throwable) {
      rethrowControlFlowException(error)
      LOG.warn("Cannot release the temporary branch of a managed Air worktree removed outside Air: id=${record.id}", error)
      record
    }
  }

  internal fun keepBranchWithSessionCommits(
    record: ManagedWorktreeEntry,
    repository: Path,
    project: Project,
  ): ManagedWorktreeEntry? {
    if (!record.temporaryBranchOwned) return null
    val branchName = record.branchName ?: return null
    val branchRevision = git.localBranchRevision(repository, branchName, project) ?: return null
    // A missing branch or one still at the recorded revision returns null, so the caller goes on
    // to release it.
    if (branchRevision == record.exactRevision) return null

    // The branch moved past the recorded revision: keep it and mark the record as failed instead of releasing it.
    LOG.warn(
      "A managed Air worktree removed outside Air keeps its session commits on its branch, " +
        "so Air does not restore it: id=${record.id}, branch=$branchName, recordedRevision=${record.exactRevision}, branchRevision=$branchRevision",
    )
    // Clearing temporaryBranchOwned stops later checks from trying to release this branch again.
    return record.copy(
      temporaryBranchOwned = false,
      lifecycle = ManagedWorktreeLifecycle.FAILED_TERMINAL,
      lastOperationError = StoredOperationError(
        AirWorktreeErrorCategory.IO_ERROR,
        AirWorktreeBackendBundle.message("worktree.removed.outside.air.commits.kept.error", branchName),
        false,
      ),
    )
  }

  private fun refreshSessionGitRepositories(status: ManagedWorktreeStatus, project: Project) {
    val worktreeRepository = Path.of(status.worktreeRootPath)
    refreshOpenGitRepository(project, worktreeRepository)

    val originRepository = resolveCherryPickTarget(status, project)
    if (originRepository != null) {
      refreshOpenGitRepository(project, originRepository)
    }
  }

  private fun refreshOpenGitRepository(project: Project, repository: Path) {
    // A default or disposed project has no Git repositories to refresh.
    if (project.isDefault || project.isDisposed) return
    // Select open repositories by normalized root path; the refresh is best-effort and failures are only logged.
    val normalizedRepository = repository.toAbsolutePath().normalize()
    GitRepositoryManager.getInstance(project).repositories
      .filter { runCatching { Path.of(it.root.path).toAbsolutePath().normalize() }.getOrNull() == normalizedRepository }
      .forEach { gitRepository ->
        runCatching {
          gitRepository.update()
        }.onFailure { error ->
          rethrowControlFlowException(error)
          LOG.warn("Cannot refresh the Git repository after an AIR worktree Git change: repository=$repository", error)
        }
      }
  }

  /**
   * The first 12 of the 32 SHA-256 bytes give 24 hex characters, for example "repository-"
   * followed by 24 hex digits. The path string is hashed as given, so the same repository must be
   * passed in the same form to get the same key.
   */
  internal fun repositoryLockKey(repository: Path): String =
    "repository-${MessageDigest.getInstance("SHA-256")
      .digest(repository.toString().toByteArray(Charsets.UTF_8))
      .take(12)
      .joinToString("") { "%02x".format(it.toInt() and 0xff) }}"

  /**
   * Only changed records are written back. Results are sorted by worktree root path to give a
   * stable order.
   */
  private fun reconcileLoadedRecords(records: List<ManagedWorktreeEntry>): List<ManagedWorktreeStatus> =
    records.map { record ->
      val reconciled = reconcileRecordAvailability(record)
      if (reconciled != record) store.write(reconciled)
      statusOf(reconciled)
    }.sortedBy { it.worktreeRootPath }
}
