package com.intellij.air.backend.session.view.gui

import com.intellij.air.backend.session.api.SessionLogPathKey
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.log.SessionEventLog
import com.intellij.air.backend.session.log.sessionId
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import java.util.concurrent.ConcurrentHashMap

/**
 * Tracks the prepared sessions that are currently leased, so that the
 * [PreparedSessionSweepActivity] startup sweep does not delete them.
 */
@Service(Service.Level.APP)
internal class PreparedSessionLeaseState {
  /**
   * A concurrent set, so leases can change while a sweep runs on another thread. Acquiring twice
   * keeps one entry, so one release ends the lease.
   */
  private val leased = ConcurrentHashMap.newKeySet<SessionRef>()

  /** Marks [ref] as leased. */
  fun acquire(ref: SessionRef) {
    leased.add(ref)
  }

  /** Removes the lease on [ref]. */
  fun release(ref: SessionRef) {
    leased.remove(ref)
  }

  /** Whether [ref] is currently leased. */
  fun isLeased(ref: SessionRef): Boolean = ref in leased

  /**
   * Deletes every unpublished session in the log of [projectDirectory] that is
   * not currently leased. A failure to delete one session is logged and the
   * sweep continues with the next one.
   */
  fun sweepAbandoned(projectDirectory: String) {
    val log = SessionEventLog.forKey(SessionLogPathKey.ofProjectDirectory(projectDirectory))
    // Leased sessions are still in use and must be kept.
    val abandoned = log.unpublishedSessionRefs().filterNot(::isLeased)
    // Skip the log message when there is nothing to delete.
    if (abandoned.isEmpty()) return
    LOG.info("Deleting ${abandoned.size} unpublished prepared session(s) under $projectDirectory")
    for (ref in abandoned) {
      try {
        log.deleteSession(ref.sessionId)
      } catch (t: Throwable) {
        // Cancellation and other control-flow exceptions are rethrown, stopping the sweep, instead
        // of being logged as a failed delete.
        rethrowControlFlowException(t)
        LOG.warn("Failed to delete the unpublished prepared session ${ref.localSessionId.value} under $projectDirectory", t)
      }
    }
  }

  companion object {
    private val LOG = Logger.getInstance(PreparedSessionLeaseState::class.java)

    fun getInstance(): PreparedSessionLeaseState = service()
  }
}
