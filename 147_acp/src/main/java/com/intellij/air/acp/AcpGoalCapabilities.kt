package com.intellij.air.acp

import com.intellij.air.backend.session.api.SessionGoalControlAction
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull

/**
 * Goal control capability parsed from an ACP agent-capability `_meta.goal` object.
 *
 * Unknown or version-mismatched capability objects and invalid/empty control methods all advertise no goal
 * support. We never synthesize a goal method name when an agent omits `controlMethod`; actions without a method cannot
 * be invoked.
 */
internal data class AcpGoalCapabilities(
  val controlMethod: String?,
  val actions: Set<SessionGoalControlAction>,
) {
  /**
   * Returns null when the action is not advertised or no control method exists.
   */
  fun controlMethodFor(action: SessionGoalControlAction): String? {
    return controlMethod?.takeIf { action in actions }
  }

  companion object {
    val NONE: AcpGoalCapabilities = AcpGoalCapabilities(controlMethod = null, actions = emptySet())

    fun from(meta: JsonElement?): AcpGoalCapabilities {
      val rootMeta = meta as? JsonObject ?: return NONE
      val goal = rootMeta["goal"] as? JsonObject ?: return NONE
      // Only the exact supported version is accepted; a missing, non-integer or different version
      // yields NONE.
      val version = ((goal["version"] as? JsonPrimitive)?.intOrNull)?.takeIf {
        it == ACP_GOAL_EXTENSION_VERSION
      } ?: return NONE
      // Blank or whitespace-only method names are treated as absent.
      val method = ((goal["controlMethod"] as? JsonPrimitive)?.contentOrNull)
        ?.trim()
        ?.takeIf { it.isNotEmpty() }
      val actions = (goal["actions"] as? JsonArray)
        ?.mapNotNull { (it as? JsonPrimitive)?.contentOrNull }
        ?.mapNotNull {
          when (it) {
            "set" -> SessionGoalControlAction.Set
            "pause" -> SessionGoalControlAction.Pause
            "resume" -> SessionGoalControlAction.Resume
            "clear" -> SessionGoalControlAction.Clear
            else -> null
          }
        }
        ?.toSet()
        .orEmpty()
      return AcpGoalCapabilities(
        controlMethod = method,
        actions = if (method == null) emptySet() else actions,
      )
    }
  }
}
