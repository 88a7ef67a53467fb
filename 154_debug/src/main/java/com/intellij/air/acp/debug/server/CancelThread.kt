/*
 * Cancels one session thread through the shared command service and, only when the cancel takes
 * effect, waits up to timeoutMs for the thread to go idle, reporting its final status name and
 * whether that wait timed out.
 */
package com.intellij.air.acp.debug.server

import com.intellij.air.acp.debug.AcpChatControlFacade
import com.intellij.air.acp.debug.ThreadConditions
import com.intellij.air.acp.debug.awaitThreadCondition
import com.intellij.air.backend.session.api.SessionLogPathKey
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.log.SessionCommandService

suspend fun cancelThread(pathKey: SessionLogPathKey, threadId: String, timeoutMs: Long): AcpChatControlFacade.CancelResult {
  val outcome = SessionCommandService.getInstance().cancel(
    SessionRef(pathKey, threadId),
    null,
  )
  // A refused cancel returns at once without waiting, so the result carries no status or timed-out
  // flag.
  if (!outcome.cancelled) {
    return AcpChatControlFacade.CancelResult(false, threadId)
  }
  val wait = awaitThreadCondition(pathKey, threadId, ThreadConditions.idle(), timeoutMs)
  return AcpChatControlFacade.CancelResult(
    true,
    threadId,
    wait.projection.thread.status.name,
    wait.timedOut,
  )
}
