/*
 * Keeps managed git worktree records in a store and mirrors them as a StateFlow of statuses for
 * the application. Writes go through writeAndPublish, which persists a record and then either
 * rebuilds the whole status list from the store or, when a change batch is passed, only flags the
 * batch so the caller can publish once at the end. publishFromStore derives each status from its
 * stored record and from whether a project is open at the worktree path, while keeping in-memory
 * creation progress for entries still being prepared. Other methods resolve projects through the
 * injected resolver, pick a cherry-pick target repository, propagate trust to worktree paths and
 * look up single records by path or session.
 */
package com.intellij.air.backend.worktree

import com.intellij.air.backend.session.api.AirDurableDirectoryOwner
import com.intellij.air.backend.session.working.tree.api.WorkspaceWorkingTreeSnapshot
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.worktree.AirWorktreeErrorCategory
import com.intellij.air.shared.worktree.AirWorktreeSessionBannerData
import com.intellij.air.shared.worktree.ManagedWorktreeLifecycle
import com.intellij.air.shared.worktree.ManagedWorktreeStatus
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import com.intellij.platform.project.projectIdOrNull
import java.nio.file.Files
import java.nio.file.Path
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

@Service(Service.Level.APP)
internal class ManagedWorktreeService(
  internal val store: ManagedWorktreeStore,
  internal val git: AirGitWorktreeOperations,
  internal val projectOpenResolver: (String, Project?) -> Project?,
  private val trustService: ManagedWorktreeTrustService,
) : AirDurableDirectoryOwner {
  /**
   * Within this class only publishFromStore writes this flow, so statuses always reflects the last
   * full reload of the store.
   */
  private val mutableStatuses = MutableStateFlow<List<ManagedWorktreeStatus>>(emptyList())
  val statuses: StateFlow<List<ManagedWorktreeStatus>> = mutableStatuses.asStateFlow()

  /**
   * Stores a copy of the record as FAILED_RECOVERABLE with a SNAPSHOT_FAILED error built from the
   * throwable, then logs telemetry using the record as it was before that change.
   */
  private fun recordCleanupFailure(record: ManagedWorktreeEntry, error: Throwable, changeBatch: WorktreeChangeBatch?) {
    LOG.warn("Cannot snapshot and remove managed Air worktree: id=${record.id}", error)
    writeAndPublish(
      record.copy(
        lifecycle = ManagedWorktreeLifecycle.FAILED_RECOVERABLE,
        operationError = StoredOperationError.fromThrowable(
          AirWorktreeErrorCategory.SNAPSHOT_FAILED,
          error,
        ),
      ),
      changeBatch,
    )
    AirWorktreeTelemetry.logCleanupFinished(
      record = record,
      result = AirWorktreeTelemetry.result(error),
      error = error,
    )
  }

  /**
   * True only when the record claims a snapshot exists, the worktree root is gone from disk, and
   * git lists no registered worktree at that location; both sides go through
   * toRealPathOrNormalized so a symlinked registration still matches.
   */
  private fun isRemovedWithoutMarker(record: ManagedWorktreeEntry, repository: Path, project: Project): Boolean {
    val worktreeRoot = Path.of(record.worktreeRootPath).toAbsolutePath().normalize()
    if (!record.snapshotAvailable || Files.exists(worktreeRoot)) return false

    val resolvedWorktreeRoot = worktreeRoot.toRealPathOrNormalized()
    return git.registeredWorktrees(repository, project).none { registration ->
      registration.path.toRealPathOrNormalized() == resolvedWorktreeRoot
    }
  }

  /**
   * Any lifecycle change clears operationError, and the returned value is the exact copy that was
   * written.
   */
  private fun transition(record: ManagedWorktreeEntry, lifecycle: ManagedWorktreeLifecycle, changeBatch: WorktreeChangeBatch? = null): ManagedWorktreeEntry {
    return record.copy(lifecycle = lifecycle, operationError = null).also { writeAndPublish(it, changeBatch) }
  }

  /**
   * Without a batch, every single write reloads all records from the store to republish; a batch
   * defers that cost to one publish by its owner.
   */
  private fun writeAndPublish(record: ManagedWorktreeEntry, changeBatch: WorktreeChangeBatch? = null) {
    store.write(record)
    if (changeBatch == null) {
      publishFromStore()
    }
    else {
      changeBatch.stateChanged = true
    }
    LOG.debug(
      "Managed Air worktree state persisted: id=${record.id}, lifecycle=${record.lifecycle}, projectPath=${record.worktreePath}, " +
      "bound=${record.session != null}, snapshot=${record.snapshotAvailable}, worktreeRemoved=${record.worktreeRemoved}"
    )
  }

  internal suspend fun loadSessionBannerGitDataOrNull(status: ManagedWorktreeStatus, snapshot: WorkspaceWorkingTreeSnapshot, project: Project): AirWorktreeSessionBannerData? {
    // Git data for the banner is loaded on the IO dispatcher so the blocking git calls stay off
    // the caller's thread.
    return withContext(Dispatchers.IO) {
      loadSessionBannerGitData(status, snapshot, git, project)
    }
  }

  /**
   * Returns null when the project is disposed or has no base path, or when it is not a
   * managed-worktree ancestor of the status among all current statuses.
   */
  internal fun resolveCherryPickTarget(status: ManagedWorktreeStatus, project: Project): Path? {
    if (project.isDisposed) return null

    val projectPath = project.basePath ?: return null
    if (!isManagedWorktreeAncestor(status.toManagedWorktreeHostNode(), statuses.value.map(ManagedWorktreeStatus::toManagedWorktreeHostNode), projectPath)) {
      return null
    }

    val targetProjectPath = Path.of(projectPath).toAbsolutePath().normalize()
    // Exactly one configured repository root must contain the project path: for project /repo/app
    // with roots /repo and /other this gives /repo, but roots /repo and /repo/app both match and
    // yield null.
    val targetRoot = configuredRepositoryRoots(project).singleOrNull { targetProjectPath.startsWith(it) } ?: return null
    val worktreeRoot = Path.of(status.worktreeRootPath).toAbsolutePath().normalize()
    // The plain equality test runs first; isSameFile is only reached when the worktree root
    // exists, since it touches the file system and fails on a missing path.
    if (targetRoot == worktreeRoot || Files.exists(worktreeRoot) && Files.isSameFile(targetRoot, worktreeRoot)) return null

    // The root is kept only if git reports that it shares a common git directory with the
    // worktree.
    return targetRoot.takeIf { git.sharesCommonGitDirectory(worktreeRoot, repositoryRoot = it, project) }
  }

  /**
   * Tries the origin path, then the source path, then the worktree path, and returns the first
   * project the resolver yields.
   */
  internal fun resolveStatusProject(status: ManagedWorktreeStatus): Project? =
    projectOpenResolver(status.originProjectPath, null)
    ?: projectOpenResolver(status.sourceProjectPath, null)
    ?: projectOpenResolver(status.worktreePath, null)

  internal fun propagateManagedWorktreeTrust(record: ManagedWorktreeEntry, sourceProject: Project) {
    val managedRoot = Path.of(record.managedRoot).toAbsolutePath().normalize()
    val worktreeRoot = Path.of(record.worktreeRootPath).toAbsolutePath().normalize()
    val worktreePath = Path.of(record.worktreePath).toAbsolutePath().normalize()
    // Accepts only a worktree root strictly inside the managed root with the project path inside
    // that root: with managed root /m, root /m/x and path /m/x/app pass, while root /m or /n/x is
    // rejected.
    if (worktreeRoot == managedRoot || !worktreeRoot.startsWith(managedRoot) || !worktreePath.startsWith(worktreeRoot)) {
      LOG.warn(
        "Cannot propagate trust to an invalid managed Air worktree path: id=${record.id}, " +
        "managedRoot=$managedRoot, worktreeRoot=$worktreeRoot, worktreePath=$worktreePath"
      )
      return
    }

    val trustSourceProjectPaths = listOf(Path.of(record.sourceProjectPath), Path.of(record.originProjectPath))
    // Both the source and origin paths are offered as trust sources, and trust is asked for the
    // worktree root as well as the project path inside it.
    val result = trustService.propagateTrust(trustSourceProjectPaths, sourceProject, listOf(worktreeRoot, worktreePath))
    when (result) {
      ManagedWorktreeTrustResult.TRUSTED -> {
        LOG.debug("Propagated trusted source state to managed Air worktree: id=${record.id}, worktreeRoot=$worktreeRoot, worktreePath=$worktreePath")
      }
      ManagedWorktreeTrustResult.SOURCE_UNTRUSTED -> {
        LOG.warn(
          "Did not trust managed Air worktree because its source is not trusted: id=${record.id}, " +
          "sourceProjectPath=${record.sourceProjectPath}, originProjectPath=${record.originProjectPath}"
        )
      }
      ManagedWorktreeTrustResult.ALREADY_TRUSTED -> {
        LOG.debug("Managed Air worktree paths are already trusted: id=${record.id}, worktreePath=$worktreePath")
      }
    }
  }

  /**
   * Looks for an open project at the source path first and falls back to the origin path.
   */
  private fun resolveTrustSourceProject(record: ManagedWorktreeEntry): Project? =
    projectOpenResolver(record.sourceProjectPath, null)
    ?: projectOpenResolver(record.originProjectPath, null)

  /**
   * A project whose locationHash equals excludingProjectLocationHash is reported as not open.
   */
  internal fun publishFromStore(excludingProjectLocationHash: String? = null) {
    val storedStatuses = store.loadAll()
      .sortedByDescending(ManagedWorktreeEntry::id)
      .map { record -> statusOf(record, excludingProjectLocationHash) }
    mutableStatuses.update { current ->
      // Keep in-memory creation progress for worktrees still being prepared.
      val currentProgress = current.associate { it.id to it.creationProgress }
      storedStatuses.map { status ->
        if (status.workspacePrepared || status.operationError != null) {
          status
        }
        else {
          status.copy(creationProgress = currentProgress[status.id])
        }
      }
    }
  }

  private fun statusOf(record: ManagedWorktreeEntry, excludingProjectLocationHash: String? = null): ManagedWorktreeStatus {
    // Openness is judged only by a project at the worktree path, not at the source or origin path.
    val openProject = projectOpenResolver(record.worktreePath, null)?.takeIf { excludingProjectLocationHash == null || it.locationHash != excludingProjectLocationHash }
    return record.toStatus(
      projectOpen = openProject != null,
      projectId = openProject?.projectIdOrNull(),
    )
  }

  private fun findByWorktreePath(path: String): ManagedWorktreeEntry {
    // Both the requested path and each stored path are normalized the same way before comparing,
    // and the matches go to singleOrFail with a label naming the path.
    val requestedPath = path.normalizeLimitPath()
    return singleOrFail(store.loadAll().filter { it.worktreePath.normalizeLimitPath() == requestedPath }, "worktree path $path")
  }

  private suspend fun findBySessionIdentity(session: LocalSessionIdentity): ManagedWorktreeEntry {
    // The store is read only after awaitLegacySessionIdentities returns, and the read itself runs
    // on the IO dispatcher.
    awaitLegacySessionIdentities()
    return withContext(Dispatchers.IO) {
      singleOrFail(store.loadAll().filter { it.sessionIdentity == session }, "session $session")
    }
  }

}
