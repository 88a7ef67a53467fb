package com.intellij.air.shared.workflows

import com.intellij.air.shared.core.AirResult
import org.jetbrains.annotations.ApiStatus

/**
 * Conditional gate. Both fields are optional independently:
 *  - `bash` is a shell condition.
 *  - `changed-files` is a list of files the workflow watches.
 */
@ApiStatus.Internal
public data class WorkflowCondition(
  val bash: String? = null,
  val changedFiles: List<String>? = null,
) {
  public companion object {
    /**
     * Validates that `changedFiles` (when present) has no duplicate entries. The trigger/changed-files
     * coupling check lives one level up in [Workflow.create] so failures there read as workflow
     * errors, not condition errors. Returns [AirResult.Success] otherwise.
     */
    public fun create(
      bash: String? = null,
      changedFiles: List<String>? = null,
    ): AirResult<WorkflowCondition, String> {
      if (changedFiles != null) {
        // Duplicates are found by comparing set and list sizes using exact string equality, so "a"
        // and "./a" count as distinct.
        val unique = changedFiles.toSet()
        if (unique.size != changedFiles.size) {
          return AirResult.Failure(AirWorkflowsBundle.message("workflow.parse.changed.files.unique", "condition.changed-files"))
        }
      }
      // An empty list passes, and `bash` is never validated here.
      return AirResult.Success(WorkflowCondition(bash, changedFiles))
    }
  }
}
