/*
 * Asks the project's ThreadGuiDebugRegistry, on the EDT, for mountedQueuedRowSendNowOffered,
 * passing the thread id and row title unchanged and returning its Boolean.
 */
package com.intellij.air.acp.debug.frontend

import com.intellij.air.frontend.session.view.gui.ThreadGuiDebugRegistry
import com.intellij.openapi.application.EDT
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun AcpUiTestBridge.mountedQueuedRowSendNowOffered(threadId: String, title: String): Boolean = withContext(Dispatchers.EDT) {
  ThreadGuiDebugRegistry.getInstance(project).mountedQueuedRowSendNowOffered(threadId, title)
}
