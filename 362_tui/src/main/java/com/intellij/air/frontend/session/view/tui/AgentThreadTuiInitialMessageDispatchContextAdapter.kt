/*
 * Wraps an AgentThreadViewInitialMessageDispatch as the dispatch context seen by behaviors.
 * Action, message and stepIndex are read from the wrapped dispatch on each access, with no copies
 * kept.
 */
package com.intellij.air.frontend.session.view.tui

import com.intellij.air.shared.prompt.AgentInitialMessageDispatchAction
import com.intellij.air.thread.view.AgentThreadViewInitialMessageDispatch

private class AgentThreadTuiInitialMessageDispatchContextAdapter(
    private val dispatch: AgentThreadViewInitialMessageDispatch,
) : AgentThreadTuiInitialMessageDispatchContext {
    override val action: AgentInitialMessageDispatchAction
        get() = dispatch.action

    override val message: String
        get() = dispatch.message

    override val stepIndex: Int
        get() = dispatch.stepIndex
}
