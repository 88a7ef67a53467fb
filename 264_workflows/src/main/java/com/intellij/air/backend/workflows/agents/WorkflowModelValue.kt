/*
 * Immutable data class pairing a string value with an AgentLaunchTargetModel.
 */
package com.intellij.air.backend.workflows.agents

import com.intellij.air.shared.prompt.AgentLaunchTargetModel

data class WorkflowModelValue(val value: String, val model: AgentLaunchTargetModel)
