package com.intellij.air.frontend.core.settings

import kotlinx.serialization.Serializable

/**
 * A shortcut that agent features can take over.
 */
@Serializable
enum class AgentShortcutTakeover {
    /**
     * Serialized by name, so renaming an entry changes its stored form.
     */
    AGENT_SESSIONS_NUMBER_SHORTCUT,

    GLOBAL_PROMPT_DOUBLE_CTRL,

    GLOBAL_PROMPT_BACKSLASH
}
