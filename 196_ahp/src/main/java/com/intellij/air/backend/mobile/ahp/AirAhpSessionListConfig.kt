package com.intellij.air.backend.mobile.ahp

import com.intellij.air.settings.AgentSessionListChoice
import com.intellij.air.settings.SESSIONS_VISIBLE_LIMIT_DEFAULT
import com.intellij.air.settings.SESSION_FILTER_MODE_DEFAULT
import com.intellij.air.settings.SESSION_GROUP_BY_DEFAULT
import com.intellij.air.settings.SESSION_GROUP_BY_OFFERED
import com.intellij.air.settings.SESSION_INCLUDED_STATUSES_DEFAULT
import com.intellij.air.settings.SessionFilterMode
import com.intellij.air.settings.SessionGroupBy
import com.intellij.air.settings.SessionStatusFilter
import com.intellij.air.settings.SessionsVisibleLimit
import com.intellij.air.shared.session.SessionListLabels
import com.microsoft.agenthostprotocol.generated.ConfigPropertySchema
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.booleanOrNull

/**
 * The **editor config schema** of the supervisor's session list — the
 * host's root configuration properties.
 *
 * The supervisor **validates the values against these properties** and rejects
 * anything else ([Parsed.Invalid]). The session-list settings are root-config
 * properties with enumerated values offered (`enum` + PARALLEL `enumLabels`),
 * labels from [com.intellij.air.shared.session.SessionListLabels] and defaults
 * from the shared anchors ([com.intellij.air.settings]).
 */
object AirAhpSessionListConfig {
  // -- Property ids. -----------------------------------------------------------

  private const val SESSION_FILTER = "sessionFilter"
  private const val SESSION_STATUSES = "sessionStatuses"
  private const val SESSIONS_VISIBLE = "sessionsVisible"
  private const val SESSION_GROUP_BY = "sessionGroupBy"
  private const val SESSION_SHOW_TIME = "sessionShowTime"
  private const val SESSION_SHOW_COST = "sessionShowCost"
  private const val SESSION_SHOW_CHANGES = "sessionShowChanges"

  /** The accepted reading of a mutation's full proposed values: only ids and
   *  enumeration wire values of the schema above. */
  sealed interface Parsed {
    class Valid(val choices: List<AirAhpSessionListChoice>) : Parsed
    class Invalid(val reason: String) : Parsed
  }

  /**
   * The schema is rebuilt on every call, so titles and labels reflect the label lookup at that
   * moment.
   */
  fun properties(): Map<String, ConfigPropertySchema> = buildMap {
    put(SESSION_FILTER, singleSelect(
      SessionListLabels.filterTitle(),
      SessionFilterMode.entries, SESSION_FILTER_MODE_DEFAULT,
      AirAhpSessionListConfig::filterWire, SessionListLabels::filterMode,
    ))
    put(SESSION_STATUSES, statusesSchema())
    put(SESSIONS_VISIBLE, singleSelect(
      SessionListLabels.visibleTitle(),
      SessionsVisibleLimit.entries, SESSIONS_VISIBLE_LIMIT_DEFAULT,
      AirAhpSessionListConfig::visibleWire, SessionListLabels::visibleLimit,
    ))
    put(SESSION_GROUP_BY, singleSelect(
      SessionListLabels.groupByTitle(),
      SESSION_GROUP_BY_OFFERED, SESSION_GROUP_BY_DEFAULT,
      AirAhpSessionListConfig::groupByWire, SessionListLabels::groupBy,
    ))
    put(SESSION_SHOW_TIME, switch(SessionListLabels.showTime(), default = true))
    put(SESSION_SHOW_COST, switch(SessionListLabels.showCost(), default = false))
    put(SESSION_SHOW_CHANGES, switch(SessionListLabels.showChanges(), default = true))
  }

