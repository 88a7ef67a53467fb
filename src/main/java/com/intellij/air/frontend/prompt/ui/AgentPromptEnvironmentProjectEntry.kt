package com.intellij.air.frontend.prompt.ui

import javax.swing.Icon

/** A selectable project row, already presented for display. */
internal data class AgentPromptEnvironmentProjectEntry(
    /** Path of the project. */
    @JvmField val path: String,
    /** Name shown for the project. */
    @JvmField val displayName: String,
    /** Icon shown for the project. */
    @JvmField val icon: Icon,
)
