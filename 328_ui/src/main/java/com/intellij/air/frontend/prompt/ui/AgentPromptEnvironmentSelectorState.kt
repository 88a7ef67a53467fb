package com.intellij.air.frontend.prompt.ui

/** Pure data for the environment selector. */
internal data class AgentPromptEnvironmentSelectorState(
    @JvmField val entries: List<AgentPromptEnvironmentEntry> = emptyList(),
    /** Selectable projects. */
    @JvmField val projects: List<AgentPromptEnvironmentProjectEntry> = emptyList(),
    @JvmField val selectedId: String? = null,
    /** Path of the selected project, if any. */
    @JvmField val selectedProjectPath: String? = null,
    @JvmField val managementUrl: String? = null,
    @JvmField val currentRemoved: Boolean = false,
    @JvmField val loading: Boolean = false,
    @JvmField val visible: Boolean = false,
)
