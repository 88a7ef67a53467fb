/*
 * Read-only view of a thread tab's state for behaviors to inspect. The default retry rule reads
 * isPendingThread, subAgentId and pendingFirstInputAtMs; a null first-input time disables the
 * retry delay.
 */
package com.intellij.air.frontend.session.view.tui

import com.intellij.air.shared.core.AgentSessionActivity
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.prompt.AgentInitialMessageMode
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AgentThreadTuiBehaviorFile {
    val agentId: AgentId?

    val isPendingThread: Boolean

    val subAgentId: String?

    val pendingFirstInputAtMs: Long?

    val threadActivity: AgentSessionActivity

    val initialMessageMode: AgentInitialMessageMode?
}
