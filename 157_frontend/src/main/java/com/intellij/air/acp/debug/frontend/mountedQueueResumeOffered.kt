/*
 * Switches to the EDT, gets the project's ThreadGuiDebugRegistry and returns its non-null
 * mountedQueueResumeOffered flag for the given threadId.
 */
package com.intellij.air.acp.debug.frontend

import com.intellij.air.frontend.session.view.gui.ThreadGuiDebugRegistry
import com.intellij.openapi.application.EDT
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun AcpUiTestBridge.mountedQueueResumeOffered(threadId: String): Boolean = withContext(Dispatchers.EDT) {
  ThreadGuiDebugRegistry.getInstance(project).mountedQueueResumeOffered(threadId)
}