  /** The current root-config values — one entry per [properties] id. */
  fun valuesOf(sessionList: AirAhpSessionList): Map<String, JsonElement> = buildMap {
    for ((id, schema) in properties()) {
      // A stored value the schema doesn't accept falls back to the schema's declared default.
      val candidate = storedValueOf(id, sessionList)
      // Every builder in this object sets a default, so this check does not throw. Falling back
      // keeps the reported values within the schema even when a stored setting has no offered wire
      // value.
      val safe = if (accepts(schema, candidate)) candidate else checkNotNull(schema.default)
      put(id, safe)
    }
  }

  /**
   * The conformance gate — a mutation is accepted iff every changed value is a
   * known property (the host's root schema) and belongs to its offered-value
   * range (the property's enumeration). The result is a list of typed choices.
   */
  fun parse(config: Map<String, JsonElement>): Parsed {
    val properties = properties()
    // Only ids present in the mutation produce choices, one per entry, in the map's iteration
    // order.
    val choices = ArrayList<AirAhpSessionListChoice>(config.size)
    for ((id, value) in config) {
      // The first bad entry rejects the whole mutation, and no partial choices are returned. An
      // empty map yields Valid with no choices.
      val property = properties[id] ?: return Parsed.Invalid("$id is not a root configuration option of this host")
      if (!accepts(property, value)) return Parsed.Invalid("$value is not an offered value for $id")
      // `choiceOf` depends on `accepts` having passed. Its casts and `single` lookups would throw
      // on an unchecked value.
      choices += choiceOf(id, value)
    }
    return Parsed.Valid(choices)
  }

  // -- Schema property builders. -----------------------------------------------

  private fun <T> singleSelect(
    title: String,
    offered: List<T>,
    default: T,
    wire: (T) -> String,
    label: (T) -> String,
  ): ConfigPropertySchema = ConfigPropertySchema(
    type = "string",
    title = title,
    default = JsonPrimitive(wire(default)),
    enum = offered.map { JsonPrimitive(wire(it)) },
    enumLabels = offered.map { label(it) },
  )

  /**
   * A boolean property carries no `enum`. `accepts` checks only the JSON type for it.
   */
  private fun switch(title: String, default: Boolean): ConfigPropertySchema =
    ConfigPropertySchema(
      type = "boolean",
      title = title,
      default = JsonPrimitive(default),
    )

  /** The multi-select statuses knob — an `array` property whose `items` is the
   *  status enumeration (same title as the property, no default of its own). */
  private fun statusesSchema(): ConfigPropertySchema {
    val title = SessionListLabels.statusesTitle()
    return ConfigPropertySchema(
      type = "array",
      title = title,
      default = statusesValue(SESSION_INCLUDED_STATUSES_DEFAULT),
      items = singleSelect(title, SessionStatusFilter.entries, SessionStatusFilter.IN_PROGRESS,
                           AirAhpSessionListConfig::statusWire, SessionListLabels::status).copy(default = null),
    )
  }

  // -- Stored value ↔ root-config value / choice. ------------------------------

  private fun storedValueOf(id: String, sessionList: AirAhpSessionList): JsonElement {
    val options = sessionList.options
    return when (id) {
      // Cost and changes are read from the session list itself, not from `options`. `choiceOf`
      // matches this by mapping them to their own choice types rather than `Option`.
      SESSION_SHOW_COST -> JsonPrimitive(sessionList.showCost)
      SESSION_SHOW_CHANGES -> JsonPrimitive(sessionList.showChanges)
      SESSION_SHOW_TIME -> JsonPrimitive(options.showTime)
      SESSION_FILTER -> JsonPrimitive(filterWire(options.filterMode))
      SESSIONS_VISIBLE -> JsonPrimitive(visibleWire(options.visibleLimit))
      SESSION_STATUSES -> statusesValue(options.includedStatuses)
      SESSION_GROUP_BY -> JsonPrimitive(groupByWire(options.groupBy))
      else -> error("$id is no root configuration option of this host")
    }
  }

