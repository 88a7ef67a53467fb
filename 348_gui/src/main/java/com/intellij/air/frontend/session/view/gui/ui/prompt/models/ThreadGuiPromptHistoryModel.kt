package com.intellij.air.frontend.session.view.gui.ui.prompt.models

import com.intellij.air.frontend.prompt.ui.AgentPromptHistory
import kotlinx.coroutines.flow.StateFlow

/**
 * Default prompt navigation history model backed by persistent prompt history and session state.
 */
class ThreadGuiPromptHistoryModel(
    private val promptHistory: AgentPromptHistory,
    private val sessionHistory: StateFlow<List<String>>,
) : AirPromptHistoryModel {
    /**
     * Prefer persistent prompt history; fall back to in-session list.
     */
    override fun getPromptNavigationHistory(): List<String> {
        val applicationHistory = promptHistory.snapshot().map { it.promptText }
        return if (applicationHistory.isEmpty()) {
            // The session list ends with the latest message, so it is reversed to put the newest
            // prompt first.
            sessionHistory.value.asReversed()
        } else {
            applicationHistory
        }
    }

    /**
     * Reads only the session list, so this returns null even when persistent history has entries.
     */
    override fun getLatestUserMessage(): String? {
        return sessionHistory.value.lastOrNull()
    }
}
