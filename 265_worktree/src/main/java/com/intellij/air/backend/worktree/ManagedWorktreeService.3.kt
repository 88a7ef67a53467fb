/*
 * Creates, binds and cleans up managed worktrees, keeping each one's record in a store that is
 * guarded by cross-process locks. Creating a worktree writes a pending entry, reserves a slot
 * under the per-source-project limit, and then materializes it. Session binding and failed-launch
 * cleanup both take the in-process operation lock for the record's id first and the store's
 * cross-process lock second. Each then re-reads the record, because it may have changed before the
 * locks were held.
 */
package com.intellij.air.backend.worktree

import com.intellij.air.backend.prompt.api.AgentPromptLaunchException
import com.intellij.air.backend.session.runtime.statistics.AgentWorktreeCleanupTrigger
import com.intellij.air.backend.session.runtime.statistics.AgentWorktreeTelemetryEvent
import com.intellij.air.shared.prompt.AgentPromptLaunchError
import com.intellij.air.shared.worktree.AirManagedWorktreeRequest
import com.intellij.air.shared.worktree.AirWorktreeCreationCapacity
import com.intellij.air.shared.worktree.AirWorktreeSessionCoordinate
import com.intellij.air.shared.worktree.ManagedWorktreeId
import com.intellij.air.shared.worktree.ManagedWorktreeLifecycle
import com.intellij.air.shared.worktree.ManagedWorktreeStatus
import com.intellij.openapi.components.Service
import com.intellij.platform.project.ProjectId
import java.nio.file.Path
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.withLock

