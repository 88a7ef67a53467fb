package com.intellij.air.backend.session.runtime.statistics

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import org.jetbrains.annotations.ApiStatus

/**
 * Aggregate telemetry shape of an elicitation form payload. Carries only the form shape ([AgentElicitationFormKind])
 * plus the field and option counts present in the form payload; no field value is stored.
 */
@ApiStatus.Internal
public data class AgentElicitationFormFacts(
  @JvmField public val kind: AgentElicitationFormKind,
  @JvmField public val fieldsCount: Int,
  @JvmField public val optionsCount: Int
) {
  public companion object {
    /**
     * Derives the elicitation form telemetry facts from a form payload.
     *
     * A missing `fields` array, an unknown field `type` or absent `options` yield zero counts rather than a failure;
     * a form with other than exactly one field is [AgentElicitationFormKind.COMPOSITE]. Single- and multi-select
     * fields count their options, boolean fields count as two options.
     */
    public fun fromPayload(payload: JsonObject): AgentElicitationFormFacts {
      val fields = payload[FIELDS_KEY] as? JsonArray ?: JsonArray(emptyList())
      // A lone field that is not an object or has no type passes null to toFormKind, hence
      // COMPOSITE; zero fields also take the else branch.
      val kind = if (fields.size == 1) {
        (fields.single() as? JsonObject)?.text(TYPE_KEY).toFormKind()
      }
      else {
        AgentElicitationFormKind.COMPOSITE
      }
      // Summed as Long and clamped to Int.MAX_VALUE, so huge option arrays cap the count rather
      // than wrap to a negative Int.
      val optionsCount = fields.sumOf { fieldJson ->
        val field = fieldJson as? JsonObject ?: return@sumOf 0L
        when (field.text(TYPE_KEY)?.lowercase()) {
          SINGLE_SELECT_TYPE, MULTI_SELECT_TYPE ->
            (field[OPTIONS_KEY] as? JsonArray)?.size?.toLong() ?: 0L

          BOOLEAN_TYPE -> 2L
          else -> 0L
        }
      }.coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
      // fieldsCount includes non-object entries, which add no options.
      return AgentElicitationFormFacts(kind = kind, fieldsCount = fields.size, optionsCount = optionsCount)
    }
  }
}
