/*
 * Passes thread and request ids straight to the project's ThreadGuiDebugRegistry and returns
 * whatever Boolean it reports back.
 */
package com.intellij.air.acp.debug.frontend

import com.intellij.air.frontend.session.view.gui.ThreadGuiDebugRegistry

internal fun AcpUiTestBridge.runDeclineMountedElicitation(threadId: String, requestId: String): Boolean =
    ThreadGuiDebugRegistry.getInstance(project).declineMountedElicitation(threadId, requestId)
