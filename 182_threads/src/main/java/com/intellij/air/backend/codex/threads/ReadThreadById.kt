/*
 * Looks up a Codex thread by id through the shared app server service registered at application
 * level.
 */
package com.intellij.air.backend.codex.threads

import com.intellij.air.backend.codex.common.CodexThread
import com.intellij.air.backend.codex.threads.backend.appserver.SharedCodexAppServerService
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.ComponentManagerEx

private suspend fun readThreadById(threadId: String): CodexThread? {
  // getServiceAsync suspends until the service is available instead of blocking the caller.
  return (ApplicationManager.getApplication() as ComponentManagerEx).getServiceAsync(SharedCodexAppServerService::class.java).readThread(threadId)
}
