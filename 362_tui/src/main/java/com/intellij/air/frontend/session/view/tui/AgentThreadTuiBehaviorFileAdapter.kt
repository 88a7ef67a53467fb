/*
 * Exposes an AgentThreadViewVirtualFile through the AgentThreadTuiBehaviorFile interface, so
 * behaviors work against that interface instead of the virtual file type. Each property is a
 * getter that reads the wrapped file on every access, and the adapter stores no values of its own.
 */
package com.intellij.air.frontend.session.view.tui

import com.intellij.air.shared.core.AgentSessionActivity
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.prompt.AgentInitialMessageMode
import com.intellij.air.thread.view.AgentThreadViewVirtualFile

class AgentThreadTuiBehaviorFileAdapter(
    private val file: AgentThreadViewVirtualFile,
) : AgentThreadTuiBehaviorFile {
    override val agentId: AgentId?
        get() = file.agentId

    override val isPendingThread: Boolean
        get() = file.isPendingThread

    override val subAgentId: String?
        get() = file.subAgentId

    override val pendingFirstInputAtMs: Long?
        get() = file.pendingFirstInputAtMs

    override val threadActivity: AgentSessionActivity
        get() = file.threadActivity

    override val initialMessageMode: AgentInitialMessageMode?
        get() = file.initialMessageMode
}
