/*
 * Pairs a launch target with prompt preferences; as a data class it gets value equality and copy.
 */
package com.intellij.air.backend.workflows.agents

import com.intellij.air.shared.prompt.AgentLaunchTarget
import com.intellij.air.shared.prompt.AgentPromptGenerationPreferences

internal data class WorkflowAgentLaunch(
    val target: AgentLaunchTarget,
    val preferences: AgentPromptGenerationPreferences,
)
