/*
 * Lists threads through SharedCodexAppServerService, forwarding the suspending onPage callback to
 * listThreads and returning whatever list that call yields.
 */
package com.intellij.air.backend.codex.threads.backend.appserver

import com.intellij.air.backend.codex.common.CodexThread
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.serviceAsync
import java.nio.file.Path

internal suspend fun threadPageLoader(path: Path, onPage: suspend (List<CodexThread>) -> Unit): List<CodexThread> {
  val sharedCodexAppServerService = ApplicationManager.getApplication().serviceAsync<SharedCodexAppServerService>()
  // This overload hands the callback through; the returned list is listThreads' own result, not
  // assembled here.
  return sharedCodexAppServerService.listThreads(onPage)
}
