/*
 * Hops to the EDT and returns mountedVisibleAttachmentNames for threadId from the
 * ThreadGuiDebugRegistry of the bridge's project, as that registry's list of strings.
 */
package com.intellij.air.acp.debug.frontend

import com.intellij.air.frontend.session.view.gui.ThreadGuiDebugRegistry
import com.intellij.openapi.application.EDT
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun AcpUiTestBridge.mountedVisibleAttachmentNames(threadId: String): List<String> = withContext(Dispatchers.EDT) {
  ThreadGuiDebugRegistry.getInstance(project).mountedVisibleAttachmentNames(threadId)
}
