/*
 * Pairs a string value with the agent launch target it accompanies.
 */
package com.intellij.air.backend.workflows.agents

import com.intellij.air.shared.prompt.AgentLaunchTarget

public data class WorkflowAgentNameValue(
    val value: String,
    val target: AgentLaunchTarget,
)
