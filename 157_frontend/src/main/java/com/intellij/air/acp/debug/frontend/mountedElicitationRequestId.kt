/*
 * Runs on the EDT and returns the registry's mountedElicitationRequestId for threadId, handing a
 * null from the registry back unchanged.
 */
package com.intellij.air.acp.debug.frontend

import com.intellij.air.frontend.session.view.gui.ThreadGuiDebugRegistry
import com.intellij.openapi.application.EDT
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun AcpUiTestBridge.mountedElicitationRequestId(threadId: String): String? = withContext(Dispatchers.EDT) {
  ThreadGuiDebugRegistry.getInstance(project).mountedElicitationRequestId(threadId)
}
