/*
 * Application-level service that picks unique worktree directories and branch names under a
 * managed root, removes what a failed creation left behind, and gives up ownership of temporary
 * branches. Allocation tries an initial name, then random names, then numbered suffixes, and
 * checks each one against the disk, the store and git branch validation. Cleanup takes an
 * in-process operation lock, then a per-worktree and a per-repository cross-process lock, and
 * saves the failure before removing anything. It then runs each removal step on its own and
 * deletes the record only when every step succeeded. Session refreshes read the current value of
 * the statuses flow.
 */
package com.intellij.air.backend.worktree

import com.intellij.air.backend.session.api.AirDurableDirectoryOwner
import com.intellij.air.backend.session.runtime.service.WorkspaceWorkingTreeInvalidationService
import com.intellij.air.backend.session.working.tree.api.WorkingTreeInvalidation
import com.intellij.air.backend.session.working.tree.api.WorkingTreeInvalidationReason
import com.intellij.air.shared.worktree.AirWorktreeErrorCategory
import com.intellij.air.shared.worktree.ManagedWorktreeId
import com.intellij.air.shared.worktree.ManagedWorktreeLifecycle
import com.intellij.air.shared.worktree.ManagedWorktreeStatus
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import java.io.IOException
import java.nio.file.FileVisitResult
import java.nio.file.Files
import java.nio.file.LinkOption
import java.nio.file.Path
import java.nio.file.SimpleFileVisitor
import java.nio.file.attribute.BasicFileAttributes
import java.util.Locale
import kotlin.io.path.name
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.sync.withLock

