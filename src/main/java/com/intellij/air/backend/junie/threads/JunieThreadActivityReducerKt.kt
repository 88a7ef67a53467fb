@file:JvmName("JunieThreadActivityReducerKt")

package com.intellij.air.backend.junie.threads

// `COMPLETED`, `FAILED`, `CANCELED` and `CANCELLED` end a turn.
internal val TURN_FINISHED_STATES = setOf("COMPLETED", "FAILED", "CANCELED", "CANCELLED")

/**
 * With a timestamp, these kinds are applied once; an event equal to one already seen is skipped.
 */
internal val ROOT_ACTIVITY_KINDS = setOf(
  "TaskState", "UserAsyncResponseEvent", "UserResponseEvent", "PlanReviewResolvedEvent")

/**
 * Compared against normalizeToken output, so entries must be lowercase without `_`, `-` or spaces.
 */
internal val RUNNING_STATUS_TOKENS = setOf("inprogress", "running", "started", "pending")
internal val TERMINAL_STATUS_TOKENS = setOf("completed", "complete", "finished", "failed", "failure", "canceled", "cancelled", "done")

// Lower-cases and strips `_`, `-` and spaces so that e.g. `IN_PROGRESS` and `in-progress` compare equal.
internal fun normalizeToken(value: String?): String =
  value?.trim()?.lowercase()?.replace("_", "")?.replace("-", "")?.replace(" ", "").orEmpty()
