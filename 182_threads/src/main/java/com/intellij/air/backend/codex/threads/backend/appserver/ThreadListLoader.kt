/*
 * Loads the thread list in one call by delegating to SharedCodexAppServerService.listThreads with
 * no page callback.
 */
package com.intellij.air.backend.codex.threads.backend.appserver

import com.intellij.air.backend.codex.common.CodexThread
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.serviceAsync
import java.nio.file.Path

internal suspend fun threadListLoader(path: Path): List<CodexThread> {
  // The application-level service is obtained asynchronously, so this can only run inside a
  // coroutine or another suspend function.
  val sharedCodexAppServerService = ApplicationManager.getApplication().serviceAsync<SharedCodexAppServerService>()
  return sharedCodexAppServerService.listThreads()
}
