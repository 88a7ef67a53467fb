/*
 * Applies one action at a time to a JSON mirror of a channel state, choosing the rule by the
 * action's type. The rule's op decides the new value of one part: it is replaced by an action
 * field, or it is a table with one key put or removed, and every other part is kept. Any missing
 * piece logs a warning and returns the state unchanged.
 */
package com.intellij.air.shared.airIde

import com.intellij.openapi.diagnostic.Logger

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

import org.jetbrains.annotations.ApiStatus

private val LOG = Logger.getInstance(AirIdeTableReducer::class.java)

/**
 * A Mirror of an App Channel State that is a [JsonObject] of Parts, some of them Tables.
 * An Action of another Type, a malformed Action of a known Type and an Action that touches
 * a non-Object Part leave the State as it is, with a Warning.
 */
@ApiStatus.Internal
class AirIdeTableReducer(private val rules: Map<String, AirIdeTableRule>) {
  fun reduce(state: JsonObject, action: JsonObject): JsonObject {
    val rule = action.stringOrNull("type")?.let { rules[it] }
                 ?: return unchanged(state, "The table rule has no action of the type ${action.stringOrNull("type")}")
    val part = when (rule.op) {
      AirIdeTableOp.REPLACE -> action[rule.part]
                                ?: return unchanged(state, "The action ${action.stringOrNull("type")} has no " +
                                                           "field ${rule.part}")
      // PUT keeps the other entries and overwrites an existing key: with entries {a:1}, key a and
      // value 2, the part becomes {a:2}.
      AirIdeTableOp.PUT -> (state.entries(rule, action) ?: return state).let {
        JsonObject(it + ((action.stringOrNull("key") ?: return unchanged(state, "The action ${action.stringOrNull("type")} has " +
                                                                                "no string key")) to
                           (action["value"] ?: return unchanged(state, "The action ${action.stringOrNull("type")} has " +
                                                                       "no value"))))
      }
      AirIdeTableOp.REMOVE -> (state.entries(rule, action) ?: return state).let {
        // Removing an absent key yields an equal table, which is still written back to the state.
        JsonObject(it - (action.stringOrNull("key") ?: return unchanged(state, "The action ${action.stringOrNull("type")} has " +
                                                                               "no string key")))
      }
    }
    // Only the rule's part changes, in a new object, and the input state is left as it was.
    return JsonObject(state + (rule.part to part))
  }

  private fun JsonObject.entries(rule: AirIdeTableRule, action: JsonObject): JsonObject? {
    val entries = this[rule.part] as? JsonObject
    // Only logs here, while the caller turns the null into the unchanged state.
    if (entries == null) unchanged(this, "The part ${rule.part} of the state is no object, so the action " +
                                         "${action.stringOrNull("type")} does nothing")
    return entries
  }

  private fun unchanged(state: JsonObject, problem: String): JsonObject {
    LOG.warn("$problem, so the mirror stays as it is")
    return state
  }

  override fun equals(other: Any?): Boolean = other is AirIdeTableReducer && other.rules == rules

  override fun hashCode(): Int = rules.hashCode()
}
