/*
 * Returns the registry's mountedQueuedRows list for threadId, with the call made on the EDT inside
 * a suspending withContext block.
 */
package com.intellij.air.acp.debug.frontend

import com.intellij.air.frontend.session.view.gui.ThreadGuiDebugRegistry
import com.intellij.openapi.application.EDT
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun AcpUiTestBridge.mountedQueuedRows(threadId: String): List<String> = withContext(Dispatchers.EDT) {
  ThreadGuiDebugRegistry.getInstance(project).mountedQueuedRows(threadId)
}
