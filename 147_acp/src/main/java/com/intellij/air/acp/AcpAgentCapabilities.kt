package com.intellij.air.acp

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import org.jetbrains.annotations.ApiStatus

/**
 * Capabilities a connected ACP agent declared in the `jetbrains.air` block of its `initialize`
 * `_meta`. [NONE] means nothing was declared.
 */
@ApiStatus.Internal
internal data class AcpAgentCapabilities(val declared: Set<String>) {

  /** Whether the agent declared the `planFile` capability. */
  val planFile: Boolean get() = "planFile" in declared

  /** Whether the agent declared the `agentFileChangeReport` capability. */
  val agentFileChangeReport: Boolean get() = "agentFileChangeReport" in declared

  companion object {
    /**
     * Equal to any instance built from an empty array, since data-class equality compares the
     * declared set.
     */
    val NONE: AcpAgentCapabilities = AcpAgentCapabilities(emptySet())

    /**
     * Reads the `jetbrains.air` block of the given `_meta`.
     *
     * Returns [NONE] when the block is absent, `version` is missing or below 1, or `capabilities`
     * is absent or not an array. Array elements that are not JSON primitives with content are skipped.
     */
    fun from(initializeMeta: JsonElement?): AcpAgentCapabilities {
      val air = ((initializeMeta as? JsonObject)
                  ?.get("jetbrains") as? JsonObject)
                  ?.get("air") as? JsonObject
                ?: return NONE
      // intOrNull also accepts a quoted integer such as "2"; a non-integer such as 1.5 yields
      // NONE.
      val version = (air["version"] as? JsonPrimitive)?.intOrNull ?: return NONE
      if (version < 1) return NONE
      val capabilities = (air["capabilities"] as? JsonArray) ?: return NONE
      // LinkedHashSet keeps declaration order and drops duplicates; JSON null is skipped, while
      // numbers or booleans are kept as text, e.g. 1 becomes "1".
      val declared = capabilities.mapNotNullTo(LinkedHashSet()) { element ->
        (element as? JsonPrimitive)?.contentOrNull
      }
      return AcpAgentCapabilities(declared)
    }
  }
}
