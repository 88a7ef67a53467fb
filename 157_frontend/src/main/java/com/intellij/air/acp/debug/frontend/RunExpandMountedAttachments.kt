/*
 * Forwards the thread id to the project's ThreadGuiDebugRegistry, looked up per call, and returns
 * its Boolean result.
 */
package com.intellij.air.acp.debug.frontend

import com.intellij.air.frontend.session.view.gui.ThreadGuiDebugRegistry

internal fun AcpUiTestBridge.runExpandMountedAttachments(threadId: String): Boolean =
    ThreadGuiDebugRegistry.getInstance(project).expandMountedAttachments(threadId)
