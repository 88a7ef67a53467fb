/*
 * Decides whether steering was negotiated by scanning several JSON metadata sources; the first
 * source carrying a true flag makes it supported.
 */
package com.intellij.air.acp

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull

/**
 * Negotiated ACP steering capability, read from the `steering.supported` flag of the given
 * metadata objects.
 */
internal data class AcpSteeringCapabilities(val supported: Boolean) {
  companion object {
    val NONE = AcpSteeringCapabilities(false)

    /**
     * Non-object sources, a missing steering object, or a non-boolean flag count as false; passing
     * no sources yields false.
     */
    fun from(vararg metaSources: JsonElement): AcpSteeringCapabilities =
      AcpSteeringCapabilities(metaSources.any { source ->
        val meta = source as? JsonObject ?: return@any false
        val steering = meta["steering"] as? JsonObject ?: return@any false
        val supported = steering["supported"] as? JsonPrimitive ?: return@any false
        supported.booleanOrNull == true
      })
  }
}
