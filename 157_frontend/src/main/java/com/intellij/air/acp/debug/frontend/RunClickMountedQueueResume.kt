/*
 * Looks up the project's ThreadGuiDebugRegistry per call, forwards the thread id, and returns the
 * Boolean it gives.
 */
package com.intellij.air.acp.debug.frontend

import com.intellij.air.frontend.session.view.gui.ThreadGuiDebugRegistry

internal fun AcpUiTestBridge.runClickMountedQueueResume(threadId: String): Boolean =
    ThreadGuiDebugRegistry.getInstance(project).clickMountedQueueResume(threadId)
