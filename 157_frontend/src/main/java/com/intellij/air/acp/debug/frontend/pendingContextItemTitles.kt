/*
 * Reads pendingContextItemTitles for threadId from the project's ThreadGuiDebugRegistry on the
 * EDT, suspending the caller and returning the registry's list.
 */
package com.intellij.air.acp.debug.frontend

import com.intellij.air.frontend.session.view.gui.ThreadGuiDebugRegistry
import com.intellij.openapi.application.EDT
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun AcpUiTestBridge.pendingContextItemTitles(threadId: String): List<String> = withContext(Dispatchers.EDT) {
  ThreadGuiDebugRegistry.getInstance(project).pendingContextItemTitles(threadId)
}