@Service(Service.Level.APP)
internal class ManagedWorktreeService(
  private val store: ManagedWorktreeStore,
  private val git: AirGitWorktreeOperations,
  private val nameService: ManagedWorktreeNameService,
  private val snapshots: ManagedWorktreeSnapshotService,
  private val statuses: StateFlow<List<ManagedWorktreeStatus>>,
) : AirDurableDirectoryOwner {
  private fun requestSessionBannerRefresh(id: ManagedWorktreeId, reason: String) {
    // Takes the path from the latest published status list, so an id missing from that list gets
    // no refresh at all.
    val status = statuses.value.firstOrNull { it.id == id } ?: return
    WorkspaceWorkingTreeInvalidationService.getInstance().publish(WorkingTreeInvalidation(
      status.worktreePath,
      null,
      WorkingTreeInvalidationReason.EXPLICIT_REFRESH,
    ))
    LOG.debug("Requested shared working tree refresh: id=${id.value}, reason=$reason")
  }
  
  private fun allocateWorktree(
    root: Path,
    repository: Path,
    preferredName: String?,
    requestedBranchName: String?,
    detached: Boolean,
    sourceBranch: String?,
    project: Project,
  ): ManagedWorktreeAllocation {
    val normalizedRoot = root.toAbsolutePath().normalize()
    // The prefix is later joined to each candidate name, so renamed candidates keep the same
    // branch shape. For example, a requested branch "air/x-calm-otter" with preferred name
    // "calm-otter" gives the prefix "air/x-". A null request asks git for a name built around a
    // placeholder and strips that placeholder. If the result does not end with it, removeSuffix
    // leaves the result unchanged.
    val automaticBranchPrefix = when {
      detached -> null
      requestedBranchName == null -> git.temporaryBranchName("worktree-name", sourceBranch).removeSuffix("worktree-name")
      preferredName != null && requestedBranchName.startsWith("air/") && requestedBranchName.endsWith("-$preferredName") -> requestedBranchName.removeSuffix(preferredName)
      else -> null
    }
    // A preferred name is used only if it matches the name pattern; otherwise the name service
    // supplies one.
    val initialName = preferredName?.takeIf(WORKTREE_NAME_PATTERN::matches) ?: nameService.nextName()
    // Endless sequence: the initial name first, then names drawn with the name service's random
    // source.
    val randomNames = sequence {
      var candidate = initialName
      while (true) {
        yield(candidate)
        candidate = BUILTIN_NAME_PACK.randomName(random = nameService.random)
      }
    }
    // At most 10,000 draws are made, and repeats are skipped. The first free candidate returns
    // from allocateWorktree at once.
    randomNames.take(10_000).distinct().forEach { name ->
      allocationIfAvailable(normalizedRoot, repository, name, requestedBranchName, automaticBranchPrefix, detached, project)?.let { return it }
    }
    // Fallback when random names are used up, for example "calm-otter-2" through
    // "calm-otter-10000".
    for (suffix in 2..10_000) {
      val name = "$initialName-$suffix"
      allocationIfAvailable(normalizedRoot, repository, name, requestedBranchName, automaticBranchPrefix, detached, project)?.let { return it }
    }
    // Throws IllegalStateException once both searches find nothing free.
    error("Cannot allocate a unique managed worktree name below $normalizedRoot")
  }
  
  private fun allocationIfAvailable(
    root: Path,
    repository: Path,
    name: String,
    requestedBranchName: String?,
    automaticBranchPrefix: String?,
    detached: Boolean,
    project: Project,
  ): ManagedWorktreeAllocation? {
    require(WORKTREE_NAME_PATTERN.matches(name)) { "Invalid managed worktree name: $name" }
    // The directory name is the repository prefix plus the candidate, for example repository "My
    // Repo" with name "calm-otter" gives "my-repo-calm-otter".
    val path = root.resolve("${worktreeDirectoryPrefix(repository)}-$name").toAbsolutePath().normalize()
    // The normalized path must sit directly in the root, so a name that would leave or nest under
    // the root throws instead.
    require(path.parent == root) { "Allocated worktree escapes the managed root" }
    // A name counts as taken if the path exists on disk or any stored record normalizes to the
    // same path. Null sends the caller to the next candidate.
    if (Files.exists(path) || store.loadAll().any { Path.of(it.worktreeRootPath).toAbsolutePath().normalize() == path }) return null
    val branchName = when {
      automaticBranchPrefix != null -> automaticBranchPrefix + name
      detached -> null
      else -> requestedBranchName
    }
    // Only automatic branch names are validated here. An invalid one skips the candidate, while a
    // requested branch passes through unchecked.
    if (automaticBranchPrefix != null && !git.validateTemporaryBranch(repository, requireNotNull(branchName), project).valid) return null
    return ManagedWorktreeAllocation(name, path, branchName)
  }
  
  /**
   * Lowercases with Locale.US, turns each run of other characters into one dash, and keeps at most
   * 48 characters. An empty repository name gives "worktree".
   */
  private fun worktreeDirectoryPrefix(repository: Path): String = repository.name.lowercase(Locale.US)
    .replace(Regex("[^a-z0-9._-]+"), "-")
    .take(48)
    .ifBlank { "worktree" }
  
  /** Removes every artifact of a failed creation; if a step fails, keeps the record as recoverable failure with the cleanup error. */
  suspend fun cleanupFailedCreation(failedRecord: ManagedWorktreeEntry, project: Project, creationFailure: Throwable) {
    // Lock order: the in-process operation lock, then the worktree's cross-process lock, then the
    // repository's.
    operationLock(failedRecord.id).withLock {
      store.withCrossProcessLock(failedRecord.id) {
      val repository = Path.of(failedRecord.sourceRepositoryPath)
      store.withCrossProcessLock(repositoryLockKey(repository)) {
      // Saving the record as FAILED_RECOVERABLE before any removal leaves a recoverable record if
      // cleanup stops partway.
      val recordedFailure = failedRecord.copy(
        lifecycle = ManagedWorktreeLifecycle.FAILED_RECOVERABLE,
        lastError = StoredOperationError.fromThrowable(AirWorktreeErrorCategory.GIT_OPERATION_FAILED, creationFailure),
      )
      // A failed save is logged, not thrown, so cleanup still runs.
      try {
        writeAndPublish(recordedFailure)
      }
      catch (error: Throwable) {
        rethrowControlFlowException(error)
        LOG.warn("Cannot persist a failed managed Air worktree before cleanup: id=${failedRecord.id}", error)
      }
      val cleanupFailures = mutableListOf<Throwable>()
      // Runs one step and collects its failure, so later steps still run. Control-flow exceptions
      // such as cancellation are rethrown.
      fun cleanupStep(description: String, action: () -> Unit) {
        try {
          action()
        }
        catch (cleanupFailure: Throwable) {
          rethrowControlFlowException(cleanupFailure)
          LOG.warn("Cannot remove $description of a failed managed Air worktree: id=${failedRecord.id}", cleanupFailure)
          cleanupFailures += cleanupFailure
        }
      }
      cleanupStep("the worktree directory") { removeFailedWorktreeDirectory(failedRecord, repository, project) }
      cleanupStep("the temporary branch") {
        // The branch is deleted only when the record owns it and it still points at exactRevision.
        // A false result fails the check and counts as a cleanup failure.
        failedRecord.branchName?.takeIf { failedRecord.temporaryBranchOwned }?.let { branchName ->
          check(git.deleteTemporaryBranchIfUnchanged(repository, branchName, failedRecord.exactRevision, project)) {
            "The temporary branch changed before cleanup: $branchName"
          }
        }
      }
      cleanupStep("the retained revision") { git.deleteHiddenHead(repository, failedRecord.id, project) }
      cleanupStep("the workspace snapshot") { snapshots.delete(failedRecord.id) }
      // The record is kept while any artifact could not be removed, so it can be retried.
      if (cleanupFailures.isEmpty()) cleanupStep("the durable record") { store.delete(failedRecord.id) }
      // Checked again because deleting the record can itself fail.
      if (cleanupFailures.isEmpty()) {
        publishFromStore()
        LOG.debug("Removed all artifacts of a failed managed Air worktree: id=${failedRecord.id}")
        // Leaves only the innermost lock block, skipping the failure-recording path below.
        return@withCrossProcessLock
      }
      // The first failure becomes the cause. The other failures and the original creation error
      // are attached as suppressed.
      val cleanupFailure = IllegalStateException("Cannot fully clean the failed managed worktree", cleanupFailures.first())
      cleanupFailures.drop(1).forEach(cleanupFailure::addSuppressed)
      cleanupFailure.addSuppressed(creationFailure)
      try {
        // Keeps FAILED_RECOVERABLE but replaces lastError with the cleanup error.
        writeAndPublish(recordedFailure.copy(
          lastError = StoredOperationError.fromThrowable(AirWorktreeErrorCategory.GIT_OPERATION_FAILED, cleanupFailure),
        ))
      }
      catch (error: Throwable) {
        rethrowControlFlowException(error)
        LOG.warn("Cannot retain the failed managed Air worktree record: id=${failedRecord.id}", error)
      }
      }
      }
    }
  }

  private fun isEmptyDirectory(path: Path): Boolean {
    // A symbolic link or any non-directory counts as not empty.
    if (!Files.isDirectory(path, LinkOption.NOFOLLOW_LINKS)) return false
    Files.newDirectoryStream(path).use { entries -> return !entries.iterator().hasNext() }
  }
  
  private fun removeFailedWorktreeDirectory(record: ManagedWorktreeEntry, repository: Path, project: Project) {
    val worktreeRoot = Path.of(record.worktreeRootPath).toAbsolutePath().normalize()
    // A path that is already gone needs no removal.
    if (!Files.exists(worktreeRoot, LinkOption.NOFOLLOW_LINKS)) return
    // Real paths are compared so that a worktree registered through a symlinked location still
    // matches.
    val resolvedWorktreeRoot = toRealPathOrNormalized(worktreeRoot)
    val registered = git.registeredWorktrees(repository, project).any { entry ->
      toRealPathOrNormalized(entry.path) == resolvedWorktreeRoot
    }
    if (registered) {
      // A directory that git knows as a worktree is removed through git rather than by deleting
      // files.
      git.removeVerified(repository, worktreeRoot, project)
      return
    }
    val managedRoot = Path.of(record.managedRoot).toAbsolutePath().normalize()
    // Deletion from disk is allowed only strictly inside the managed root, never the root itself.
    require(worktreeRoot != managedRoot && worktreeRoot.startsWith(managedRoot)) { "A partial worktree is outside its managed root: $worktreeRoot" }
    // Files are deleted first and each directory after its children. walkFileTree does not follow
    // links by default, so links are deleted, not their targets.
    Files.walkFileTree(worktreeRoot, object : SimpleFileVisitor<Path>() {
      override fun visitFile(file: Path, attrs: BasicFileAttributes): FileVisitResult {
        Files.delete(file)
        return FileVisitResult.CONTINUE
      }

      override fun postVisitDirectory(dir: Path, exc: IOException?): FileVisitResult {
        // A failure inside the directory is rethrown before the directory itself is deleted.
        if (exc != null) throw exc
        Files.delete(dir)
        return FileVisitResult.CONTINUE
      }
    })
  }

  /**
   * Returns null for detached records, records with no retained branch, or a branch whose
   * validation reports an error; the last case is also logged.
   */
  fun reusableBranchName(record: ManagedWorktreeEntry, repository: Path, project: Project): String? =
    record.retainedBranchName.takeUnless { record.detached }?.takeIf { name ->
      val valid = git.validateTemporaryBranch(repository, name, project).error == null
      if (!valid) LOG.warn("Cannot restore the temporary branch of a managed Air worktree, so it takes a new one: id=${record.id}, branch=$name")
      valid
    }
  
  private fun releaseTemporaryBranch(record: ManagedWorktreeEntry, project: Project, repository: Path, expectedRevision: String): ManagedWorktreeEntry {
    val branchName = record.branchName
    // Records that do not own a branch come back unchanged.
    if (!record.temporaryBranchOwned || branchName == null) return record
    val removed = git.deleteTemporaryBranchIfUnchanged(repository, branchName, expectedRevision, project)
    LOG.debug("Released Air temporary worktree branch: id=${record.id}, branch=$branchName, revision=$expectedRevision, removed=$removed")
    // Ownership moves to retainedBranchName even when removed is false, so the branch is never
    // deleted twice.
    return record.copy(branchName = null, retainedBranchName = branchName, temporaryBranchOwned = false)
  }

}
