/*
 * Hands the thread id to the project's ThreadGuiDebugRegistry and returns its Boolean answer as
 * is.
 */
package com.intellij.air.acp.debug.frontend

import com.intellij.air.frontend.session.view.gui.ThreadGuiDebugRegistry

internal fun AcpUiTestBridge.runFocusThread(threadId: String): Boolean =
    ThreadGuiDebugRegistry.getInstance(project).focusThread(threadId)
