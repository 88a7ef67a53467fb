/*
 * Holds constants for the agents page editor and picks which argument list to show for editing.
 */
@file:JvmName("AgentsPageFileEditorKt")

package com.intellij.air.frontend.agents

internal const val DISCOVERED_AGENT_LAUNCH_SETTINGS_REGISTRY_KEY = "air.agents.discovered.launch.settings.enabled"

internal const val AGENTS_PAGE_EDITOR_TYPE_ID = "air-agents-page"

/**
 * An override, even an empty one, wins over defaults; the result is empty only when both are null.
 */
internal fun acpArgumentsForEditing(override: List<String>?, defaultArguments: List<String>?): List<String> {
  return override ?: defaultArguments ?: emptyList()
}