  /** The enum-canonical array — values in [SessionStatusFilter] declaration
   *  order, independent of the set's iteration order (stable wire form). */
  private fun statusesValue(included: Set<SessionStatusFilter>): JsonArray =
    JsonArray(SessionStatusFilter.entries.filter { it in included }.map { JsonPrimitive(statusWire(it)) })

  /**
   * Each id from `properties` must have a branch here and in `storedValueOf`. Otherwise `valuesOf`
   * or `parse` ends in `error`.
   */
  private fun choiceOf(id: String, value: JsonElement): AirAhpSessionListChoice = when (id) {
    SESSION_SHOW_COST -> AirAhpSessionListChoice.ShowCost(value.booleanValue())
    SESSION_SHOW_CHANGES -> AirAhpSessionListChoice.ShowChanges(value.booleanValue())
    SESSION_SHOW_TIME -> option(AgentSessionListChoice.ShowTime(value.booleanValue()))
    SESSION_FILTER -> option(AgentSessionListChoice.Filter(
      SessionFilterMode.entries.single { filterWire(it) == value.stringValue() }))
    SESSIONS_VISIBLE -> option(AgentSessionListChoice.VisibleLimit(
      SessionsVisibleLimit.entries.single { visibleWire(it) == value.stringValue() }))
    SESSION_STATUSES -> option(AgentSessionListChoice.Statuses(
      (value as JsonArray).mapTo(HashSet()) { wire -> SessionStatusFilter.entries.single { statusWire(it) == wire.stringValue() } }))
    SESSION_GROUP_BY -> option(AgentSessionListChoice.GroupBy(
      SessionGroupBy.entries.single { groupByWire(it) == value.stringValue() }))
    else -> error("$id is no root configuration option of this host")
  }

  private fun option(choice: AgentSessionListChoice): AirAhpSessionListChoice =
    AirAhpSessionListChoice.Option(choice)

  private fun JsonElement.stringValue(): String = (this as JsonPrimitive).content

  private fun JsonElement.booleanValue(): Boolean = (this as JsonPrimitive).boolean

  private fun accepts(property: ConfigPropertySchema, value: JsonElement): Boolean = when (property.type) {
    "boolean" -> value is JsonPrimitive && !value.isString && value.booleanOrNull != null
    "string" -> isOffered(property, value)
    "array" -> property.items.let { items -> items != null && value is JsonArray && value.all { isOffered(items, it) } }
    else -> false
  }

  private fun isOffered(property: ConfigPropertySchema, value: JsonElement): Boolean =
    value is JsonPrimitive && value.isString && value in (property.enum ?: emptyList())

  // -- Wire canonicals. --------------------------------------------------------

  internal fun filterWire(mode: SessionFilterMode): String = when (mode) {
    SessionFilterMode.ACTIVE -> "active"
    SessionFilterMode.COMPLETED -> "done"
    SessionFilterMode.ALL -> "all"
  }

  internal fun statusWire(status: SessionStatusFilter): String = when (status) {
    SessionStatusFilter.IN_PROGRESS -> "inProgress"
    SessionStatusFilter.INPUT_REQUIRED -> "inputRequired"
    SessionStatusFilter.UNREAD -> "unread"
    SessionStatusFilter.DRAFT -> "draft"
  }

  internal fun visibleWire(limit: SessionsVisibleLimit): String = when (limit) {
    // Limits travel as strings, so "5" is offered and the number 5 is rejected.
    SessionsVisibleLimit.FIVE -> "5"
    SessionsVisibleLimit.TEN -> "10"
    SessionsVisibleLimit.FIFTEEN -> "15"
    SessionsVisibleLimit.ALL -> "all"
  }

  internal fun groupByWire(groupBy: SessionGroupBy): String = when (groupBy) {
    SessionGroupBy.NONE -> "none"
    SessionGroupBy.STATUS -> "status"
    SessionGroupBy.DATE -> "date"
    SessionGroupBy.UNREAD -> "unread"
    SessionGroupBy.PROJECT -> "project"
  }
}