@Service(Service.Level.APP)
class ManagedWorktreeService internal constructor(
  private val scope: CoroutineScope,
  private val store: ManagedWorktreeStore,
  private val materializedLimitResolver: () -> Int = { WorktreePermanentSettings.managedWorktreeLimit },
) {
  // The reservation runs before materializeWorktree, so a full limit throws WORKTREE_LIMIT_REACHED
  // before any materialization starts.
  private suspend fun createManagedImpl(
    projectPath: String,
    request: AirManagedWorktreeRequest,
    originProjectId: ProjectId?,
    copySourceChanges: Boolean,
  ): ManagedWorktreeStatus = withContext(Dispatchers.IO) {
    val record = createPendingEntry(projectPath, request, originProjectId)
    reserveWithinMaterializedLimit(record)
    materializeWorktree(record, copySourceChanges).toStatus()
  }

  // Takes the same count lock as reserveWithinMaterializedLimit, so the count it reads cannot
  // interleave with a reservation's check-and-write.
  suspend fun creationCapacity(sourceProjectPath: String): AirWorktreeCreationCapacity = withContext(Dispatchers.IO) {
    store.withCrossProcessLock(MATERIALIZED_COUNT_LOCK_ID) {
      readCreationCapacity(sourceProjectPath)
    }
  }

  // Counts the materialized worktrees that belong to the same source project as the given path.
  private fun readCreationCapacity(sourceProjectPath: String): AirWorktreeCreationCapacity {
    // A configured limit of 0 or -3 becomes 1.
    val limit = materializedLimitResolver().coerceAtLeast(1)
    val statuses = store.loadAll().map { it.toStatus() }
    val sourcePath = normalizePath(sourceProjectPath)
    // When the path is itself a managed worktree, counting groups by that worktree's resolved
    // source project. Asking from inside worktree W of project P therefore counts P's worktrees
    // rather than W's.
    val sourceWorktree = statuses.firstOrNull { normalizePath(it.worktreePath) == sourcePath }
    val sourceProject = sourceWorktree?.let { resolveSourceProject(statuses, it) } ?: sourcePath
    val count = statuses.count { status ->
      countsTowardsMaterializedLimit(status.lifecycle) && resolveSourceProject(statuses, status) == sourceProject
    }
    return AirWorktreeCreationCapacity(count, limit)
  }

  // The capacity check and the write share one cross-process lock, so two creators cannot both see
  // room for the last slot. With limit 3 and count 2, the first writes and the second then reads 3
  // and throws.
  internal fun reserveWithinMaterializedLimit(record: ManagedWorktreeEntry) {
    store.withCrossProcessLock(MATERIALIZED_COUNT_LOCK_ID) {
      val capacity = readCreationCapacity(record.sourceProjectPath)
      if (!capacity.canCreate) {
        LOG.debug(
          "Managed AIR worktree limit reached: sourceProjectPath=${record.sourceProjectPath}, " +
            "count=${capacity.count}, limit=${capacity.limit}",
        )
        throw AgentPromptLaunchException(AgentPromptLaunchError.WORKTREE_LIMIT_REACHED)
      }
      writeAndPublish(record)
    }
  }

  // Runs in the background with KEEP_OWNER, so a published session never displaces a session that
  // already owns the worktree; the returned Job lets callers await it.
  fun bindPublishedSession(session: AirWorktreeSessionCoordinate): Job = scope.launch(Dispatchers.IO) {
    bindSession(session = session, conflictPolicy = BindingConflictPolicy.KEEP_OWNER)
  }

  // Uses FAIL: if another session already owns the worktree, error() throws IllegalStateException
  // to the caller.
  internal suspend fun bindSession(
    session: AirWorktreeSessionCoordinate,
  ) = bindSession(
    session = session,
    conflictPolicy = BindingConflictPolicy.FAIL,
  )

  private suspend fun bindSession(
    session: AirWorktreeSessionCoordinate,
    conflictPolicy: BindingConflictPolicy,
  ) = withContext(Dispatchers.IO) {
    // A session whose project path is not a managed worktree is ignored without writing anything.
    val record = findByWorktreePath(session.projectPath)
    if (record == null) {
      LOG.debug(
        "Canonical AIR session does not use a managed worktree: projectPath=${session.projectPath}, " +
          "agent=${session.agentId}, launchTarget=${session.launchTargetId}, thread=${session.threadId}",
      )
      return@withContext
    }

    LOG.debug(
      "Binding published AIR session to managed worktree: id=${record.id}, projectPath=${session.projectPath}, " +
        "agent=${session.agentId}, launchTarget=${session.launchTargetId}, thread=${session.threadId}",
    )
    operationLock(record.id).withLock {
      store.withCrossProcessLock(record.id) {
        // Re-read under both locks because the record may have been deleted since
        // findByWorktreePath; a missing record ends binding silently.
        val current = store.read(record.id) ?: return@withCrossProcessLock
        val owner = current.session?.toDto()
        // Rebinding the owning session is idempotent and writes nothing.
        if (owner == session) {
          LOG.debug(
            "Published AIR session already owns the managed worktree: id=${current.id}, " +
              "session=${session.threadId}",
          )
          return@withCrossProcessLock
        }
        if (owner != null) {
          when (conflictPolicy) {
            BindingConflictPolicy.FAIL -> error("Managed worktree ${current.id} is already owned by another session")
            BindingConflictPolicy.KEEP_OWNER -> {
              LOG.debug(
                "Published AIR session does not replace the managed worktree owner: id=${current.id}, " +
                  "owner=${owner.threadId}, published=${session.threadId}",
              )
              return@withCrossProcessLock
            }
          }
        }
        // Binding marks the worktree MATERIALIZED, clears any earlier cleanup error and stamps the
        // activation time.
        writeAndPublish(
          current.copy(
            session = StoredSessionCoordinate.fromDto(session),
            status = ManagedWorktreeLifecycle.MATERIALIZED,
            cleanupError = null,
            lastActivatedAtMillis = System.currentTimeMillis(),
          ),
        )
        requestProjectCatalogRefresh(
          setOf(current.worktreePath),
          reason = "managed_worktree_session_bound",
        )
      }
    }
  }

  // Fire-and-forget: no Job is returned, so callers cannot wait for the cleanup.
  fun cleanupFailedLaunch(id: ManagedWorktreeId) {
    scope.launch(Dispatchers.IO) {
      cleanupUnboundWorktree(id)
    }
  }

  internal suspend fun cleanupUnboundWorktree(id: ManagedWorktreeId) {
    // Telemetry is logged before any lock is taken, so it is recorded even when the entry is
    // missing or bound.
    AirWorktreeTelemetry.log(
      AgentWorktreeTelemetryEvent(
        event = "worktree.cleanup.requested",
        cleanupTrigger = AgentWorktreeCleanupTrigger.FAILED_LAUNCH,
      ),
    )
    withContext(Dispatchers.IO) {
      operationLock(id.value).withLock {
        store.withCrossProcessLock(id.value) {
          val entry = store.read(id.value) ?: return@withCrossProcessLock
          // A worktree bound to a session is never deleted by failed-launch cleanup.
          if (entry.session != null) {
            LOG.debug("Managed worktree cleanup skipped because it is bound to a session: id=$id")
            return@withCrossProcessLock
          }
          // Picks the first open, non-disposed project whose normalized base path equals the
          // entry's source path; the result is null when none matches.
          val sourceProjectId = projectManager.loadAndGetProjects().firstNotNullOfOrNull { project ->
            if (project.isDisposed) {
              return@firstNotNullOfOrNull null
            }
            val basePath = project.basePath ?: return@firstNotNullOfOrNull null
            val projectId = project.asProjectId()
            projectId.takeIf {
              normalizePath(basePath) == normalizePath(entry.sourceProjectPath)
            }
          }
          val updates = MutableSharedFlow<WorktreeChange>(extraBufferCapacity = 1)
          val request = WorktreeDeletionRequest(
            projectPath = entry.worktreePath,
            sourceProjectPath = entry.sourceProjectPath,
            sourceProjectId = sourceProjectId,
            branch = entry.branch,
            deleteBranch = true,
            discardTrackedChanges = true,
            discardUntrackedFiles = true,
          )
          // Deletion discards tracked and untracked changes and also deletes the branch.
          val result = deleteWorktreeAt(
            request = request,
            worktreePath = Path.of(entry.worktreePath),
            sourceProjectPath = Path.of(entry.sourceProjectPath),
            updates = updates,
          )
          // On success the store record is removed. On failure it is kept with the result message
          // as cleanupError, and the entry stays counted toward the limit only if
          // countsTowardsMaterializedLimit says so for its status.
          if (result.deleted) {
            store.delete(id.value)
            LOG.debug("Managed worktree removed after unbound launch cleanup: id=$id")
          }
          else {
            store.update(id.value) { current -> current.copy(cleanupError = result.message) }
            LOG.debug("Managed worktree cleanup after unbound launch failed: id=$id, message=${result.message}")
          }
          // The catalog is refreshed whether deletion succeeded or failed.
          requestProjectCatalogRefresh(
            setOf(entry.worktreePath),
            reason = "managed_worktree_cleanup",
          )
        }
      }
    }
  }
}

/**
 * One lock id is shared by every source project, so capacity checks and reservations for all
 * projects run one at a time.
 */
private const val MATERIALIZED_COUNT_LOCK_ID = "materialized-count"
