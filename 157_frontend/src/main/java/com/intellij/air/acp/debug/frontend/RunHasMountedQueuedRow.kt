/*
 * Queries the project's ThreadGuiDebugRegistry with thread id and row title, returning its Boolean
 * result without any change.
 */
package com.intellij.air.acp.debug.frontend

import com.intellij.air.frontend.session.view.gui.ThreadGuiDebugRegistry

internal fun AcpUiTestBridge.runHasMountedQueuedRow(threadId: String, title: String): Boolean =
    ThreadGuiDebugRegistry.getInstance(project).hasMountedQueuedRow(threadId, title)
