/*
 * Converts kotlinx.serialization JSON trees into AgentPromptPayloadValue trees by recursing
 * through objects and arrays and mapping each leaf to the matching payload case.
 */
package com.intellij.air.frontend.session.view.gui.model

import com.intellij.air.shared.prompt.AgentPromptPayloadValue
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull

internal fun JsonObject.toAgentPromptPayloadValue(): AgentPromptPayloadValue.Obj {
  return AgentPromptPayloadValue.Obj(buildMap {
    for ((key, value) in this@toAgentPromptPayloadValue) {
      put(key, value.toAgentPromptPayloadValue())
    }
  })
}

internal fun JsonElement.toAgentPromptPayloadValue(): AgentPromptPayloadValue {
  return when (val element = this) {
    is JsonObject -> element.toAgentPromptPayloadValue()
    is JsonArray -> AgentPromptPayloadValue.Arr(element.map { it.toAgentPromptPayloadValue() })
    // JsonNull must be matched before the JsonPrimitive branch because JsonNull is itself a
    // JsonPrimitive.
    JsonNull -> AgentPromptPayloadValue.Null
    is JsonPrimitive -> when {
      element.isString -> AgentPromptPayloadValue.Str(element.content)
      // Any other unquoted primitive is kept as Num holding its raw text unparsed, so 3.50 stays
      // "3.50".
      element.booleanOrNull != null -> AgentPromptPayloadValue.Bool(element.booleanOrNull!!)
      else -> AgentPromptPayloadValue.Num(element.content)
    }
  }
}
