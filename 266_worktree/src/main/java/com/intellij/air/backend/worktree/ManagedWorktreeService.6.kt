/*
 * Manages managed git worktrees as an application-level service. It binds a published session to
 * the worktree at that session's project path, deletes worktrees that no session has claimed, and
 * schedules archive cleanup for each session. Each shown change to a stored record first takes the
 * in-process operation lock for the id, then the store's cross-process lock, and re-reads the
 * record while holding both. Results are written through writeAndPublish or publishFromStore, and
 * a project catalog refresh is requested for the affected worktree path. Blocking file and git
 * work runs on Dispatchers.IO.
 */
package com.intellij.air.backend.worktree

import com.intellij.air.backend.session.api.AirDurableDirectoryOwner
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.worktree.AirWorktreeSessionCoordinate
import com.intellij.air.shared.worktree.ManagedWorktreeId
import com.intellij.air.shared.worktree.ManagedWorktreeLifecycle
import com.intellij.openapi.components.Service
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.jetbrains.annotations.TestOnly

@Service(Service.Level.APP)
internal class ManagedWorktreeService(
  private val scope: CoroutineScope,
  private val store: ManagedWorktreeStore,
  private val git: AirGitWorktreeOperations,
  private val snapshots: ManagedWorktreeSnapshotService,
) : AirDurableDirectoryOwner {
  /**
   * Maps each session to its pending archive job. An entry is removed when its job completes, but
   * only if the map still points at that same job.
   */
  private val scheduledCleanups = ConcurrentHashMap<LocalSessionIdentity, Job>()

  private suspend fun bindSession(
    session: AirWorktreeSessionCoordinate,
    identity: LocalSessionIdentity? = null,
    conflictPolicy: BindingConflictPolicy = BindingConflictPolicy.FAIL,
  ) {
    withContext(Dispatchers.IO) {
      // This lookup runs before any lock is held, so only the record's id is used from it; the
      // locked block reads the record again.
      val record = findByWorktreePath(session.projectPath)
      if (record == null) {
        LOG.debug(
          "Canonical Air session does not use a managed worktree: " +
            "projectPath=${session.projectPath}, agent=${session.agentId}, " +
            "launchTarget=${session.launchTargetId}, thread=${session.threadId}",
        )
        return@withContext
      }
      LOG.debug(
        "Binding published Air session to managed worktree: id=${record.id}, " +
          "projectPath=${session.projectPath}, agent=${session.agentId}, " +
          "launchTarget=${session.launchTargetId}, thread=${session.threadId}",
      )
      operationLock(record.id).withLock {
        store.withCrossProcessLock(record.id) {
          // Null means the record was deleted between the lookup and taking the locks, and binding
          // is then skipped without error.
          val current = store.read(record.id) ?: return@withCrossProcessLock
          val owner = current.session?.toDto()
          val ownerIdentity = current.sessionIdentity
          // Identities decide when both sides have one. Otherwise the stored coordinate is
          // compared with the published one, so a call with no identity matches only when the
          // stored coordinate converts back to an equal DTO.
          val sameSession =
            if (identity != null && ownerIdentity != null) {
              identity == ownerIdentity
            } else {
              owner == session
            }
          if (sameSession) {
            // Binding the same session again refreshes the coordinate and keeps any stored
            // identity. The caller's identity is used only when none was stored.
            val refreshed = current.copy(
              session = StoredSessionCoordinate.fromDto(session),
              sessionIdentity = ownerIdentity ?: identity,
            )
            // The write and publish are skipped when nothing changed.
            if (refreshed != current) {
              writeAndPublish(refreshed)
            }
            LOG.debug("Published Air session already owns the managed worktree: id=${current.id}, session=${session.threadId}")
            return@withCrossProcessLock
          }
          // A record with either an owner coordinate or an owner identity counts as claimed. FAIL
          // throws IllegalStateException through error().
          if (owner != null || ownerIdentity != null) {
            when (conflictPolicy) {
              BindingConflictPolicy.FAIL ->
                error("Managed worktree ${current.id} is already owned by another session")
              BindingConflictPolicy.KEEP_OWNER -> {
                LOG.debug(
                  "Published Air session does not replace the managed worktree owner: " +
                    "id=${current.id}, owner=${owner?.threadId ?: ownerIdentity}, published=${session.threadId}",
                )
                return@withCrossProcessLock
              }
            }
          }
          // Claiming an unowned record replaces the identity with the caller's, which may be null,
          // and stamps the current time as last activity.
          writeAndPublish(
            current.copy(
              lifecycle = ManagedWorktreeLifecycle.MATERIALIZED,
              session = StoredSessionCoordinate.fromDto(session),
              sessionIdentity = identity,
              lastActiveEpochMillis = System.currentTimeMillis(),
            ),
          )
          requestProjectCatalogRefresh(
            setOf(current.worktreePath),
            reason = "managed_worktree_session_bound",
          )
        }
      }
    }
  }

  fun cleanupFailedLaunch(id: ManagedWorktreeId) {
    // Fire-and-forget: the caller gets no job to wait on, and the cleanup runs on the service
    // scope after this call returns.
    scope.launch(Dispatchers.IO) { cleanupUnboundWorktree(id) }
  }

  internal suspend fun cleanupUnboundWorktree(id: ManagedWorktreeId) {
    withContext(Dispatchers.IO) {
      // This is set inside the locks only after a delete succeeds. The catalog refresh therefore
      // runs after both locks are released, and only when something was removed.
      var removedWorktreePath: String? = null
      operationLock(id.value).withLock {
        store.withCrossProcessLock(id.value) {
          val record = store.read(id.value) ?: return@withCrossProcessLock
          // A worktree already claimed by a session is left in place.
          if (record.session != null || record.sessionIdentity != null) {
            return@withCrossProcessLock
          }
          deleteWorktreeAndRecord(record)
          removedWorktreePath = record.worktreePath
        }
      }
      removedWorktreePath?.let { path ->
        requestProjectCatalogRefresh(
          setOf(path),
          reason = "managed_worktree_removed",
        )
      }
    }
  }

  @TestOnly
  internal suspend fun deleteRepositoryWorktreesForUiTest(repository: Path): List<String> =
    withContext(Dispatchers.IO) {
      val deleted = mutableListOf<String>()
      // The primary worktree is skipped. Registered worktrees with no matching store record are
      // removed through git without taking any lock.
      for (entry in git.listRegisteredEntries(repository)) {
        if (entry.branch == GitWorktreeBranch.PRIMARY_BRANCH) {
          continue
        }
        val managed = entry.directoryName.removeMarkerSuffixOrNull()?.takeIf { store.exists(it) }
        if (managed == null) {
          git.remove(repository, entry.path)
          continue
        }
        operationLock(managed).withLock {
          store.withCrossProcessLock(managed) {
            val record = store.read(managed) ?: return@withCrossProcessLock
            // A worktree bound to a session throws here, which aborts the remaining entries of the
            // loop.
            check(record.session == null && record.sessionIdentity == null) { "worktree is bound to a session" }
            deleteWorktreeAndRecord(record)
            deleted.add(managed)
          }
        }
      }
      // Holds only the ids of managed worktrees; unmanaged removals are not reported.
      deleted
    }

  /**
   * Callers hold both locks for record.id. The git removal is skipped when the root directory no
   * longer exists. The store record is deleted only after the branch release, hidden head and
   * snapshot deletions, so a throw in any earlier step leaves the record in place.
   */
  private fun deleteWorktreeAndRecord(record: ManagedWorktreeEntry) {
    val originProject = resolveRecordProject(record)
    val repository = Path.of(record.sourceRepositoryPath)
    val root = Path.of(record.worktreeRootPath)
    if (Files.exists(root)) {
      git.removeVerified(repository, root, originProject)
    }
    releaseTemporaryBranch(record, originProject)
    git.deleteHiddenHead(repository, record.id, originProject)
    snapshots.delete(record.id)
    store.delete(record.id)
    publishFromStore()
  }

  /** Schedules archive cleanup of the worktree owned by [session]. */
  fun archive(session: LocalSessionIdentity): Job {
    val ticket = supersedeCleanup(session)
    // The lazy start keeps the cleanup body from running until the job is stored in
    // scheduledCleanups and its completion handler is attached.
    val job = scope.launch(Dispatchers.IO, start = CoroutineStart.LAZY) {
      runSessionArchiveCleanup(session, ticket)
    }
    scheduledCleanups[session] = job
    // The two-argument remove leaves the entry alone if a later archive call has already replaced
    // it with a newer job for the same session.
    job.invokeOnCompletion { scheduledCleanups.remove(session, job) }
    job.start()
    return job
  }
}
