package com.intellij.air.shared.workflows

import com.intellij.air.shared.core.AirResult
import org.jetbrains.annotations.ApiStatus

/**
 * Parsed, typed workflow definition: a name, the trigger that starts it, the agent it runs with,
 * the prompt, an optional condition gate and the target.
 */
@ApiStatus.Internal
public data class Workflow(
  val name: String,
  val trigger: WorkflowTrigger,
  val agent: WorkflowAgent,
  val prompt: String,
  val condition: WorkflowCondition? = null,
  val target: WorkflowTarget = WorkflowTarget(),
) {
  public companion object {
    /**
     * Checks that `name` is non-empty and starts with an ASCII letter.
     */
    public fun isValidName(name: String): Boolean {
      // Only the first character is inspected, so an empty name fails while later characters are
      // not restricted here.
      val first = name.firstOrNull() ?: return false
      return (first in 'A'..'Z' || first in 'a'..'z')
    }

    /**
     * Constructs a [Workflow] after checking the name and that a `changed-files` condition is only
     * used with a trigger that reports changed files.
     *
     * Returns [AirResult.Failure] with a single localized message that explains the first violation
     * encountered.
     */
    public fun create(
      name: String,
      trigger: WorkflowTrigger,
      agent: WorkflowAgent,
      prompt: String,
      condition: WorkflowCondition? = null,
      target: WorkflowTarget = WorkflowTarget(),
    ): AirResult<Workflow, String> {
      // The name is checked first, so input that breaks both rules reports only the name error.
      if (!isValidName(name)) {
        return AirResult.Failure(AirWorkflowsBundle.message("workflow.parse.name.invalid"))
      }

      // Only the presence of the list matters: an empty `changedFiles` list still demands a
      // trigger that reports changed files.
      val watchedFiles = condition?.changedFiles
      if (watchedFiles != null && !trigger.reportsChangedFiles) {
        return AirResult.Failure(
          AirWorkflowsBundle.message("workflow.parse.changed.files.trigger", "condition.changed-files")
        )
      }

      return AirResult.Success(Workflow(name, trigger, agent, prompt, condition, target))
    }
  }
}
