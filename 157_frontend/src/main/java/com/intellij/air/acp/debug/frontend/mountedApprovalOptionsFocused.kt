/*
 * Switches to the EDT and returns the answer of the project's ThreadGuiDebugRegistry for
 * mountedApprovalOptionsFocused on threadId, passing a null result through unchanged.
 */
package com.intellij.air.acp.debug.frontend

import com.intellij.air.frontend.session.view.gui.ThreadGuiDebugRegistry
import com.intellij.openapi.application.EDT
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun AcpUiTestBridge.mountedApprovalOptionsFocused(threadId: String): Boolean? = withContext(Dispatchers.EDT) {
  ThreadGuiDebugRegistry.getInstance(project).mountedApprovalOptionsFocused(threadId)
}
