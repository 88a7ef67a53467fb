/*
 * Reads a single thread by id via the shared application-level app-server service, suspending
 * until the service is available.
 */
package com.intellij.air.backend.codex.threads.backend.appserver

import com.intellij.air.backend.codex.common.CodexThread
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.serviceAsync

internal suspend fun threadReader(threadId: String): CodexThread {
  val sharedCodexAppServerService = ApplicationManager.getApplication().serviceAsync<SharedCodexAppServerService>()
  // The CodexThread comes straight from readThread, with no caching or transformation here.
  return sharedCodexAppServerService.readThread(threadId)
}
