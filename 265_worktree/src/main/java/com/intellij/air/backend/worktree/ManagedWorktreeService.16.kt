/*
 * Application-level service that publishes a state flow of managed worktree statuses rebuilt from
 * persisted entries, and resolves the IDE project, trust and Git repository that each entry needs.
 * Every rebuild reloads all stored entries, orders them newest first and asks the injectable
 * project resolver whether each worktree path is currently open. Publishing keeps in-memory
 * creation progress for entries that are neither prepared nor failed. Two concurrent maps hand out
 * one mutex per id, one for operations and one for project opening, so callers using the same id
 * share a lock.
 */
package com.intellij.air.backend.worktree

import com.intellij.air.backend.session.api.findOpenSourceProject
import com.intellij.air.backend.session.runtime.service.WorkspaceWorkingTreeInvalidationService
import com.intellij.air.backend.session.working.tree.api.WorkingTreeInvalidation
import com.intellij.air.backend.session.working.tree.api.WorkingTreeInvalidationReason
import com.intellij.air.shared.worktree.AirWorktreeSessionCoordinate
import com.intellij.air.shared.worktree.AirWorktreeSource
import com.intellij.air.shared.worktree.ManagedWorktreeId
import com.intellij.air.shared.worktree.ManagedWorktreeStatus
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import com.intellij.platform.project.ProjectId
import com.intellij.platform.project.findProjectOrNull
import com.intellij.platform.project.projectIdOrNull
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import java.nio.file.Files
import java.nio.file.Path
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import kotlin.io.path.exists
import kotlin.io.path.name

