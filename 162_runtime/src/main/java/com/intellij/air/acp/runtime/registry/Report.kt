/*
 * Names a reported JSON value and its live flow, and wraps values into typed action objects.
 */
package com.intellij.air.acp.runtime.registry

import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class Report(
  val type: String,
  val key: String,
  val policyKey: String?,
  val flow: StateFlow<JsonElement>,
) {
  /**
   * Example: type "set", key "v" and value 1 give {"type":"set","v":1}.
   */
  fun action(value: JsonElement): JsonObject =
    buildJsonObject {
      put("type", type)
      put(key, value)
    }
}
