/*
 * Forks a thread by its id through the application-wide SharedCodexAppServerService and returns
 * the CodexThread that forkThread produces.
 */
package com.intellij.air.backend.codex.threads.backend.appserver

import com.intellij.air.backend.codex.common.CodexThread
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.serviceAsync

internal suspend fun threadForker(threadId: String): CodexThread {
  // The service is looked up on every call, suspending until it is ready.
  val sharedCodexAppServerService = ApplicationManager.getApplication().serviceAsync<SharedCodexAppServerService>()
  return sharedCodexAppServerService.forkThread(threadId)
}
