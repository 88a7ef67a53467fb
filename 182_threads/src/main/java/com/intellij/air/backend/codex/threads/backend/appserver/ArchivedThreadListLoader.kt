/*
 * Fetches archived threads by suspending until the application-wide SharedCodexAppServerService is
 * available, then returning its listArchivedThreads result.
 */
package com.intellij.air.backend.codex.threads.backend.appserver

import com.intellij.air.backend.codex.common.CodexThread
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.serviceAsync
import java.nio.file.Path

internal suspend fun archivedThreadListLoader(path: Path): List<CodexThread> {
  // serviceAsync suspends instead of blocking while the service initializes.
  val sharedCodexAppServerService = ApplicationManager.getApplication().serviceAsync<SharedCodexAppServerService>()
  return sharedCodexAppServerService.listArchivedThreads()
}
