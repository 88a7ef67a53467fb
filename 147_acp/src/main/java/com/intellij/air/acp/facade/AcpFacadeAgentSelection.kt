/*
 * Stores an ACP agent selection and its source agent inside JSON metadata under the nested path
 * jetbrains, then air, then agentSelection. encode builds a new object that holds only this path.
 * encodeInto merges the path into existing metadata and keeps the sibling keys at every level.
 * stripFrom removes the path again, and decode reads it back. decode returns null whenever a level
 * is missing or has the wrong type, so metadata without a selection yields no selection.
 */
package com.intellij.air.acp.facade

import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.shared.core.thread.AgentId
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.put

data class AcpFacadeAgentSelection(
  val agentId: AcpAgentId,
  val sourceAgentId: AgentId,
) {
  fun encode(): JsonObject = buildJsonObject {
    put("jetbrains", buildJsonObject {
      put("air", buildJsonObject {
        put("agentSelection", buildJsonObject {
          put("agentId", agentId.fullId)
          put("sourceAgentId", sourceAgentId.value)
        })
      })
    })
  }

  /**
   * Metadata that is not an object, null included, is replaced entirely by encode(). Otherwise all
   * other keys are kept, and an existing agentSelection is overwritten because adding a pair to a
   * map replaces that key.
   */
  fun encodeInto(meta: JsonElement?): JsonElement {
    val existingObject = meta as? JsonObject ?: return encode()
    val existingJetBrains = existingObject["jetbrains"] as? JsonObject ?: JsonObject(emptyMap())
    val existingAir = existingJetBrains["air"] as? JsonObject ?: JsonObject(emptyMap())
    val updatedAir = JsonObject(existingAir + ("agentSelection" to buildJsonObject {
      put("agentId", agentId.fullId)
      put("sourceAgentId", sourceAgentId.value)
    }))
    val updatedJetBrains = JsonObject(existingJetBrains + ("air" to updatedAir))
    return JsonObject(existingObject + ("jetbrains" to updatedJetBrains))
  }

  companion object {
    /**
     * Returns the input unchanged when the path is absent. Otherwise it removes the path and drops
     * containers left empty: {"jetbrains":{"air":{"agentSelection":{}}}} becomes null, while
     * adding "x":1 at the root leaves {"x":1}.
     */
    fun stripFrom(meta: JsonElement?): JsonElement? {
      val existingObject = meta as? JsonObject ?: return meta
      val existingJetBrains = existingObject["jetbrains"] as? JsonObject ?: return meta
      val existingAir = existingJetBrains["air"] as? JsonObject ?: return meta
      if (!existingAir.containsKey("agentSelection")) {
        return meta
      }

      val strippedAir = JsonObject(existingAir - "agentSelection")
      val strippedJetBrains = if (strippedAir.isEmpty()) {
        JsonObject(existingJetBrains - "air")
      } else {
        JsonObject(existingJetBrains + ("air" to strippedAir))
      }
      return JsonObject(
        if (strippedJetBrains.isEmpty()) existingObject - "jetbrains"
        else existingObject + ("jetbrains" to strippedJetBrains)
      ).takeIf { it.isNotEmpty() }
    }

    fun decode(meta: JsonElement?): AcpFacadeAgentSelection? {
      val object_ = meta as? JsonObject ?: return null
      val jetBrains = object_["jetbrains"] as? JsonObject ?: return null
      val air = jetBrains["air"] as? JsonObject ?: return null
      val selection = air["agentSelection"] as? JsonObject ?: return null
      // agentId must be a primitive whose content AcpAgentId.tryToParse accepts. For
      // sourceAgentId, any non-null primitive content is taken as is.
      val agentId = selection["agentId"]
        ?.let { (it as? JsonPrimitive)?.contentOrNull }
        ?.let { AcpAgentId.tryToParse(it) }
        ?: return null
      val sourceAgentId = selection["sourceAgentId"]
        ?.let { (it as? JsonPrimitive)?.contentOrNull }
        ?: return null
      return AcpFacadeAgentSelection(
        agentId = agentId,
        sourceAgentId = AgentId.from(sourceAgentId),
      )
    }
  }
}
