/*
 * Builds a Workflow from optional header fields plus a prompt: name, trigger and agent are
 * required, while condition and target are optional. Each nested part converts itself first, and
 * the first error stops the conversion and is returned.
 */
package com.intellij.air.backend.workflows.files.reader

import com.intellij.air.shared.core.AirResult
import com.intellij.air.shared.core.getOrElse
import com.intellij.air.shared.workflows.Workflow
import com.intellij.air.shared.workflows.WorkflowTarget

internal data class HeaderFields(
    val name: String? = null,
    val trigger: TriggerFields? = null,
    val agent: AgentFields? = null,
    val condition: ConditionFields? = null,
    val target: TargetFields? = null,
) {
    fun toWorkflow(prompt: String): AirResult<Workflow, String> {
        val name = name
        require(name != null) { return failure("workflow.parse.field.required", "name") }
        val trigger = (trigger ?: return failure("workflow.parse.field.required", "trigger"))
            .toTrigger().getOrElse { return AirResult.Failure(it) }
        val agent = (agent ?: return failure("workflow.parse.field.required", "agent"))
            .toAgent().getOrElse { return AirResult.Failure(it) }
        // A missing condition stays null, but a present one that fails to convert aborts the whole
        // result.
        val condition = condition?.toCondition()?.getOrElse { return AirResult.Failure(it) }
        // A missing target falls back to a default WorkflowTarget().
        val target = target?.toTarget()?.getOrElse { return AirResult.Failure(it) }
            ?: WorkflowTarget()
        return Workflow.create(name, trigger, agent, prompt, condition, target)
    }
}