@Service(Service.Level.APP)
class ManagedWorktreeService internal constructor(
  private val store: ManagedWorktreeStore,
  private val git: AirGitWorktreeOperations,
  private val projectOpenResolver: (String, Project?) -> Project? = { projectPath, excluding ->
    findOpenProject(projectPath, excluding)
  },
  private val trustService: ManagedWorktreeTrustService = DefaultManagedWorktreeTrustService,
) {
  // Created lazily by operationLock, so every caller using the same id gets the same Mutex
  // instance.
  private val operationLocks = ConcurrentHashMap<String, Mutex>()
  private val projectOpenLocks = ConcurrentHashMap<String, Mutex>()
  // Built during construction, so the project resolver runs once per stored entry and no project
  // is excluded.
  private val mutableStatuses = MutableStateFlow(store.loadAll().sortedByDescending { it.createdAt }.map(::statusOf))
  val statuses: StateFlow<List<ManagedWorktreeStatus>> = mutableStatuses.asStateFlow()

  // Platform entry point; construction fails with an error when the state service or its database
  // path is unavailable.
  constructor(serviceScope: CoroutineScope) : this(
    store = ManagedWorktreeStore(serviceScope.airStateServiceOrNull()?.resolveDatabasePath()
                                 ?: error("The AIR state service is unavailable.")),
    git = ManagedWorktreeGitOperations(),
  )

  // Rejects layouts where the worktree root is not strictly inside the managed root or the
  // worktree path lies outside that root. For example, with managedRoot /m, root /m/a and path
  // /m/a/repo pass, but root /m or /x/a is refused. Both source and origin paths serve as trust
  // sources for the root and the path.
  private fun propagateManagedWorktreeTrust(record: ManagedWorktreeEntry, sourceProject: Project?) {
    val managedRoot = Path.of(record.managedRoot).toAbsolutePath().normalize()
    val worktreeRoot = Path.of(record.worktreeRootPath).toAbsolutePath().normalize()
    val worktreePath = Path.of(record.worktreePath).toAbsolutePath().normalize()
    if (worktreeRoot == managedRoot
        || !worktreeRoot.startsWith(managedRoot)
        || !worktreePath.startsWith(worktreeRoot)) {
      LOG.warn(
        "Cannot propagate trust to an invalid managed AIR worktree path: " +
          "id=${record.id}, managedRoot=$managedRoot, worktreeRoot=$worktreeRoot, worktreePath=$worktreePath",
      )
      return
    }

    // Exhaustive over the result enum; every outcome is only logged and no state changes here.
    when (val result = trustService.propagateTrust(
      listOf(Path.of(record.sourceProjectPath), Path.of(record.originProjectPath)),
      sourceProject,
      listOf(worktreeRoot, worktreePath),
    )) {
      ManagedWorktreeTrustResult.TRUSTED -> LOG.debug(
        "Propagated trusted source state to managed AIR worktree: id=${record.id}, " +
          "worktreeRoot=$worktreeRoot, worktreePath=$worktreePath",
      )
      ManagedWorktreeTrustResult.ALREADY_TRUSTED -> LOG.debug(
        "Managed AIR worktree paths are already trusted: id=${record.id}, worktreePath=$worktreePath",
      )
      ManagedWorktreeTrustResult.SOURCE_UNTRUSTED -> LOG.warn(
        "Did not trust managed AIR worktree because its source is not trusted: id=${record.id}, " +
          "sourceProjectPath=${record.sourceProjectPath}, originProjectPath=${record.originProjectPath}",
      )
    }
  }

  // Prefers a project open at the source path and falls back to the origin path; returns null when
  // neither is open.
  private fun resolveTrustSourceProject(record: ManagedWorktreeEntry): Project? {
    return projectOpenResolver(record.sourceProjectPath, null)
           ?: projectOpenResolver(record.originProjectPath, null)
  }

  // A project whose location hash matches excludingProjectLocationHash counts as not open, for
  // example while that project is closing.
  private fun publishFromStore(excludingProjectLocationHash: String? = null) {
    val storedStatuses = store.loadAll().sortedByDescending { it.createdAt }.map { statusOf(it, excludingProjectLocationHash) }
    mutableStatuses.update { existing ->
      // Keep in-flight creation progress for worktrees that are still being prepared
      val preparingMilestones = existing.associate { it.id to it.creationProgress }
      storedStatuses.map { status ->
        if (status.workspacePrepared || status.operationError != null) {
          status
        }
        else {
          status.copy(creationProgress = preparingMilestones[status.id])
        }
      }
    }
  }

  private fun statusOf(record: ManagedWorktreeEntry, excludingProjectLocationHash: String? = null): ManagedWorktreeStatus {
    // Treats an excluded open project as closed, so both the open flag and the project id come out
    // false and null.
    val openProject = projectOpenResolver(record.worktreePath, null)
                        ?.takeIf { it.locationHash != excludingProjectLocationHash }
    return record.toStatus(openProject != null, openProject?.projectIdOrNull())
  }

  // Paths are compared after a purely syntactic normalize, so /a/b/../c matches /a/c but symlinks
  // are not resolved; the first match in store order wins.
  private fun findByWorktreePath(path: String): ManagedWorktreeEntry? {
    val normalized = Path.of(path).toAbsolutePath().normalize()
    return store.loadAll().firstOrNull { Path.of(it.worktreePath).toAbsolutePath().normalize() == normalized }
  }

  private fun findBySession(session: AirWorktreeSessionCoordinate): ManagedWorktreeEntry? {
    // Entries without a session never match, because their null DTO differs from the given
    // coordinate.
    return store.loadAll().firstOrNull { it.session?.toDto() == session }
  }

  // Throws IllegalStateException when the project is gone or already disposed.
  private fun AirWorktreeSource.resolveProject(): Project {
    val project = projectId.findProjectOrNull()
    check(project != null && !project.isDisposed) {
      "The originating IDE project is no longer available: $projectId"
    }
    return project
  }

  // An explicit id that no longer resolves is an error, while a missing id falls back to a lookup
  // by source path that may return null.
  private fun resolveOriginProject(projectId: ProjectId?, sourceProjectPath: String): Project? {
    if (projectId != null) {
      val project = projectId.findProjectOrNull()
      check(project != null && !project.isDisposed) { "The originating IDE project is no longer available: $projectId" }
      return project
    }
    return findOpenSourceProject(sourceProjectPath)
  }

  // The host graph spans all stored entries plus this record when it is not yet stored, and it
  // never resolves to excludingProject. A null host is logged with the attempted paths and stop
  // reasons.
  private fun resolveRecordProject(record: ManagedWorktreeEntry, excludingProject: Project? = null): Project? {
    val records = store.loadAll()
    val hostRecords = buildList {
      addAll(records.map(ManagedWorktreeEntry::toManagedWorktreeHostNode))
      if (records.none { it.id == record.id }) {
        add(record.toManagedWorktreeHostNode())
      }
    }
    val resolution = resolveManagedWorktreeHost(
      record = record.toManagedWorktreeHostNode(),
      records = hostRecords,
    ) { path -> projectOpenResolver(path, excludingProject) }
    if (resolution.host == null) {
      LOG.warn(
        "Managed AIR worktree operation has no open project context: managedId=${record.id}, " +
          "worktreePath=${record.worktreePath}, attemptedPaths=${resolution.attemptedPaths}, " +
          "traversedManagedIds=${resolution.traversedManagedIds}, stopReasons=${resolution.stopReasons}",
      )
    }
    else {
      LOG.debug(
        "Managed AIR worktree project context resolved: managedId=${record.id}, " +
          "matchedManagedId=${resolution.matchedManagedId}, matchedPath=${resolution.matchedPath}, " +
          "matchedRole=${resolution.matchedRole}",
      )
    }
    return resolution.host
  }

  // Only registered worktree repositories outside the worktree root count as candidates. The order
  // of preference is the origin's repository root if that directory exists and is registered, then
  // the source repository path, then the first candidate; with no candidate an error is thrown.
  private fun resolveCleanupRepository(record: ManagedWorktreeEntry, project: Project?): Path {
    val worktreeRoot = Path.of(record.worktreeRootPath).toAbsolutePath().normalize()
    val registeredRepositories = git.registeredWorktrees(worktreeRoot, project).asSequence()
      .map(AirGitWorktreeRegistration::repository)
      .map(Path::toAbsolutePath)
      .map(Path::normalize)
      .filter { repository -> !repository.startsWith(worktreeRoot) }
      .toList()
    val originRepository = Path.of(record.originProjectPath)
      .takeIf { Files.isDirectory(it) }
      ?.let { origin -> git.repositoryRoot(origin, project) }
      ?.takeIf { it in registeredRepositories }
    val sourceRepository = Path.of(record.sourceRepositoryPath)
      .toAbsolutePath()
      .normalize()
      .takeIf { it in registeredRepositories }
    return originRepository
           ?: sourceRepository
           ?: registeredRepositories.firstOrNull()
           ?: error("Cannot find a live Git repository for managed worktree ${record.id}")
  }

  // computeIfAbsent on ConcurrentHashMap is atomic, so concurrent first calls cannot create two
  // mutexes for one id.
  private fun operationLock(id: String): Mutex {
    return operationLocks.computeIfAbsent(id) { Mutex() }
  }

  private fun projectOpenLock(id: String): Mutex {
    return projectOpenLocks.computeIfAbsent(id) { Mutex() }
  }

  private fun requestSessionBannerRefresh(id: ManagedWorktreeId, reason: String) {
    // Does nothing when the id is not in the currently published statuses.
    val status = statuses.value.firstOrNull { it.id == id } ?: return
    // Invalidates by worktree path with no project, so any listener keyed on that fingerprint
    // refreshes.
    WorkspaceWorkingTreeInvalidationService.getInstance()
      .publish(
        WorkingTreeInvalidation(
          workspaceFingerprint = status.worktreePath,
          project = null,
          reason = WorkingTreeInvalidationReason.EXPLICIT_REFRESH,
        ),
      )
    LOG.debug("Requested shared working tree refresh: id=${id.value}, reason=$reason")
  }

  // Example: a repository named "My Repo!" with id "abc123def456789" becomes "my-repo-" plus
  // "-abc123def456", giving root/my-repo--abc123def456. The slug keeps at most 48 characters and
  // the id prefix at most 12.
  private fun allocatePath(root: Path, repository: Path, id: String): Path {
    val slug = repository.name.lowercase(Locale.US)
      .replace(Regex("[^a-z0-9._-]+"), "-")
      .take(48)
      .ifBlank { "worktree" }
    val path = root.resolve("$slug-${id.take(12)}").toAbsolutePath().normalize()
    // Root must already be absolute and normalized, or this parent comparison fails even for a
    // valid name.
    require(path.parent == root) { "Allocated worktree escapes the managed root" }
    // Existence is checked only at allocation time, so a later creation step can still meet a path
    // that appears in between.
    require(!path.exists()) { "Allocated worktree path already exists" }
    return path
  }
}
