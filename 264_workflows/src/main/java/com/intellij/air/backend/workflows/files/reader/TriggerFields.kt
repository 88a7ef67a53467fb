/*
 * Turns the parsed `trigger` block into a WorkflowTrigger; branch order matters, as the first
 * matching case decides the result.
 */
package com.intellij.air.backend.workflows.files.reader

import com.intellij.air.shared.core.AirResult
import com.intellij.air.shared.workflows.WorkflowGitOperation
import com.intellij.air.shared.workflows.WorkflowTrigger

/**
 * Mirrors the `trigger` block. `kind` names the event; only `schedule` takes `cron`.
 */
internal data class TriggerFields(
  val kind: String? = null,
  val cron: String? = null,
) {

  fun toTrigger(): AirResult<WorkflowTrigger, String> = when {
    kind == "schedule" -> {
      val cron = cron ?: return failure("workflow.parse.cron.required", "trigger.cron")
      WorkflowTrigger.Schedule.create(cron)
    }
    // Reached only when kind is not schedule, so a cron on any other kind is rejected here, even
    // when kind is missing.
    cron != null -> failure("workflow.parse.cron.unsupported", "trigger.cron")
    kind == WorkflowTrigger.Manual.kind -> AirResult.Success(WorkflowTrigger.Manual)
    kind == WorkflowTrigger.SessionFinished.kind -> AirResult.Success(WorkflowTrigger.SessionFinished)
    kind == null -> failure("workflow.parse.field.required", "trigger.kind")
    else -> {
      // Any remaining kind is tried as a git operation; if that fails, the error lists every known
      // kind.
      val operation = WorkflowGitOperation.fromKind(kind)
      if (operation != null) {
        AirResult.Success(WorkflowTrigger.Git(operation))
      }
      else {
        failure("workflow.parse.trigger.kind.unknown", kind, WorkflowTrigger.KINDS.joinToString(", "))
      }
    }
  }
}
