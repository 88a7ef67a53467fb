/*
 * Returns, unchanged, the String that the project's ThreadGuiDebugRegistry produces for the given
 * thread id on this call.
 */
package com.intellij.air.acp.debug.frontend

import com.intellij.air.frontend.session.view.gui.ThreadGuiDebugRegistry

internal fun AcpUiTestBridge.runElicitationPresentation(threadId: String): String =
    ThreadGuiDebugRegistry.getInstance(project).elicitationPresentation(threadId)
