package com.intellij.air.frontend.airControl.tasks

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

/** One task row of the Air Control server's task list. */
data class AirControlTask(
  val issue: String,
  val nextActor: String?,
  val stepStatus: String?,
  val runId: String?,
)

/**
 * Accepted task ids; an id outside this bound could widen the `--issue` value
 * placed in the session prompt.
 */
private val AIR_CONTROL_TASK_ID = Regex("[A-Za-z0-9][A-Za-z0-9_-]*")

/**
 * Parses the server's task list. Rows with a missing or malformed id are
 * skipped, but a body that is not a task list throws.
 */
internal fun parseAirControlTasks(body: String): List<AirControlTask> {
  /**
   * runCatching gives malformed JSON the same error as a root that is not an object.
   */
  val root = runCatching { Json.parseToJsonElement(body) as? JsonObject }.getOrNull()
    ?: throw IllegalArgumentException("The Air Control server sent no list of tasks")
  val tasks = root["tasks"] as? JsonArray
    ?: throw IllegalArgumentException("The Air Control server sent no list of tasks")
  return tasks.mapNotNull { element ->
    val obj = element as? JsonObject ?: return@mapNotNull null
    val id = obj.text("id") ?: return@mapNotNull null
    // The whole id must match, so "-x", "a b" or an empty id is dropped.
    if (!AIR_CONTROL_TASK_ID.matches(id)) return@mapNotNull null
    AirControlTask(
      issue = id,
      nextActor = obj.text("next_actor"),
      stepStatus = (obj["step"] as? JsonObject)?.text("status"),
      runId = obj.text("step_run_id"),
    )
  }
}

/**
 * Null for a missing key, a nested value or JSON null. Numbers and booleans come back as their
 * literal text, so an id of 42 reads as "42".
 */
private fun JsonObject.text(name: String): String? = (get(name) as? JsonPrimitive)?.contentOrNull
