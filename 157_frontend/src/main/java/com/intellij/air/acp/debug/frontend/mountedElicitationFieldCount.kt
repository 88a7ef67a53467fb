/*
 * Suspends onto the EDT to ask the project's ThreadGuiDebugRegistry for
 * mountedElicitationFieldCount.
 */
package com.intellij.air.acp.debug.frontend

import com.intellij.air.frontend.session.view.gui.ThreadGuiDebugRegistry
import com.intellij.openapi.application.EDT
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Both ids go straight to the registry, and its nullable Int reaches the caller as is.
 */
internal suspend fun AcpUiTestBridge.mountedElicitationFieldCount(threadId: String, requestId: String): Int? = withContext(Dispatchers.EDT) {
  ThreadGuiDebugRegistry.getInstance(project).mountedElicitationFieldCount(threadId, requestId)
}
