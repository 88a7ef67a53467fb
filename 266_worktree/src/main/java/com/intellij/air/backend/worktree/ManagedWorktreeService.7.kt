/*
 * Moves the managed worktree of a session between kept-live, cleanup and restore in response to
 * session open and archive events. cancelCleanup gets a ticket from supersedeCleanup and then, on
 * the IO dispatcher, either keeps a live worktree or restores a dematerialized one.
 * runSessionArchiveCleanup moves the worktree of an archived, inactive session toward cleanup.
 * Both take the in-process operation lock for the record id before the store's cross-process lock,
 * and re-read the record inside the latter. The ticket is rechecked after each slow step, so work
 * holding an outdated ticket stops.
 */
package com.intellij.air.backend.worktree

import com.intellij.air.backend.session.api.AirDurableDirectoryOwner
import com.intellij.air.backend.session.runtime.statistics.AgentWorktreeCleanupTrigger
import com.intellij.air.backend.session.runtime.statistics.AgentWorktreeRestoreTrigger
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.worktree.ManagedWorktreeId
import com.intellij.air.shared.worktree.ManagedWorktreeLifecycle
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.components.Service
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock

@Service(Service.Level.APP)
public class ManagedWorktreeService internal constructor(
  /** Lifecycle scope used by asynchronous cleanup. */
  private val scope: CoroutineScope,
  private val store: ManagedWorktreeStore,
) : AirDurableDirectoryOwner {
  /** Cancels the pending cleanup of a reopened session and restores its worktree when needed. */
  public fun cancelCleanup(session: LocalSessionIdentity): Job {
    // The ticket is taken before launching, so it is fixed even if the coroutine starts late;
    // every later check compares against it.
    val ticket = supersedeCleanup(session)
    return scope.launch(Dispatchers.IO) {
      val record = findBySessionIdentity(session) ?: return@launch
      val restoreNeeded = operationLock(record.id).withLock {
        store.withCrossProcessLock(record.id) {
          if (!isCleanupTicketCurrent(session, ticket)) return@withCrossProcessLock false
          val current = store.read(record.id) ?: return@withCrossProcessLock false
          // Only a dematerialized worktree can need restoring, and only when its
          // restoreOnSessionOpen flag is set; any other lifecycle is kept live and yields false.
          if (current.lifecycle == ManagedWorktreeLifecycle.DEMATERIALIZED) {
            current.restoreOnSessionOpen
          }
          else {
            keepLiveWorktreeOfActiveSession(current)
            false
          }
        }
      }
      // Restore runs after both locks are released, so the ticket is checked again in case a newer
      // call replaced it meanwhile.
      if (restoreNeeded && isCleanupTicketCurrent(session, ticket)) {
        try {
          restore(ManagedWorktreeId(record.id), AgentWorktreeRestoreTrigger.SESSION_OPEN)
        }
        catch (error: Throwable) {
          // Control-flow exceptions such as cancellation propagate; any other failure is only
          // logged, so the launched job still completes normally.
          rethrowControlFlowException(error)
          LOG.warn("Cannot restore the managed Air worktree of a reopened session: id=${record.id}", error)
        }
      }
    }
  }

  private suspend fun runSessionArchiveCleanup(session: LocalSessionIdentity, ticket: Long) {
    val record = findBySessionIdentity(session) ?: return
    LOG.debug("Archiving managed Air worktree: id=${record.id}, projectPath=${record.worktreePath}")
    // Becomes true as soon as this call's ticket is no longer current, and is also handed to
    // cleanupPendingWorktree.
    val isAborted = { !isCleanupTicketCurrent(session, ticket) }
    operationLock(record.id).withLock {
      if (isAborted()) return
      if (isSessionActive(session)) {
        LOG.info("Managed Air worktree cleanup skipped because the session is active: id=${record.id}")
        store.withCrossProcessLock(record.id) {
          store.read(record.id)?.let(::keepLiveWorktreeOfActiveSession)
        }
        return
      }
      val entry = store.withCrossProcessLock(record.id) {
        if (isAborted()) return@withCrossProcessLock null
        val current = store.read(record.id) ?: return@withCrossProcessLock null
        // DEMATERIALIZED leaves nothing to do, CLEANUP_PENDING resumes an earlier request, and any
        // other state is marked through requestCleanup; a null result ends the method.
        when (current.lifecycle) {
          ManagedWorktreeLifecycle.DEMATERIALIZED -> null
          ManagedWorktreeLifecycle.CLEANUP_PENDING -> current
          else -> requestCleanup(current, AgentWorktreeCleanupTrigger.SESSION_ARCHIVE)
        }
      } ?: return
      // These steps run outside the cross-process lock but still hold the operation lock for this
      // id.
      closeAgentSessionsBeforeCleanup(entry, "the session was archived")
      assignArchiveRootOnWorktreeMachine(store, record.id)
      // Activity is checked again because the session may have been reopened during the slow steps
      // above.
      val active = !isAborted() &&
                   isSessionActive(session)
      store.withCrossProcessLock(record.id) {
        if (isAborted()) return@withCrossProcessLock
        val current = store.read(record.id) ?: return@withCrossProcessLock
        if (active) {
          LOG.info("Managed Air worktree cleanup stopped because the session is active again: id=${record.id}")
          keepLiveWorktreeOfActiveSession(current)
        }
        else {
          cleanupPendingWorktree(current, isAborted = isAborted)
        }
      }
    }
  }
}
