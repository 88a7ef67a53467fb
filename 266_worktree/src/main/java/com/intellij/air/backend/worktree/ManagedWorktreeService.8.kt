/*
 * Resumes cleanup of session-bound managed git worktrees left CLEANUP_PENDING, and instead keeps a
 * worktree whose session is active again. Per-session tickets in cleanupTickets let a running
 * cleanup see that a newer one superseded it, while scheduledCleanups marks sessions whose cleanup
 * is already scheduled so resume skips them. Each entry is handled under its operation lock, and
 * store reads and changes run under the store's cross-process lock after re-reading the entry.
 */
package com.intellij.air.backend.worktree

import com.intellij.air.backend.session.api.AirDurableDirectoryOwner
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.statistics.AgentTelemetryResult
import com.intellij.air.shared.worktree.ManagedWorktreeLifecycle
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

@Service(Service.Level.APP)
class ManagedWorktreeService internal constructor(
  internal val store: ManagedWorktreeStore,
  internal val git: AirGitWorktreeOperations,
  private val archiveState: suspend (LocalSessionIdentity) -> Boolean,
) : AirDurableDirectoryOwner {

  /**
   * Absent until the first supersedeCleanup, which stores 1; each later call adds 1.
   */
  private val cleanupTickets = ConcurrentHashMap<LocalSessionIdentity, Long>()
  private val scheduledCleanups = ConcurrentHashMap<LocalSessionIdentity, Job>()

  /**
   * A session counts as active exactly when archiveState reports false.
   */
  private suspend fun isSessionActive(session: LocalSessionIdentity): Boolean = !archiveState(session)

  private fun keepLiveWorktreeOfActiveSession(record: ManagedWorktreeEntry) {
    // Acts only on entries that restore on session open and whose cleanup was interrupted.
    if (!record.restoreOnSessionOpen || !record.isInterruptedCleanup) return

    val project = resolveRecordProject(record)
    val worktreeRoot = Path.of(record.worktreeRootPath)
    if (!Files.exists(worktreeRoot)) return
    // The worktree must exist on disk and still be a live git worktree, or the entry is left
    // unchanged.
    if (!git.isLiveWorktree(liveRepositoryOf(record, project), worktreeRoot, project)) return

    transition(record, record.materializedLifecycle())
    if (record.isCleanupOpen) {
      AirWorktreeTelemetry.logCleanupFinished(record, AgentTelemetryResult.CANCELLED)
    }
    LOG.info("Managed Air worktree cleanup canceled because the session is active again: id=${record.id}")
  }

  // Bumps the session's cleanup ticket so that cleanups started under an older ticket can tell they were superseded.
  private fun supersedeCleanup(session: LocalSessionIdentity): Long =
    cleanupTickets.merge(session, 1L, Long::plus)!!

  /**
   * With no ticket stored, the null lookup never equals the given ticket, so this is false.
   */
  private fun isCleanupTicketCurrent(session: LocalSessionIdentity, ticket: Long): Boolean = cleanupTickets[session] == ticket

  // The returned check reports an abort once the session's cleanup ticket has changed since this call.
  private fun currentCleanupAbortCheck(record: ManagedWorktreeEntry): () -> Boolean {
    // Entries that don't restore on session open, or have no session, never abort.
    if (!record.restoreOnSessionOpen) return { false }
    val session = record.sessionIdentity ?: return { false }
    // The ticket is captured now and may be null; a later supersede from 3 to 4 makes the check
    // return true.
    val ticket = cleanupTickets[session]
    return { cleanupTickets[session] != ticket }
  }

  internal suspend fun resumePendingCleanup(excludingProject: Project? = null) = withContext(Dispatchers.IO) {
    awaitLegacySessionIdentities()
    val pendingIds = store.loadAll()
      .filter { it.lifecycle == ManagedWorktreeLifecycle.CLEANUP_PENDING }
      .map { it.id }
    for (id in pendingIds) {
      val pending = store.read(id) ?: continue
      val session = pending.sessionIdentity
      if (session != null && scheduledCleanups.containsKey(session)) continue
      // Taken before waiting on the lock, so a supersede during the wait still aborts this
      // cleanup.
      val isAborted = currentCleanupAbortCheck(pending)
      operationLock(id).withLock {
        if (pending.restoreOnSessionOpen && session != null && isSessionActive(session)) {
          store.withCrossProcessLock(id) { store.read(id)?.let(::keepLiveWorktreeOfActiveSession) }
          return@withLock
        }
        closeAgentSessionsBeforeCleanup(pending, "a pending worktree cleanup resumed", excludingProject)
        assignArchiveRootOnWorktreeMachine(store, id)
        store.withCrossProcessLock(id) {
          // The entry is re-read under the cross-process lock, and one removed meanwhile is
          // skipped.
          store.read(id)?.let { current -> cleanupPendingWorktree(current, excludingProject, shouldAbort = isAborted) }
        }
      }
    }
  }

  private suspend fun closeAgentSessionsBeforeCleanup(
    record: ManagedWorktreeEntry,
    reason: String,
    excludingProject: Project? = null,
  ) {
    // A deferred cleanup leaves the agent sessions open.
    if (isCleanupDeferred(record, excludingProject)) return
    closeAgentSessions(record, reason)
  }

}
