/*
 * Delegates moveMountedQueuedRow to the project's ThreadGuiDebugRegistry, with the call run on the
 * EDT.
 */
package com.intellij.air.acp.debug.frontend

import com.intellij.air.frontend.session.view.gui.ThreadGuiDebugRegistry
import com.intellij.openapi.application.EDT
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The thread id, row title and offset pass through unchanged, and the registry's Boolean is
 * returned.
 */
internal suspend fun AcpUiTestBridge.moveMountedQueuedRow(threadId: String, title: String, offset: Int): Boolean = withContext(Dispatchers.EDT) {
  ThreadGuiDebugRegistry.getInstance(project).moveMountedQueuedRow(threadId, title, offset)
}
