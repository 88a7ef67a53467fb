/*
 * Keeps records of managed Git worktrees in an injected store and works out which Git repository
 * and which open IDE project an operation on a record should use. awaitLegacySessionIdentities
 * backfills, at most once per service instance, the local session identity of stored records that
 * have a session coordinate but no identity. It does this through the injected resolver and under
 * the store's cross-process lock. Inside this process, operationLock hands out one mutex per
 * record id. Host projects are found by walking all stored records with resolveManagedWorktreeHost
 * and matching their paths against open, non-disposed projects.
 */
package com.intellij.air.backend.worktree

import com.intellij.air.backend.session.api.AirDurableDirectoryOwner
import com.intellij.air.backend.session.api.findOpenSourceProject
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.worktree.AirWorktreeSessionCoordinate
import com.intellij.air.shared.worktree.AirWorktreeSource
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.platform.project.ProjectId
import com.intellij.platform.project.findProjectOrNull
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

@Service(Service.Level.APP)
class ManagedWorktreeService(
  internal val store: ManagedWorktreeStore,
  internal val git: AirGitWorktreeOperations,
  private val legacySessionIdentity: suspend (StoredSessionCoordinate) -> LocalSessionIdentity?,
) : AirDurableDirectoryOwner {
  /**
   * computeIfAbsent makes concurrent callers asking for the same id share one Mutex instance.
   */
  private val operationLocks = ConcurrentHashMap<String, Mutex>()
  private val legacySessionIdentityMigration = Mutex()

  /**
   * Volatile so the lock-free fast path sees a true value written under the mutex by another
   * thread.
   */
  @Volatile
  private var legacySessionIdentitiesMigrated = false

  /**
   * Runs the migration of legacy session identities at most once.
   */
  private suspend fun awaitLegacySessionIdentities() {
    if (legacySessionIdentitiesMigrated) return
    legacySessionIdentityMigration.withLock {
      // Checked again inside the lock because another caller may have finished the migration while
      // this one waited. The flag is set only after the migration returns normally, so a thrown
      // error lets a later call retry.
      if (!legacySessionIdentitiesMigrated) {
        withContext(Dispatchers.IO) { migrateLegacySessionIdentities() }
        legacySessionIdentitiesMigrated = true
      }
    }
  }

  private suspend fun migrateLegacySessionIdentities() {
    for (legacy in store.loadAll()) {
      // Records without a session coordinate, or already carrying an identity, need no migration.
      val coordinate = legacy.session ?: continue
      if (legacy.sessionIdentity != null) continue
      val identity = try {
        legacySessionIdentity(coordinate)
      }
      catch (error: Throwable) {
        // Control-flow exceptions such as cancellation propagate. Any other failure is logged and
        // treated as a missing identity, so one bad record does not stop the loop.
        rethrowControlFlowException(error)
        LOG.warn("Cannot resolve the local identity of a managed Air worktree session: id=${legacy.id}", error)
        null
      }
      if (identity == null) {
        LOG.warn(
          "A managed Air worktree session has no local identity, so its worktree stays:" +
          " id=${legacy.id}, thread=${coordinate.threadId}",
        )
        continue
      }
      store.withCrossProcessLock(legacy.id) {
        // The record is re-read under the lock because the loadAll snapshot may be stale. It is
        // written only if it still lacks an identity and still points at the same coordinate, so a
        // concurrent change is not overwritten.
        val current = store.read(legacy.id) ?: return@withCrossProcessLock
        if (current.sessionIdentity == null && current.session == coordinate) {
          writeAndPublish(current.copy(sessionIdentity = identity))
          LOG.info("Managed Air worktree session got its local identity: id=${legacy.id}, identity=$identity")
        }
      }
    }
  }

  /**
   * The stored coordinate is converted to its DTO form for comparison, and the first match wins if
   * several records share a session.
   */
  private fun findBySession(session: AirWorktreeSessionCoordinate): ManagedWorktreeEntry? =
    store.loadAll().firstOrNull { it.session?.toDto() == session }

  private fun AirWorktreeSource.resolveProject(): Project {
    val project = projectId.findProjectOrNull()
    check(project != null && !project.isDisposed) { "The originating IDE project is no longer available: $projectId" }
    return project
  }

  /**
   * A given project id must resolve to a live project or check throws IllegalStateException.
   * Without an id, the lookup by source path may return null.
   */
  private fun resolveOriginProject(projectId: ProjectId?, sourceProjectPath: String): Project? {
    if (projectId != null) {
      val project = projectId.findProjectOrNull()
      check(project != null && !project.isDisposed) {
        "The originating IDE project is no longer available: $projectId"
      }
      return project
    }
    return findOpenSourceProject(sourceProjectPath)
  }

  private fun resolveRecordProject(record: ManagedWorktreeEntry, excludingProject: Project? = null): Project? {
    val records = store.loadAll()
    val nodes = records.map { it.toManagedWorktreeHostNode() }.toMutableList()
    // A record not yet saved is added as a node, so the resolution can still start from it and
    // traverse through it.
    if (records.none { it.id == record.id }) nodes += record.toManagedWorktreeHostNode()
    // Candidates are open, non-disposed projects whose base path equals the probed path, never
    // excludingProject itself.
    val resolution = resolveManagedWorktreeHost(record.toManagedWorktreeHostNode(), nodes) { path ->
      ProjectManager.getInstance().openProjects.firstOrNull { project ->
        project !== excludingProject && !project.isDisposed && project.basePath == path
      }
    }
    if (resolution.host == null) {
      LOG.warn(
        "Managed Air worktree operation has no open project context:" +
        " managedId=${record.id}, worktreePath=${record.worktreePath}, attemptedPaths=${resolution.attemptedPaths}," +
        " traversedManagedIds=${resolution.traversedManagedIds}, stopReasons=${resolution.stopReasons}",
      )
    }
    else {
      LOG.debug(
        "Managed Air worktree project context resolved:" +
        " managedId=${record.id}, matchedManagedId=${resolution.matchedManagedId}," +
        " matchedPath=${resolution.matchedPath}, matchedRole=${resolution.matchedRole}",
      )
    }
    return resolution.host as Project?
  }

  /**
   * The source path is used while it is a directory that git still reports as a repository root.
   * Otherwise the root of the origin project's repository is used, and the source path is returned
   * unchanged as a last resort.
   */
  internal fun liveRepositoryOf(record: ManagedWorktreeEntry, project: Project?): Path {
    val source = Path.of(record.sourceRepositoryPath).toAbsolutePath().normalize()
    if (Files.isDirectory(source) && git.repositoryRoot(source, project = project) != null) return source

    val origin = Path.of(record.originProjectPath)
      .takeIf(Files::isDirectory)
      ?.let { git.repositoryRoot(it, project = project) }
    LOG.info("The source repository of a managed Air worktree is gone: id=${record.id}, source=$source, origin=$origin")
    return origin ?: source
  }

  private fun resolveCleanupRepository(record: ManagedWorktreeEntry, project: Project?): Path {
    val worktreeRoot = Path.of(record.worktreeRootPath).toAbsolutePath().normalize()
    val listingDirectory = worktreeRoot.takeIf(Files::isDirectory) ?: Path.of(record.sourceRepositoryPath)
    // Listing runs from the worktree root if it still exists. The worktree's own entry is dropped,
    // and the rest are compared by real path so symlinked spellings match.
    val registeredRepositories = git.registeredWorktrees(listingDirectory, project = project)
      .asSequence()
      .map { it.repositoryPath }
      .map { it.toAbsolutePath().normalize() }
      .filter { toRealPathOrNormalized(it) != worktreeRoot }
      .toList()
    val resolvedRegisteredRepositories = registeredRepositories.mapTo(HashSet(), ::toRealPathOrNormalized)
    fun isRegistered(path: Path): Boolean = toRealPathOrNormalized(path) in resolvedRegisteredRepositories

    // Order: origin's repository root if registered, then the source path if registered, then any
    // other registered repository, else error. Example: the origin is missing and /s is
    // registered, so /s is returned.
    return Path.of(record.originProjectPath)
      .takeIf(Files::isDirectory)
      ?.let { git.repositoryRoot(it, project = project) }
      ?.takeIf(::isRegistered)
      ?: Path.of(record.sourceRepositoryPath).toAbsolutePath().normalize().takeIf(::isRegistered)
      ?: registeredRepositories.firstOrNull()
      ?: error("Cannot find a live Git repository for managed worktree ${record.id}")
  }

  internal fun operationLock(id: String): Mutex = operationLocks.computeIfAbsent(id) { Mutex() }

}
