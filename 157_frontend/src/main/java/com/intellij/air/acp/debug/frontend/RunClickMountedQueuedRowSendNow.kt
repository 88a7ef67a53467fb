/*
 * Forwards thread id and row title unchanged to the project's ThreadGuiDebugRegistry, returning
 * its Boolean result without further checks.
 */
package com.intellij.air.acp.debug.frontend

import com.intellij.air.frontend.session.view.gui.ThreadGuiDebugRegistry

internal fun AcpUiTestBridge.runClickMountedQueuedRowSendNow(threadId: String, title: String): Boolean =
    ThreadGuiDebugRegistry.getInstance(project).clickMountedQueuedRowSendNow(threadId, title)
