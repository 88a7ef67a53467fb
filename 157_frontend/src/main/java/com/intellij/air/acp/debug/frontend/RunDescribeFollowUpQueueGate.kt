/*
 * Asks the project's ThreadGuiDebugRegistry for the queue gate description of one thread and
 * returns that String unchanged.
 */
package com.intellij.air.acp.debug.frontend

import com.intellij.air.frontend.session.view.gui.ThreadGuiDebugRegistry

internal fun AcpUiTestBridge.runDescribeFollowUpQueueGate(threadId: String): String =
    ThreadGuiDebugRegistry.getInstance(project).describeFollowUpQueueGate(threadId)
