/*
 * Turns agent fields read from a workflow file into a WorkflowAgent result, and requires a name.
 */
package com.intellij.air.backend.workflows.files.reader

import com.intellij.air.shared.core.AirResult
import com.intellij.air.shared.workflows.WorkflowAgent

internal data class AgentFields(
    val name: String? = null,
    val model: String? = null,
    val effort: String? = null,
) {
    fun toAgent(): AirResult<WorkflowAgent, String> {
        // The inline lambda returns a failure from toAgent instead of throwing, and the check
        // smart-casts name to non-null.
        require(name != null) { return failure("workflow.parse.field.required", "agent.name") }
        return WorkflowAgent.create(name, model, effort)
    }
}
