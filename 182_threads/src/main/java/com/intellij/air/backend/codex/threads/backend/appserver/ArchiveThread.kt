/*
 * Suspends to fetch the application-level SharedCodexAppServerService, then asks it to archive the
 * given thread id.
 */
package com.intellij.air.backend.codex.threads.backend.appserver

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.serviceAsync

internal suspend fun archiveThread(threadId: String) {
  ApplicationManager.getApplication().serviceAsync<SharedCodexAppServerService>().archiveThread(threadId)
}
