package com.intellij.air.shared.workflows

import com.intellij.air.shared.core.AirResult
import org.jetbrains.annotations.ApiStatus

/**
 * The agent the workflow is wired to, identified by `name`; `model` and `effort` are optional
 * per-agent overrides.
 */
@ApiStatus.Internal
public data class WorkflowAgent(
  val name: String,
  val model: String? = null,
  val effort: String? = null,
) {
  public companion object {
    /**
     * Validates the agent payload and returns a [WorkflowAgent] when well-formed. Every given field
     * must be non-empty and must not contain `\r` or `\n`.
     */
    public fun create(name: String, model: String? = null, effort: String? = null): AirResult<WorkflowAgent, String> {
      // List order fixes which key the failure names when several fields are bad: name, then
      // model, then effort.
      val fields = listOf(
        "name" to name,
        "model" to model,
        "effort" to effort,
      )
      for ((key, value) in fields) {
        if (value == null) continue
        // An empty string fails even though null passes, so "" cannot stand in for an unset field.
        if (value.isEmpty() || value.contains('\r') || value.contains('\n')) {
          return AirResult.Failure(AirWorkflowsBundle.message("workflow.parse.agent.field.single.line", key))
        }
      }
      return AirResult.Success(WorkflowAgent(name, model, effort))
    }
  }
}
