/*
 * Queries mountedAttachmentNames for threadId from the project's ThreadGuiDebugRegistry, running
 * the lookup on the EDT and suspending the caller until it returns.
 */
package com.intellij.air.acp.debug.frontend

import com.intellij.air.frontend.session.view.gui.ThreadGuiDebugRegistry
import com.intellij.openapi.application.EDT
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun AcpUiTestBridge.mountedAttachmentNames(threadId: String): List<String> = withContext(Dispatchers.EDT) {
  ThreadGuiDebugRegistry.getInstance(project).mountedAttachmentNames(threadId)
}
