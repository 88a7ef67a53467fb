package com.intellij.air.frontend.airControl.tasks

import com.intellij.air.shared.airControl.AirControlLog
import com.intellij.air.shared.airControl.IdeaAirControlLog
import com.intellij.diagnostic.rethrowControlFlowException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.net.URI

/**
 * Reads the tasks of a project from the server and starts a session for each run picked from them.
 */
internal class AirControlTaskWatch(
  private val projectId: String,
  private val seen: AirControlSeenRuns,
  private val source: AirControlTaskSource,
  private val startSession: suspend (AirControlRun) -> Unit,
  private val scope: CoroutineScope,
  private val log: AirControlLog = IdeaAirControlLog,
) {
  /**
   * Serializes reading and deciding, so overlapping refreshes never consult or update seen at the
   * same time.
   */
  private val reads = Mutex()

  /**
   * Reads the project's tasks under the read lock and launches a background session for every run that
   * [decideAirControlRuns] returns. A read failure escapes.
   */
  suspend fun refresh(server: URI) {
    // Only the read and the decision hold the lock, so a long session never delays the next
    // refresh.
    val due = reads.withLock { source.tasks(server, projectId)?.let { decideAirControlRuns(seen, projectId, it) } }
    // Each run gets its own coroutine and is not awaited, so one slow or failing session never
    // holds back the others.
    due?.forEach { scope.launch { startOne(it) } }
  }

  /**
   * Refreshes the task list, logging a read failure instead of letting it escape.
   */
  suspend fun refreshLogged(server: URI) {
    try {
      refresh(server)
    } catch (e: Exception) {
      // Cancellation and other control-flow exceptions must propagate rather than be logged as a
      // read failure.
      rethrowControlFlowException(e)
      log.warn("The Air Control tasks of the project $projectId cannot be read: ${e.message}", e)
    }
  }

  /** Starts one session, keeping a single failure from escaping the background launch. */
  private suspend fun startOne(run: AirControlRun) {
    try {
      startSession(run)
    } catch (e: Exception) {
      rethrowControlFlowException(e)
      log.warn("The session for the Air Control task ${run.issue} failed", e)
    }
  }
}
