@file:JvmName("AirControlCommandKt")

package com.intellij.air.backend.airControl

import com.intellij.air.shared.airControl.AirControlServerEvent
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive

/** Parses one `command` event payload; null if it is not a valid-shaped command. */
fun parseAirControlCommand(data: String): AirControlCommand? {
  // Malformed JSON and JSON that is not an object, such as an array, both give null.
  val obj = runCatching { Json.parseToJsonElement(data) as? JsonObject }
    .getOrNull() ?: return null
  // Unknown or blank command names give null; a missing or blank path or base returns null from
  // the whole function.
  return when (obj.primitiveText("command")) {
    "open_diff" -> AirControlCommand.OpenDiff(
      path = obj.primitiveText("path") ?: return null,
      base = obj.primitiveText("base") ?: return null,
    )
    else -> null
  }
}

fun AirControlServerEvent.toAirControlCommand(): AirControlCommand? =
  if (name == "command") parseAirControlCommand(data) else null

/** Text content of the primitive field [name]; null if missing, not a primitive or blank. */
private fun JsonObject.primitiveText(name: String): String? =
  runCatching { get(name)?.jsonPrimitive?.contentOrNull }.getOrNull()?.takeIf { it.isNotBlank() }
