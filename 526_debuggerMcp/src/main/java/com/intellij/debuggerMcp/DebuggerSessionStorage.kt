/*
 * Keeps per-project records of debugger sessions keyed by session id. Each record sits in an
 * active map while its process runs and moves to a size-limited stopped map when the process ends.
 * Lookups can then tell apart active, stopped, expired and never-seen ids. The listener drives
 * processStarted and processStopped, and every read or write of the three collections happens
 * under one lock.
 */
package com.intellij.debuggerMcp

import com.intellij.debuggerMcp.util.getSessionEvents
import com.intellij.debuggerMcp.util.sessionId
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.xdebugger.XDebugProcess
import org.jetbrains.annotations.TestOnly

@Service(Service.Level.PROJECT)
internal class DebuggerSessionStorage {
  private val lock = Any()
  /**
   * Insertion-ordered, so the first key of stoppedSessions is always the oldest retained stopped
   * session.
   */
  private val activeSessions = LinkedHashMap<String, DebuggerSessionLookup.Active>()
  private val stoppedSessions = LinkedHashMap<String, DebuggerSessionLookup.Stopped>()
  /**
   * Ids are kept here even after their stopped record is evicted, which is what lets lookup report
   * Expired rather than Unknown.
   */
  private val allocatedSessionIds = hashSetOf<String>()

  fun processStarted(debugProcess: XDebugProcess) {
    val session = debugProcess.session
    val id = session.sessionId
    val output = CapturedProcessOutput()
    val state = DebuggerSessionLookup.Active(session, output, session.getSessionEvents())
    synchronized(lock) {
      activeSessions[id] = state
      allocatedSessionIds += id
    }
    // Output capture is attached only after the record is published, and outside the lock.
    output.attachTo(debugProcess.processHandler)
  }

  fun processStopped(debugProcess: XDebugProcess) {
    val session = debugProcess.session
    val id = session.sessionId
    synchronized(lock) {
      // A stop for an id with no active record, for example one already stopped, returns without
      // changing anything.
      val active = activeSessions.remove(id) ?: return
      val exitCode = debugProcess.processHandler.exitCode
      active.output.markStopped(exitCode)
      val stopped = DebuggerSessionLookup.Stopped(
        sessionId = id,
        name = session.sessionName,
        exitCode = exitCode,
        output = active.output,
        events = active.events,
      )
      retainStoppedSession(stopped)
    }
  }

  fun lookup(sessionId: String): DebuggerSessionLookup = synchronized(lock) {
    // Ids resolve in order: active, then stopped, then the allocated set. An id evicted from
    // stoppedSessions still sits in allocatedSessionIds, so it resolves to Expired.
    activeSessions[sessionId] ?: stoppedSessions[sessionId] ?: if (sessionId in allocatedSessionIds) {
      DebuggerSessionLookup.Expired
    }
    else {
      DebuggerSessionLookup.Unknown
    }
  }

  fun retainedStoppedSessions(): List<DebuggerSessionLookup.Stopped> = synchronized(lock) {
    // Reversed insertion order, so the most recently stopped session comes first.
    stoppedSessions.values.reversed()
  }

  @TestOnly
  fun clearForTest() {
    synchronized(lock) {
      activeSessions.clear()
      stoppedSessions.clear()
      allocatedSessionIds.clear()
    }
  }

  private fun retainStoppedSession(session: DebuggerSessionLookup.Stopped) {
    allocatedSessionIds += session.sessionId
    stoppedSessions[session.sessionId] = session
    // Evict the oldest stopped sessions once the limit is exceeded
    while (stoppedSessions.size > MAX_RETAINED_SESSIONS) {
      // With MAX_RETAINED_SESSIONS at 5, storing a sixth stopped session removes exactly the one
      // inserted first.
      stoppedSessions.remove(stoppedSessions.keys.first())
    }
  }

  companion object {
    private const val MAX_RETAINED_SESSIONS = 5

    @JvmStatic
    fun getInstance(project: Project): DebuggerSessionStorage = project.service()
  }
}
