/*
 * Passes the thread and request ids unchanged to the project's ThreadGuiDebugRegistry and returns
 * its Boolean result as is.
 */
package com.intellij.air.acp.debug.frontend

import com.intellij.air.frontend.session.view.gui.ThreadGuiDebugRegistry

internal fun AcpUiTestBridge.runAdvanceMountedElicitation(threadId: String, requestId: String): Boolean =
    ThreadGuiDebugRegistry.getInstance(project).advanceMountedElicitation(threadId, requestId)
