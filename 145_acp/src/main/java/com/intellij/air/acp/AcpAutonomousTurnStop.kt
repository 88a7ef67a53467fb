/*
 * Asks the agent to end an autonomous turn by stopping the turn's async task when its source names
 * one, and cancelling the session otherwise; a refusal or a failure is only logged as a warning.
 */
package com.intellij.air.acp

import com.intellij.diagnostic.rethrowControlFlowException

private class AcpAutonomousTurnStop(
  private val owner: AcpSessionRuntimeOwner,
  private val turn: AcpAutonomousTurn,
  private val session: AcpProtocolSession,
) {
  suspend fun stop() {
    try {
      // Prefer stopping the async task when the turn has one; otherwise cancel the whole prompt
      val stopTaskId = turn.source.stopTaskId
      val stopped = if (stopTaskId != null) session.stopAsyncTask(stopTaskId) else session.cancel()
      if (!stopped) {
        LOG.warn("[${owner.threadId}] the agent refused to stop the autonomous turn ${turn.logicalTurnId}")
      }
    }
    catch (t: Throwable) {
      // Lets cancellation and other control-flow throwables propagate, so only real failures reach
      // the log.
      t.rethrowControlFlowException()
      LOG.warn("[${owner.threadId}] cannot stop the autonomous turn ${turn.logicalTurnId}", t)
    }
  }
}
