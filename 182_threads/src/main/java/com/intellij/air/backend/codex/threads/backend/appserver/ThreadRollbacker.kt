/*
 * Rolls a thread back by a given number of turns through SharedCodexAppServerService and returns
 * the resulting CodexThread.
 */
package com.intellij.air.backend.codex.threads.backend.appserver

import com.intellij.air.backend.codex.common.CodexThread
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.serviceAsync

internal suspend fun threadRollbacker(threadId: String, rollbackTurns: Int): CodexThread {
  val sharedCodexAppServerService = ApplicationManager.getApplication().serviceAsync<SharedCodexAppServerService>()
  // rollbackTurns is passed through without checks here, so any range rules are left to
  // rollbackThread.
  return sharedCodexAppServerService.rollbackThread(threadId, rollbackTurns)
}
