package com.intellij.air.acp

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import org.jetbrains.annotations.ApiStatus

/**
 * IDE-side mirror of AIR ACP runtime capabilities.
 *
 * The capabilities are read from the `jetbrains.air` block of the agent's initialize metadata.
 * A missing or malformed block, or a `version` below 1, collapses the entire set to [NONE].
 * Session-related capabilities are only reported when `sessionIndex` is declared as well.
 */
@ApiStatus.Internal
data class AcpAgentCapabilities(val declared: Set<String>) {
  val supportsProviderModels: Boolean get() = declared.contains("providerModels")
  val persistentSession: Boolean get() = declared.contains("persistentSession")
  val customInstructions: Boolean get() = declared.contains("customInstructions")
  val planFile: Boolean get() = declared.contains("planFile")
  val agentFileChangeReport: Boolean get() = declared.contains("agentFileChangeReport")
  val diffPatch: Boolean get() = declared.contains("diffPatch")
  val sessionIndex: Boolean get() = declared.contains("sessionIndex")
  /**
   * Session flags need sessionIndex too, so declaring "sessionArchive" alone still reads as false.
   */
  val sessionArchive: Boolean get() = sessionIndex && declared.contains("sessionArchive")
  val sessionRename: Boolean get() = sessionIndex && declared.contains("sessionRename")
  val sessionBatchGet: Boolean get() = sessionIndex && declared.contains("sessionBatchGet")
  val sessionListSubscribe: Boolean get() = sessionIndex && declared.contains("sessionListSubscribe")
  val sessionWorktrees: Boolean get() = sessionIndex && declared.contains("sessionWorktrees")

  companion object {
    // Empty set, so every capability flag reads false.
    val NONE = AcpAgentCapabilities(emptySet())

    fun from(initializeMeta: JsonElement?): AcpAgentCapabilities {
      val root = initializeMeta as? JsonObject ?: return NONE
      val jetbrains = root["jetbrains"] as? JsonObject ?: return NONE
      val air = jetbrains["air"] as? JsonObject ?: return NONE
      // A missing or non-integer version returns NONE.
      val version = (air["version"] as? JsonPrimitive)?.intOrNull ?: return NONE
      if (version < 1) return NONE
      // A missing or non-array capabilities list returns NONE even with a valid version;
      // non-primitive and null entries are dropped, and duplicates collapse while declaration
      // order is kept.
      val declared = (air["capabilities"] as? JsonArray)
                       ?.mapNotNullTo(linkedSetOf()) { capability ->
                         (capability as? JsonPrimitive)?.contentOrNull
                       }
                     ?: return NONE
      return AcpAgentCapabilities(declared)
    }
  }
}
