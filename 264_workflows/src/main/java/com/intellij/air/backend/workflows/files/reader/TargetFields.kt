/*
 * Turns the parsed `target` block into a WorkflowTarget, matching missedRunPolicy against each
 * WorkflowMissedRunPolicy yamlValue and failing with the accepted values listed when none match.
 */
package com.intellij.air.backend.workflows.files.reader

import com.intellij.air.shared.core.AirResult
import com.intellij.air.shared.workflows.WorkflowMissedRunPolicy
import com.intellij.air.shared.workflows.WorkflowTarget

/** Mirrors the `target` block. Every key is optional. */
internal data class TargetFields(val missedRunPolicy: String? = null) {

  fun toTarget(): AirResult<WorkflowTarget, String> {
    // With no policy given, the result is WorkflowTarget() and never a failure.
    val value = missedRunPolicy ?: return AirResult.Success(WorkflowTarget())
    val policy = WorkflowMissedRunPolicy.entries.firstOrNull { it.yamlValue == value }
    if (policy == null) {
      return failure(
        "workflow.parse.missed.run.policy.unknown",
        value,
        WorkflowMissedRunPolicy.entries.joinToString(", ") { it.yamlValue },
      )
    }
    return AirResult.Success(WorkflowTarget(policy))
  }
}
